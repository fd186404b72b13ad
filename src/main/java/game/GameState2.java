package game;

import b.a.GameMidlet;

import java.util.Random;
import java.util.Vector;

public final class GameState2 implements Action, Runnable {

    private int action;

    public static boolean ready = false;

    static int level = 0;

    private int foundKey = 0;

    static String label = null;

    static String title = null;

    static boolean running = false;

    private static Thread worker = null;

    static String[] names = null;

    static String entries = null;

    static boolean switching = false;

    static int restDelay = 0;

    static String startUrl = null;

    static boolean muted = false;

    public static int[] levelIds = null;

    static int maxAttempts = 0;

    static Vector favorites = null;

    public static boolean autoFeed = false;

    public static boolean autoHeal = false;

    public static String playerName = null;

    public static int targetId = 0;

    static {
        Static.regClass(158);
        initStatics();
    }

    public GameState2() {
    }

    GameState2(int action) {
        this.action = action;
    }

    public void execute() {
        switch (this.action) {
        case 1: {
            Vector items = new Vector();
            items.addElement(new MenuItem(strings[4], new SettingsMenu(this)));
            items.addElement(new MenuItem(strings[1], new OptionsMenu(this)));
            items.addElement(new MenuItem(strings[7], new GameState2(3)));
            items.addElement(new MenuItem(strings[9], new GameState2(4)));
            DialogManager.getInstance().showMenu(items, 2);
            break;
        }

        case 2:
            Display2.showStatus(strings[3]);
            running = !running;
            if (running)
                (worker = new Thread(this)).start();
            break;

        case 3:
            Settings3.targetX = 300;
            Settings3.targetY = 100;
            GameCommandSender.getInstance().sendPosition(12, -1);
            break;

        case 4:
            if (Settings3.mapId == 0) {
                GameCommandSender.getInstance().sendText(startUrl);
                break;
            }
            if (GameMidlet.pageSize == 9) {
                Settings3.targetX = 300;
                Settings3.targetY = 100;
                GameCommandSender.getInstance().sendPosition(0, -1);
            } else {
                MenuOwner.getInstance().selectedIndex = 0;
                Settings3.targetX = 300;
                Settings3.targetY = 100;
                CacheLoader.getInstance().load(9);
            }
            switching = !TextInputMenu.optionOn;
            break;

        case 5: {
            Vector items = new Vector();
            Vector parts = new Vector();
            Loader.load();
            String text = entries;
            String separator = "\u0001";
            if (!text.endsWith(separator))
                text = text + separator;
            for (int j = 0, i = text.indexOf(separator); i != -1; i = text.indexOf(separator, j)) {
                parts.addElement(text.substring(j, i));
                j = i + separator.length();
            }
            String[] entryNames = new String[parts.size()];
            parts.copyInto(entryNames);
            for (int i = 0; i < entryNames.length; i++)
                items.addElement(new MenuItem(entryNames[i] + (favorites.contains(entryNames[i]) ? strings[0] : strings[2]), new SelectCommand(this,
                        entryNames[i])));

            DialogManager.getInstance().showMenu(items, 2);
            break;
        }

        case 6:
            autoFeed = !autoFeed;
            if (autoFeed) {
                Display2.showStatus(strings[8]);
                Display2.showMessage(strings[11]);
            }
            break;

        case 7:
            autoHeal = !autoHeal;
            if (autoHeal) {
                Display2.showStatus(strings[6]);
                Display2.showMessage(strings[5]);
            }
            break;
        }
    }

