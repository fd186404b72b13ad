package game;

import b.a.GameMidlet;

import java.io.PrintStream;

public final class ServerReplyHandler implements GameListener {
    private Console owner;
    private final long requestId;
    private static String[] strings;

    static {
        Static.regClass(6);
        initStatics();
    }

    ServerReplyHandler(Console console, long requestId) {
        this.owner = console;
        this.requestId = requestId;
    }

    public final void onMessage(String str) {
        try {
            JsonObject jsonObject = new JsonObject(new Cipher(Codec.decode(strings[1])).decrypt(str));
            PrintStream out = System.out;
            long id = jsonObject.getLong(strings[2]);
            if (id != this.requestId) {
                Display2.showMessage(strings[7]);
            } else if (jsonObject.getInt(strings[0]) == 1) {
                GameMidlet.world.running = true;
                GameMidlet.world.owner = new int[3];
                for (int i = 0; i < 3; i++) {
                    GameMidlet.world.owner[i] = ((Integer) jsonObject.getArray(strings[4]).get(i)).intValue();
                }
                Display2.showMessage(jsonObject.getString(strings[6]));
            } else {
                GameMidlet.world.running = false;
                Display2.showMessage(jsonObject.getString(strings[3]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onError() {
        Display2.showMessage(strings[5]);
    }

    // splits two masked texts into length-prefixed parts and unmasks each
    public static void initStatics() {
        String str = "";
        String[] result = new String[8];
        int length = str.length();
        int i = 0;
        int i2 = '\u0006';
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
                str = "";
                length = str.length();
                i2 = '\u0007';
                i3 = -1;
                secondPart = true;
                continue;
            }
            i2 = str.charAt(i3);
        }
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 86);
        }
        return chars;
    }

    // unmasks the characters with a repeating 7-value XOR key
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 120;
                    break;
                case 4:
                    key = 52;
                    break;
                case 5:
                    key = 102;
                    break;
                default:
                    key = 86;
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
