/*
 * Builds and shows a four-entry menu where each entry carries a GameState2 action code. Labels
 * come from a table that the static initializer unpacks once. Entry texts read the current
 * GameState2 static flags (running, autoFeed, autoHeal, playerName), so the item list is rebuilt
 * on every execute. Picking an entry runs GameState2.execute with code 2 (start or stop the
 * worker), 6 (toggle autoFeed), 7 (toggle autoHeal) or 5 (list the stored entries).
 */
package game;

import java.util.Vector;

public final class SettingsMenu implements Action {
    static {
        // Registration runs before initStatics, so it happens once per class load and ahead of the
        // label table being filled.
        Static.regClass(159);
        initStatics();
    }

    SettingsMenu(GameState2 owner) {
        this.owner = owner;
    }

    public void execute() {
        Vector items = new Vector();
        // The prefix depends on the run state. Choosing this entry flips GameState2.running and
        // starts a new worker thread only when the flag becomes true.
        items.addElement(new MenuItem(Localizer.selectString(!GameState2.running) + labels[1], new GameState2(2)));
        // The suffix follows autoFeed. With autoFeed false the text is labels[6] + labels[0];
        // selecting it flips the flag to true, so the next build shows labels[3].
        items.addElement(new MenuItem(labels[6] + (GameState2.autoFeed ? labels[3] : labels[0]), new GameState2(6)));
        items.addElement(new MenuItem(GameState2.playerName + (GameState2.autoHeal ? labels[5] : labels[2]), new GameState2(7)));
        items.addElement(new MenuItem(labels[4], new GameState2(5)));
        DialogManager.getInstance().showMenu(items, 2);
    }

    /**
     * Each char is XORed with xorMask ^ additionalMask, picked by i % 7, so the key repeats every
     * seven chars. For example, i = 8 gives 8 % 7 = 1 and a mask of 67 ^ 103 = 36. XOR undoes
     * itself, and the passed array is changed in place.
     */
    private static String fromXorChars(char[] chars) {
        byte xorMask = 0;
        byte additionalMask = 0;

        for (int i = 0; i < chars.length; i++) {
            switch (i % 7) {
            case 0:
                xorMask = 67;
                additionalMask = 4;
                break;
            case 1:
                xorMask = 67;
                additionalMask = 103;
                break;
            case 2:
                xorMask = 67;
                additionalMask = 39;
                break;
            case 3:
                xorMask = 67;
                additionalMask = 88;
                break;
            case 4:
                xorMask = 67;
                additionalMask = 29;
                break;
            case 5:
                xorMask = 67;
                additionalMask = 97;
                break;
            default:
                xorMask = 67;
                additionalMask = 24;
                break;
            }

            chars[i] = (char) (chars[i] ^ (xorMask ^ additionalMask));
        }

        return new String(chars);
    }

    /**
     * Only a one-char string gets an extra XOR, with 67 ^ 24 = 91, before fromXorChars applies its
     * position-0 mask.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length >= 2)
            return chars;

        chars[0] ^= 67 ^ 24;

        return chars;
    }

    /**
     * clears sets labels to null, so initStatics must run again before execute indexes labels.
     */
    public static void initStatics() {
        String[] decodedStrings = decodeStrings();
        labels = decodedStrings;
    }

    public static void clears() {
        labels = null;
    }

    private GameState2 owner;

    private static String[] labels;

    // Unpacks the string table: chunks prefixed by their length, in two packed sections
    private static String[] decodeStrings()
    {
        // Seven slots, matching labels[0] through labels[6] used by execute.
        String[] decodedStrings = new String[7];
        int index = 0;

        int currentPos = "".length();
        int delimiter = 0 + 3;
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

                // Stage -1 handles the first packed section and stage 0 the second. In each, the
                // char just past a chunk gives the next chunk's length. The first section restarts
                // the scan with length 3 when it runs out, and the second returns the table when
                // it ends.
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
                    delimiter = 3;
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
