package unnamed;

public final class MenuInitAction implements Command2 {
    private static String[] strings;
    static {Static.regClass(94);initStrings();}

    MenuInitAction() {}

    public final void execute() {
        TextInput[] inputs = new TextInput[4];
        for (int i = 0; i < 4; i++) {
            inputs[i] = new TextInput();
        }
        inputs[0].inputMode = 0;
        inputs[1].inputMode = 2;
        inputs[2].inputMode = 2;
        inputs[3].inputMode = 0;
        String[][] content = new String[4][];
        content[0] = new String[]{strings[3], ""};
        content[1] = new String[]{strings[1], ""};
        content[2] = new String[]{strings[6], strings[0]};
        content[3] = new String[]{strings[2], strings[4]};
        UiManager.getInstance().setup(inputs, strings[5], content, new MenuItem(ServerConfig.rootLabel, new TreeBuilder(inputs)));
        Log.ui = UiManager.getInstance();
    }

    public static void initStrings() {
        // Entries are stored as length-prefixed chunks in two packed blocks.
        String[] temp = new String[7];
        int idx = 0;
        String packed = "";
        int length = "".length();
        char size = '\t';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + size);
            int pass = -1;
            while (true) {
                String value = xorDecode(toKeyChars(chunk));
                switch (pass) {
                    case 0:
                        temp[idx++] = value;
                        if ((pos += size) < length) {
                            size = packed.charAt(pos);
                            break;
                        }
                        strings = temp;
                        return;
                    default:
                        temp[idx++] = value;
                        if ((pos += size) < length) {
                            size = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        size = '\u0007';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + size);
                pass = 0;
            }
        }
    }

    private static char[] toKeyChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) ch[0] ^= 7;
        return ch;
    }

    private static String xorDecode(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0: ch[i] ^= 65; break;
                case 1: ch[i] ^= 120; break;
                case 2: ch[i] ^= 120; break;
                case 3: ch[i] ^= 4; break;
                case 4: ch[i] ^= 124; break;
                case 5: ch[i] ^= 112; break;
                default: ch[i] ^= 7;
            }
        }
        return new String(ch);
    }

    public static void clearStatics() {
        strings = null;
    }
}
