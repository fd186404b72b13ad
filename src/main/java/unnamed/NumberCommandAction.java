/*
 * Reads the shared text input as an integer and starts a WorkerThread that is given this action,
 * the absolute value and the handler. Empty input returns at once. Non-numeric input makes
 * parseInt throw, and the catch swallows it, so no thread starts. The decoded prefix string is set
 * when the class loads and cleared by clearStatics.
 */
package unnamed;

import java.io.PrintStream;

public final class NumberCommandAction implements Command2 {
    private Sender sender;
    private final Handler handler;
    private static String prefix;
    static {Static.regClass(85);initStrings();}

    NumberCommandAction(Sender sender, Handler handler) {
        this.sender = sender;
        this.handler = handler;
    }

    public final void execute() {
        try {
            if (Log.inputState.input.text.equals("")) return;
            // Math.abs turns "-7" into 7, but "-2147483648" stays -2147483648 because its positive
            // value does not fit in an int.
            int value = Math.abs(Integer.parseInt(Log.inputState.input.text));
            PrintStream out = System.out;
            prefix.concat(String.valueOf(value));
            new WorkerThread(this, value, handler).start();
        } catch (Exception e) {
        }
    }

    public static void initStrings() {
        prefix = xorDecode(toKeyChars(""));
    }

    private static char[] toKeyChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) ch[0] ^= 125;
        return ch;
    }

    private static String xorDecode(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0: ch[i] ^= 118; break;
                case 1: ch[i] ^= 80; break;
                case 2: ch[i] ^= 51; break;
                case 3: ch[i] ^= 127; break;
                case 4: ch[i] ^= 63; break;
                case 5: ch[i] ^= 76; break;
                default: ch[i] ^= 125;
            }
        }
        return new String(ch);
    }

    public static void clearStatics() {
        prefix = null;
    }
}
