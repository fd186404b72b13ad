/*
 * Waits on its own thread through ConfigText.delay(4000) and then shows one stored message through
 * Display2. initStatics builds the message once at class load, and clears releases it.
 */
package game;

public final class DelayedMessage extends Thread {
    private ActionTarget target;
    private static String message;

    static {
        Static.regClass(16);
        initStatics();
    }

    DelayedMessage(ActionTarget target) {
        this.target = target;
    }

    public final void run() {
        ConfigText.delay(4000);
        Display2.showMessage(message);
    }

    public static void initStatics() {
        message = xorToString(stringToChars(""));
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character text gets this extra XOR, and it comes before the seven-key pass in
        // xorToString, so that single character is XORed twice.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 78);
        }
        return chars;
    }

    // unmasks the characters with a repeating 7-value XOR key
    private static String xorToString(char[] chars) {
        // Each index picks its key by i % 7, so index 9 uses the case 2 key, and the key sequence
        // repeats every seven characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 106;
                    break;
                case 5:
                    key = 53;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        message = null;
    }
}
