package game;

import java.io.PrintStream;

public final class ResponseParser implements MessageHandler {
    private final long playerId;
    private static String[] strings;

    static {
        Static.regClass(62);
        initStrings();
    }

    ResponseParser(long playerId) {
        this.playerId = playerId;
    }

    public final void onMessage(String response) {
        try {
            String[] strings = ResponseParser.strings;
            DataMap root = new DataMap(new Cipher(Codec.decode(strings[2])).decrypt(response));
            PrintStream out = System.out;
            if (root.getLong(strings[4]) != playerId) {
                Display2.showMessage(strings[11]);
                return;
            }

            DataList nameList = root.getList(strings[5]);

            int i;
            for(i = 0; i < nameList.size(); ++i) {
                DataMap entry = nameList.get(i);
                MessageTracker.nameToAlias.put(new String(TextCodec.toBytes(entry.getString(strings[9])), "UTF-8"), nameList.get(i).getString(strings[1]));
            }

            DataList aliasList = root.getList(ResponseParser.strings[10]);

            for(i = 0; i < aliasList.size(); ++i) {
                DataMap entry = aliasList.get(i);
                MessageTracker.aliasToName.put(new String(TextCodec.toBytes(entry.getString(strings[12])), "UTF-8"), new String(TextCodec.toBytes(aliasList.get(i).getString(strings[6])), "UTF-8"));
            }

            MessageTracker.loaded = true;
            Display2.showMessage(ResponseParser.strings[8]);
        } catch (Exception e) {
            e.printStackTrace();
            onError();
        }

    }

    public final void onError() {
        Display2.showMessage(strings[0]);
    }

    // Decodes the string table chunk by chunk.
    public static void initStrings() {
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkSize = '*';
        int pos = -1;
        for (int n = 0; encodedLength == 0 && n < decoded.length; n++) decoded[n] = "";
        outer:
        while(true) {
            pos++;
            String part = encodedLength == 0 ? "" : encoded.substring(pos, pos + chunkSize);
            int step = -1;
            for(;;) {
                String value = encodedLength == 0 ? "" : xorDecode(xorChars(part));
                switch (step) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        return;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkSize = '\u000e';
                        pos = -1;
                        break;
                }
                pos++;
                part = encodedLength == 0 ? "" : encoded.substring(pos, pos + chunkSize);
                step = 0;
            }
        }
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 6);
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
                    key = 42;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 49;
                    break;
                case 4:
                    key = 52;
                    break;
                case 5:
                    key = 80;
                    break;
                default:
                    key = 6;
            }

            buf[idx] = (char)(ch ^ key);
        }

        return new String(data);
    }

    public static void clears() {
        strings = null;
    }
}
