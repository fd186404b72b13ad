/*
 * Loads a key/value text table from a resource at class load into two parallel arrays, with
 * keys[i] paired with values[i]. handleSignal checks the enabled flag set during loading to decide
 * whether a server reply starts cache loads. clears resets all shared state, so initStatics must
 * run again to turn that behaviour back on.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StringTable2 {
    static String[] values;
    static String[] keys;
    static boolean enabled;
    static int counter;

    static {
        Static.regClass(11);
        initStatics();
    }

    public static void initStatics() {
        String encoding = xorToString(stringToChars(""));
        // enabled is set before the read, so it stays true even if the loading below fails.
        enabled = true;
        try {
            // The String class serves only to reach getResourceAsStream. If the resource is
            // missing this gives null, the first read then throws, and the catch leaves keys and
            // values as they were.
            InputStream resourceAsStream = "".getClass().getResourceAsStream(Localizer.group9[2]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int c = resourceAsStream.read(); c != -1; c = resourceAsStream.read()) {
                out.write(c);
            }
            byte[] data = out.toByteArray();
            resourceAsStream.close();
            String[] lines = Localizer.splitString(new String(data, encoding), Localizer.group10[0]);
            values = new String[lines.length];
            keys = new String[lines.length];
            for (int i = 0; i < lines.length; i++) {
                String[] pair = Localizer.splitString(lines[i], Localizer.group10[1]);
                keys[i] = pair[0];
                values[i] = pair[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void handleSignal(String reply) {
        if (reply.indexOf(Localizer.group9[1]) != -1 && enabled) {
            // Loads cache entries 4 through 9 (six calls), but only when the reply contains
            // Localizer.group9[1] and enabled is true.
            for (short s = 4; s < 10; s++) {
                CacheLoader.getInstance().load(s);
            }
        }
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 82);
        }
        return chars;
    }

    // unmasks the characters with a repeating 7-value XOR key
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 16;
                    break;
                case 4:
                    key = 46;
                    break;
                case 5:
                    key = 66;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        values = null;
        keys = null;
        // With enabled false, handleSignal ignores every reply until initStatics runs again.
        enabled = false;
        counter = 0;
    }
}
