/*
 * Opens the shared input dialog with a decoded label, a Callback built around this action and the
 * value 1. It then gives the dialog's text field focus, so key input goes to it. The owner is
 * stored as a package-visible final field; nothing in this class reads it.
 */
package unnamed;

public final class OpenDialogAction implements Command2 {
    final Owner owner;
    private static String label;
    static {Static.regClass(82);initStrings();}

    OpenDialogAction(Owner owner) {
        this.owner = owner;
    }

    public final void execute() {
        Log.inputState.open(label, new Callback(this), 1);
        Log.inputState.input.setFocused(true);
    }

    public static void initStrings() {
        label = xorDecode(toKeyChars(""));
    }

    private static char[] toKeyChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) ch[0] ^= 72;
        return ch;
    }

    /**
     * XORs each char in place with a key picked by i % 7, repeating every seven chars.
     */
    private static String xorDecode(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0: ch[i] ^= 3; break;
                case 1: ch[i] ^= 110; break;
                case 2: ch[i] ^= 126; break;
                case 3: ch[i] ^= 110; break;
                case 4: ch[i] ^= 9; break;
                case 5: ch[i] ^= 79; break;
                default: ch[i] ^= 72;
            }
        }
        return new String(ch);
    }

    public static void clearStatics() {
        label = null;
    }
}
