package unnamed;

import a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class TextInputMenu implements Command2, CommandListener {
    static boolean consumed;
    public static String inputText;
    public static long lastTime;
    static int counter;
    public static int retryCount;
    private Ticker ticker;
    private TextBox textBox;
    private Command cancelCommand;
    private Command submitCommand;
    private int mode;
    private static String[] strings;
    static {Static.regClass(86);initStrings();}

    public static void initStrings() {
        // Entries are stored as length-prefixed chunks in two packed blocks.
        String[] temp = new String[10];
        int idx = 0;
        String packed = "";
        int length = "".length();
        char size = '\u0003';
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
                        retryCount = 5;
                        inputText = strings[7];
                        String resource = Resources.lookup(strings[5]);
                        if (resource != null) inputText = resource;
                        return;
                    default:
                        temp[idx++] = value;
                        if ((pos += size) < length) {
                            size = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        size = '\b';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + size);
                pass = 0;
            }
        }
    }

    public TextInputMenu(int mode) {
        this.mode = mode;
    }

    public final void execute() {
        switch (mode) {
            case 1: {
                this.ticker = new Ticker(Log.view.title);
                this.textBox = new TextBox(StringTable.fieldGroupS[1], inputText, 1000, TextField.ANY);
                String[] strings = TextInputMenu.strings;
                this.submitCommand = new Command(strings[4], Command.OK, 0);
                this.cancelCommand = new Command(strings[2],Command.BACK, 0);
                this.textBox.setTicker(this.ticker);
                this.textBox.addCommand(this.submitCommand);
                this.textBox.addCommand(this.cancelCommand);
                this.textBox.setCommandListener(this);
                Display.getDisplay(GameMidlet.instance).setCurrent(this.textBox);
                break;
            }
            case 2:
                Vector menuItems = new Vector();
                menuItems.addElement(new MenuItem(StringTable.selectByFlag(!consumed), new TextInputMenu(4)));
                menuItems.addElement(new MenuItem(StringTable.fieldGroupS[2], new TextInputMenu(3)));
                menuItems.addElement(new MenuItem(StringTable.fieldGroupS[1], new TextInputMenu(1)));
                menuItems.addElement(new MenuItem(StringTable.fieldGroupS[4], new TextInputMenu(5)));
                ScreenManager.current().showMenu(menuItems, 2);
                break;
            case 3:
                Log.inputState.open(new StringBuffer(String.valueOf(StringTable.fieldGroupS[2])).append("").append(StringTable.fieldGroupS[3]).append("").toString(), new TextInputMenu(6), 1);
                Log.inputState.input.setFocused(true);
                Log.inputState.input.setText(String.valueOf(retryCount));
                break;
            case 4:
                consumed = !consumed;
                ChatService.getInstance().send(new StringBuffer(TextInputMenu.strings[0]).append(StringTable.selectByFlag(consumed)).append(TextInputMenu.strings[3]).toString());
                break;
            case 5:
                Log.log(StringTable.fieldGroupS[5]);
                break;
            case 6:
                try {
                    if (Log.inputState.input.text.equals("")) return;
                    retryCount = Math.abs(Integer.parseInt(Log.inputState.input.text));
                    ChatService.getInstance().send(strings[9]);
                    new TextInputMenu(2).execute();
                } catch (Exception e) {
                }
            default:
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.textBox) {
            if (command == this.submitCommand) {
                inputText = StringTable.replaceAll(this.textBox.getString(), "\n", strings[1]);
                Resources.save(strings[8], inputText);
                ChatService.getInstance().send(strings[6]);
                new TextInputMenu(2).execute();
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(Log.view);
        }
    }

    private static char[] toKeyChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) ch[0] ^= 62;
        return ch;
    }

    private static String xorDecode(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0: ch[i] ^= 4; break;
                case 1: ch[i] ^= 93; break;
                case 2: ch[i] ^= 83; break;
                case 3: ch[i] ^= 67; break;
                case 4: ch[i] ^= 45; break;
                case 5: ch[i] ^= 4; break;
                default: ch[i] ^= 62;
            }
        }
        return new String(ch);
    }

    public static void clearStatics() {
        consumed = false;
        inputText = null;
        lastTime = 0;
        counter = 0;
        retryCount = 0;
        strings = null;
    }
}
