package unnamed;

import a.GameMidlet;

import java.util.Random;
import java.util.Vector;

public final class ActionHandler implements Command2, Runnable {
    public static boolean ready;
    private int type;

    private int currentId;

    static int counter;
    static String name;
    static String label;
    static boolean running;
    private static Thread worker;
    static String[] entries;
    static String data;
    static boolean toggled;
    static int restDelay;
    static String fallbackScreen;
    static boolean enabled;
    public static int[] levels;

    static int maxLevel;
    static Vector names;
    public static boolean alertEnabled;
    public static boolean chatEnabled;
    public static String playerName;
    public static int slot;

    private static String[] strings;

    // Unpacks the string table and sets the static defaults.
    public static void initStrings() {
        String[] array = new String[12];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char partLength = '\u0004';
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
                        names = new Vector();
                        alertEnabled = false;
                        chatEnabled = false;
                        playerName = "";
                        slot = 0;
                        return;
                    default:
                        array[count++] = decoded;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = ""
                                .length();
                        partLength = '!';
                        pos = -1;
                        break;
                }
                pos++;
                part = packed.substring(pos, pos + partLength);
                pass = 0;
            }
        }
    }

    ActionHandler(int type) {
        this.currentId = 0;
        this.type = type;
    }

    public final void execute() {
        switch (this.type) {
            case 1:
                Vector items = new Vector();
                items.addElement(new MenuItem(strings[4], new MainMenu(this)));
                items.addElement(new MenuItem(strings[1], new LoginAction(this)));
                items.addElement(new MenuItem(strings[7], new ActionHandler(3)));
                items.addElement(new MenuItem(strings[9], new ActionHandler(4)));
                ScreenManager.getInstance().showMenu(items, 2);
                return;
            case 2:
                Log.info(strings[3]);
                running = !running;
                if (running) {
                    (worker = new Thread(this)).start();
                    return;
                }
                return;
            case 3:
                GameConfig.viewWidth = 300;
                GameConfig.viewHeight = 100;
                GamePacketWriter.getInstance().sendPosition(12, -1);
                return;
            case 4:
                if (GameConfig.state == 0) {
                    GamePacketWriter.getInstance().sendChat(fallbackScreen);
                    return;
                } else if (GameMidlet.size == 9) {
                    GameConfig.viewWidth = 300;
                    GameConfig.viewHeight = 100;
                    GamePacketWriter.getInstance().sendPosition(0, -1);
                } else {
                    GameScreen.getInstance().selected = 0;
                    GameConfig.viewWidth = 300;
                    GameConfig.viewHeight = 100;
                    LoadQueue.getInstance().switchScreen(9);
                }
                toggled = TextInputMenu.consumed ? false : true;
                return;
            case 5:
                Vector nameItems = new Vector();
                Loader.load();
                String text = data;
                String separator = "";
                Vector parts = new Vector();
                if (!text.endsWith(separator)) {
                    text = text + separator;
                }
                int start = 0;
                for (int index = text.indexOf(separator); index != -1; index = text.indexOf(separator, start)) {
                    parts.addElement(text.substring(start, index));
                    start = index + separator.length();
                }
                String[] split = new String[parts.size()];
                parts.copyInto(split);
                for (String nick : split) {
                    nameItems.addElement(new MenuItem(nick + (names.contains(nick) ? strings[0] : strings[2]), new ToggleNameAction(this, nick)));
                }
                ScreenManager.getInstance().showMenu(nameItems, 2);
                return;
            case 6:
                alertEnabled = !alertEnabled;
                if (alertEnabled) {
                    Log.info(strings[8]);
                    Log.error(strings[11]);
                    return;
                }
                return;
            case 7:
                chatEnabled = !chatEnabled;
                if (chatEnabled) {
                    Log.info(strings[6]);
                    Log.error(strings[5]);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void run() {
        int attempts = 0;
        int level = levels[new Random().nextInt(levels.length)];
        long lastMessage = 0;
        while (running && worker == Thread.currentThread()) {
            Messages.pause(100);
            boolean found = false;
            int index = 0;
            while (true) {
                if (index >= GameConfig.entities.size()) {
                    break;
                }
                Entity entity = (Entity) GameConfig.entities.elementAt(index);
                if (entity.kind == 0 && ((PlayerEntity) entity).entityId > 2000000000 && names.contains(((PlayerEntity) entity).nick.toLowerCase())) {
                    this.currentId = ((PlayerEntity) entity).entityId;
                    found = true;
                    break;
                }
                index++;
            }
            if (!found) {
                int roundLevel = level;
                int roundAttempt = attempts;
                if (roundAttempt > maxLevel) {
                    roundLevel = levels[new Random().nextInt(levels.length)];
                    roundAttempt = 0;
                }
                if (GameConfig.state != -1) {
                    GameConfig.viewWidth = 300;
                    GameConfig.viewHeight = 100;
                    GamePacketWriter.getInstance().sendPosition(roundLevel, roundAttempt);
                } else {
                    Messages.pause(2000);
                    LoadQueue.getInstance().switchScreen(9);
                }
                long waitStart = System.currentTimeMillis();
                KeyStateFlags.key63Held = true;
                while (KeyStateFlags.key63Held && running && worker == Thread.currentThread()) {
                    Messages.pause(100);
                    if (System.currentTimeMillis() - waitStart > 7000) {
                        KeyStateFlags.key63Held = false;
                        break;
                    }
                }
                Messages.pause(restDelay);
                lastMessage = 0;
                level = roundLevel;
                attempts = roundAttempt + 1;
            } else {
                if (chatEnabled) {
                    LoadQueue.getInstance().enqueue(slot, -1);
                }
                if (alertEnabled) {
                    LoadQueue.getInstance().reportResult(this.currentId);
                }
                if (System.currentTimeMillis() - lastMessage > 30000) {
                    lastMessage = System.currentTimeMillis();
                    ChatService.getInstance().send(strings[10]);
                }
            }
        }
    }

    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    private static String unmask(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 11;
                    break;
                case 4:
                    key = 87;
                    break;
                case 5:
                    key = 30;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        ready = false;
        counter = 0;
        name = null;
        label = null;
        running = false;
        worker = null;
        entries = null;
        data = null;
        toggled = false;
        restDelay = 0;
        fallbackScreen = null;
        enabled = false;
        levels = null;
        maxLevel = 0;
        names = null;
        alertEnabled = false;
        chatEnabled = false;
        playerName = null;
        slot = 0;
        strings = null;
    }

    static {
        Static.regClass(158);
        initStrings();
    }
}
