/*
 * Opens the shared input dialog when executed, titled with a string decoded once at class load,
 * and passes this action and its model to a ConnectAction that handles what the user enters.
 * clears() drops the title, so initStrings() must run again before another execute().
 */
package game;

public final class OpenListAction implements MenuAction2 {
    private ConfigText owner;
    private final ItemDef model;
    private static String title;

    static {
        // Registration happens before initStrings(), so the class is registered even if decoding
        // fails.
        Static.regClass(63);
        initStrings();
    }

    OpenListAction(ConfigText owner, ItemDef model) {
        this.owner = owner;
        this.model = model;
    }

    public final void execute() {
        Display2.inputDialog.open(title, new ConnectAction(this, model), 1);
        // Focusing and then emptying the field means each opening starts with a blank, active
        // input.
        Display2.inputDialog.textField.setFocused(true);
        Display2.inputDialog.textField.setText("");
    }

    public static void initStrings() {
        title = xorDecode(xorChars(""));
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character string is XORed here. Its single character is then XORed again in
        // xorDecode, with 125 at position 0. Longer strings pass through unchanged.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 107);
        }

        return chars;
    }

    // XORs each character with a key that cycles every seven positions.
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] data = chars;

        for(int i = 0; (length = length) > i; ++i) {
            char[] buf = data;
            int idx = i;
            char ch = buf[idx];
            int key;
            switch (i % 7) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 88;
                    break;
                case 4:
                    key = 31;
                    break;
                case 5:
                    key = 31;
                    break;
                default:
                    key = 107;
            }

            buf[idx] = (char)(ch ^ key);
        }

        return new String(data);
    }

    public static void clears() {
        title = null;
    }
}
