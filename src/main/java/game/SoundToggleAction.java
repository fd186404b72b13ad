/*
 * Flips the NetAction.offline flag and reports the new state through Display2. The report joins
 * three of four stored texts: the fourth, then the third if the flag is now false or the first if
 * it is true, then the second. initStatics fills the texts from two masked sources in turn at
 * class load, and clears releases them.
 */
package game;

public final class SoundToggleAction implements MenuAction2 {
    private MenuOptionAction owner;
    private static String[] strings;

    static {
        Static.regClass(8);
        initStatics();
    }

    SoundToggleAction(MenuOptionAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // The flag is flipped before the message is built, so the message names the new state, not
        // the old one.
        NetAction.offline = !NetAction.offline;
        Display2.showMessage(new StringBuffer().append(strings[3]).append(!NetAction.offline ? strings[2] : strings[0]).append(strings[1]).toString());
    }

    // splits two masked texts into length-prefixed parts and unmasks each
    public static void initStatics() {
        String str = "";
        String[] result = new String[4];
        int length = str.length();
        int i = 0;
        int i2 = 3;
        int i3 = -1;
        boolean secondPart = false;
        for (int n = 0; length == 0 && n < result.length; n++) result[n] = "";
        while (true) {
            i3++;
            result[i] = length == 0 ? "" : xorToString(stringToChars(str.substring(i3, i3 + i2)));
            i++;
            i3 += i2;
            if (i3 >= length) {
                if (secondPart) {
                    strings = result;
                    return;
                }
                // Once the first text runs out, parsing moves to the second text with a fresh
                // first length of 3 and a start of -1. Since i keeps counting, the second text
                // fills the slots after the first text's parts.
                str = "";
                length = str.length();
                i2 = 3;
                i3 = -1;
                secondPart = true;
                continue;
            }
            i2 = str.charAt(i3);
        }
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        // A text shorter than two characters gets one extra XOR before the seven-key pass.
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 85);
        }
        return chars;
    }

    // unmasks the characters with a repeating 7-value XOR key
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 16;
                    break;
                case 4:
                    key = 23;
                    break;
                case 5:
                    key = 113;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        strings = null;
    }
}
