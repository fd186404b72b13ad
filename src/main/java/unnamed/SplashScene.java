/*
 * Shows a splash image for a fixed number of frames, then hands over to whichever scene
 * SceneManager reports as current. loadAssets clears the log entries, resets the view and sets the
 * loading flag, then loads the image from the base URL plus a decoded path. update counts frames:
 * it initialises the pen on the first frame and, once past 21, copies the loader's strings and
 * values into GameConfig and loads the current scene. paint draws the image from the third frame
 * on.
 */
package unnamed;

import a.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScene extends Scene {
    public static SplashScene instance;
    public int tick = 0;
    public static Image splashImage;
    public static boolean ready;
    private static String imagePath;
    static {Static.regClass(146);initStrings();}

    /**
     * Lazy singleton without synchronisation: the instance is created on the first call and reused
     * after that.
     */
    public static SplashScene getInstance() {
        if (instance == null) {
            return instance = new SplashScene();
        }
        return instance;
    }

    public final void loadAssets() {
        Log.entries.removeAllElements();
        Log.frameTick = 0;
        Log.view.reset();
        SceneManager.loading = true;
        try {
            splashImage = Image.createImage(new StringBuffer(String.valueOf(ServerConfig.baseUrl())).append(imagePath).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.loadAssets();
    }

    public final void update() {
        // tick 0 initialises the pen, ticks 1 to 21 do nothing, and from tick 22 on this branch
        // runs on every update, because tick keeps growing.
        if (tick > 21) {
            GameConfig.strings = GameMidlet.loader.strings;
            GameConfig.values = GameMidlet.loader.values;
            SceneManager.current().loadAssets();
        } else if (tick == 0) {
            Log.pen.init();
        }
        tick++;
    }

    public final void paint(Graphics graphics) {
        Log.pen.draw(graphics);
        if (tick > 1) {
            graphics.drawImage(splashImage, Log.screenWidth / 2, Log.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        Log.paint(graphics);
    }

    public static void initStrings() {
        imagePath = xorDecode(toKeyChars(""));
    }

    private static char[] toKeyChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) ch[0] ^= 101;
        return ch;
    }

    private static String xorDecode(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0: ch[i] ^= 23; break;
                case 1: ch[i] ^= 51; break;
                case 2: ch[i] ^= 20; break;
                case 3: ch[i] ^= 23; break;
                case 4: ch[i] ^= 41; break;
                case 5: ch[i] ^= 40; break;
                default: ch[i] ^= 101;
            }
        }
        return new String(ch);
    }

    public static void clearStatics() {
        instance = null;
        splashImage = null;
        ready = false;
        imagePath = null;
    }
}
