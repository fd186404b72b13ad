/*
 * When the class loads, fetches one image from the base URL plus a decoded path and wraps it in a
 * Font, using 20 * Scale.factor for both size arguments. The Font is kept in the public static
 * sprite. handleAction uses key code 1 to clear the shared overlay.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteScene extends BaseScene {
    public static Font sprite;
    static {Static.regClass(71);initStrings();}

    public static void initStrings() {
        String imagePath = xorDecode(toKeyChars(""));
        try {
            // With Scale.factor 2, both size arguments are 40. On an IOException, sprite stays
            // null and class loading still completes.
            sprite = new Font(Image.createImage(new StringBuffer(String.valueOf(ServerConfig.baseUrl())).append(imagePath).toString()), 20 * Scale.factor, 20 * Scale.factor);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void handleAction(int keyCode) {
        switch (keyCode) {
            case 0: throw null;
            // Key code 1 clears Log.overlay; codes other than 0 and 1 do nothing.
            case 1: Log.overlay = null; break;
        }
    }

    public final void reset() {
        throw null;
    }

    public final void release() {
        super.release();
        throw null;
    }

    public final void paint(Graphics g) {
        Log.paintOverlay(g);
        throw null;
    }

    private static char[] toKeyChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) ch[0] ^= 22;
        return ch;
    }

    private static String xorDecode(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0: ch[i] ^= 43; break;
                case 1: ch[i] ^= 23; break;
                case 2: ch[i] ^= 122; break;
                case 3: ch[i] ^= 83; break;
                case 4: ch[i] ^= 8; break;
                case 5: ch[i] ^= 53; break;
                default: ch[i] ^= 22;
            }
        }
        return new String(ch);
    }

    public static void clearStatics() {
        sprite = null;
    }
}
