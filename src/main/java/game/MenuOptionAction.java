/*
 * Builds and opens a one-item menu whose entry flips the NetAction.offline flag. The entry's label
 * is one of two stored texts: the first while NetAction.offline is false and the second while it
 * is true. The entry's action is a SoundToggleAction tied to this object. initStatics builds the
 * texts when the class loads, after Static.regClass(7), and clears releases them.
 */
package game;

import java.util.Vector;

public final class MenuOptionAction implements MenuAction2 {
    private Console owner;
    private static String[] labels;

    static {
        Static.regClass(7);
        initStatics();
    }

    MenuOptionAction(Console console) {
        this.owner = console;
    }

    public final void execute() {
        Vector items = new Vector();
        items.addElement(new MenuItem(!NetAction.offline ? labels[0] : labels[1], new SoundToggleAction(this)));
        // The label is picked inside execute, so it shows the flag's value at the moment the menu
        // opens, not when this action was created.
        MenuManager.getInstance().show(items, 0);
    }

    // splits the masked text into length-prefixed parts and unmasks each
    public static void initStatics() {
        String str = "";
        String[] result = new String[2];
        int length = str.length();
        int i = 0;
        int i2 = 17;
        int i3 = -1;
        for (int n = 0; length == 0 && n < result.length; n++) result[n] = "";
        while (true) {
            // The first length, 17, is set in code, so the first part is chars 0 to 16. The char
            // at 17 then gives the next part's length, and that part starts at 18.
            i3++;
            result[i] = length == 0 ? "" : xorToString(stringToChars(str.substring(i3, i3 + i2)));
            i++;
            i3 += i2;
            if (i3 >= length) {
                labels = result;
                return;
            }
            i2 = str.charAt(i3);
        }
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 115);
        }
        return chars;
    }

    // unmasks the characters with a repeating 7-value XOR key
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 36;
                    break;
                case 4:
                    key = 116;
                    break;
                case 5:
                    key = 117;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        labels = null;
    }
}
