package unnamed;

import java.util.Vector;

public final class MainMenu implements Command2 {
    private ActionHandler owner;
    private static String[] strings;

    // Unpacks the string table.
    public static void initStrings() {
        String[] array = new String[7];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char partLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int pass = -1;
            while (true) {
                String decoded = unmask(toMaskedChars(part));
                switch (pass) {
                    case 0:
                        array[count++] = decoded;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        strings = array;
                        return;
                    default:
                        array[count++] = decoded;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        partLength = '\u0003';
                        pos = -1;
                        break;
                }
                pos++;
                part = packed.substring(pos, pos + partLength);
                pass = 0;
            }
        }
    }

    MainMenu(ActionHandler actionHandler) {
        this.owner = actionHandler;
    }

    public final void execute() {
        Vector items = new Vector();
        items.addElement(new MenuItem(StringTable.selectByFlag(ActionHandler.running ^ true) + strings[1], new ActionHandler(2)));
        items.addElement(new MenuItem(strings[6] + (ActionHandler.alertEnabled ? strings[3] : strings[0]), new ActionHandler(6)));
        items.addElement(new MenuItem(ActionHandler.playerName + (ActionHandler.chatEnabled ? strings[5] : strings[2]), new ActionHandler(7)));
        items.addElement(new MenuItem(strings[4], new ActionHandler(5)));
        ScreenManager.getInstance().showMenu(items, 2);
    }

    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5b;
        }
        return chars;
    }

    private static String unmask(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 27;
                    break;
                case 4:
                    key = 94;
                    break;
                case 5:
                    key = 34;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        strings = null;
    }

    static {
        Static.regClass(159);
        initStrings();
    }
}