    public void run() {
        int level = 0;
        int attempts = 0;
        level = levelIds[(new Random()).nextInt(levelIds.length)];
        long lastMessage = 0L;
        while (running && worker == Thread.currentThread()) {
            Settings.sleep(100);
            boolean found = false;
            for (int i = 0; i < Settings3.units.size(); i++) {
                Unit unit = (Unit) Settings3.units.elementAt(i);
                if (unit.type == 0 && ((ChannelInfo) unit).id > 2000000000
                        && favorites.contains(((ChannelInfo) unit).name.toLowerCase())) {
                    found = true;
                    foundKey = ((ChannelInfo) unit).id;
                    break;
                }
            }
            if (!found) {
                if (attempts > maxAttempts) {
                    level = levelIds[(new Random()).nextInt(levelIds.length)];
                    attempts = 0;
                }
                if (Settings3.mapId != -1) {
                    Settings3.targetX = 300;
                    Settings3.targetY = 100;
                    GameCommandSender.getInstance().sendPosition(level, attempts);
                } else {
                    Settings.sleep(2000);
                    CacheLoader.getInstance().load(9);
                }
                long time = System.currentTimeMillis();
                // Wait up to 7 seconds for the flag to be cleared elsewhere
                KeyFlags.awaitingReply63 = true;
                while (KeyFlags.awaitingReply63) {
                    if (!running || worker != Thread.currentThread())
                        break;
                    Settings.sleep(100);
                    if (System.currentTimeMillis() - time > 7000L) {
                        KeyFlags.awaitingReply63 = false;
                        break;
                    }
                }
                Settings.sleep(restDelay);
                attempts++;
                lastMessage = 0L;
                continue;
            }
            if (autoHeal)
                CacheLoader.getInstance().useOnTarget(targetId, -1);
            if (autoFeed)
                CacheLoader.getInstance().selectTarget(foundKey);
            if (System.currentTimeMillis() - lastMessage > 30000L) {
                lastMessage = System.currentTimeMillis();
                ChatLog.getInstance().send(strings[10]);
            }
        }
    }

    private static String fromXorChars(char[] chars) {
        byte xorMask = 0;
        byte additionalMask = 0;

        for (int i = 0; i < chars.length; i++) {
            switch (i % 7) {
            case 0:
                xorMask = 11;
                additionalMask = 40;
                break;
            case 1:
                xorMask = 11;
                additionalMask = 50;
                break;
            case 2:
                xorMask = 11;
                additionalMask = 104;
                break;
            case 3:
                xorMask = 11;
                additionalMask = 0;
                break;
            case 4:
                xorMask = 11;
                additionalMask = 92;
                break;
            case 5:
                xorMask = 11;
                additionalMask = 21;
                break;
            default:
                xorMask = 11;
                additionalMask = 60;
                break;
            }

            chars[i] = (char) (chars[i] ^ (xorMask ^ additionalMask));
        }

        return new String(chars);
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length >= 2)
            return chars;

        chars[0] ^= 0x37;

        return chars;
    }

    public static void initStatics() {
        String[] decodedStrings = decodeStrings();
        strings = decodedStrings;
        favorites = new Vector();
        autoFeed = false;
        autoHeal = false;
        playerName = "";
        targetId = 0;
    }

    public static void clears() {
        ready = false;
        level = 0;
        label = null;
        title = null;
        running = false;
        worker = null;
        names = null;
        entries = null;
        switching = false;
        restDelay = 0;
        startUrl = null;
        muted = false;
        levelIds = null;
        maxAttempts = 0;
        favorites = null;
        autoFeed = false;
        autoHeal = false;
        playerName = null;
        targetId = 0;
        strings = null;
    }

    private static String[] strings;

    // Unpacks the string table: chunks prefixed by their length, in two packed sections
    private static String[] decodeStrings()
    {
        String[] decodedStrings = new String[12];
        int index = 0;

        int currentPos = "".length();
        int delimiter = 0 + 4;
        int currentIndex = -1;

        String currentString;
        int processingStage = -1;

        for (; currentPos == 0 && index < decodedStrings.length; index++) decodedStrings[index] = "";
        if (currentPos == 0)
            return decodedStrings;

        outer:
        do
        {
            currentIndex++;
            currentString = "".substring(currentIndex, currentIndex + delimiter);

            processingStage = -1;

            do
            {
                String decodedString = fromXorChars(toXorChars(currentString));

                switch (processingStage)
                {
                default:
                    decodedStrings[index++] = decodedString;

                    if ((currentIndex += delimiter) < currentPos)
                    {
                        delimiter = "".charAt(currentIndex);
                        continue outer;
                    }

                    currentPos = "".length();
                    delimiter = 33;
                    currentIndex = -1;
                    break;

                case 0:
                    decodedStrings[index++] = decodedString;

                    if ((currentIndex += delimiter) < currentPos)
                    {
                        delimiter = "".charAt(currentIndex);
                        break;
                    }

                    return decodedStrings;
                }
                currentIndex++;
                currentString = "".substring(currentIndex, currentIndex + delimiter);

                processingStage = 0;
            }
            while(true);
        }
        while (true);
    }
}
