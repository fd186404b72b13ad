/*
 * A thread that first checks whether GameMidlet.world.stats[0] exceeds 3000. If it does, it sends
 * one sendIntByteShort with slot, then eleven fixed sendPosition calls separated by stepDelay
 * milliseconds. It then polls pendingCode, which other code sets while this thread waits, and
 * selects it as the target once it is nonzero. Otherwise it shows a message joined from
 * PathProvider parts and suffix.
 */
package game;

import b.a.GameMidlet;

public final class StartupTask extends Thread {
    static {
        Static.regClass(0);
        initStatics();
    }

    public void run() {
        if (GameMidlet.world.stats[0] > 3000) {
            // Cleared before sending, so only a value set after this point ends the wait below.
            pendingCode = 0;
            GameCommandSender.getInstance().sendIntByteShort(slot, 0, 0);
            // A fixed 1000 ms pause follows the first command. Each later step waits stepDelay,
            // which is 200 ms after initStatics.
            Settings.sleep(1000);
            GameCommandSender.getInstance().sendPosition(34, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(35, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(36, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(40, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(41, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(38, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(43, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(54, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(47, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(50, -1);
            Settings.sleep(stepDelay);
            GameCommandSender.getInstance().sendPosition(44, -1);
            Settings.sleep(stepDelay);
            // Polls at most ten times at 100 ms, so about one second. If no code arrives, run
            // returns without selecting anything.
            int tries = 0;
            while (tries < 10)
                if (pendingCode != 0) {
                    CacheLoader.getInstance().selectTarget(pendingCode);
                    return;
                } else {
                    Settings.sleep(100);
                    tries++;
                }

        } else {
            Display2.showMessage(PathProvider.prefix + PathProvider.infix + suffix);
        }
    }

    /**
     * The mask is xorMask ^ additionalMask, chosen by i % 7. At i = 0 it is 120 ^ 66 = 58.
     * Applying it twice restores the input.
     */
    private static String fromXorChars(char[] chars) {
        byte xorMask = 0;
        byte additionalMask = 0;

        for (int i = 0; i < chars.length; i++) {
            switch (i % 7) {
            case 0:
                xorMask = 120;
                additionalMask = 66;
                break;
            case 1:
                xorMask = 120;
                additionalMask = 127;
                break;
            case 2:
                xorMask = 120;
                additionalMask = 61;
                break;
            case 3:
                xorMask = 120;
                additionalMask = 77;
                break;
            case 4:
                xorMask = 120;
                additionalMask = 113;
                break;
            case 5:
                xorMask = 120;
                additionalMask = 66;
                break;
            default:
                xorMask = 120;
                additionalMask = 77;
                break;
            }

            chars[i] = (char) (chars[i] ^ (xorMask ^ additionalMask));
        }

        return new String(chars);
    }

    /**
     * Only a one-char string is pre-XORed with 120 ^ 77 = 53. Other lengths pass through
     * unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length != 1)
            return chars;

        chars[0] ^= 120 ^ 77;

        return chars;
    }

    /**
     * After this, stepDelay is 0 and the steps run back to back until initStatics runs again.
     */
    public static void clears() {
        pendingCode = 0;
        slot = 0;
        stepDelay = 0;
        suffix = null;
    }

    public static void initStatics() {
        String decodedString = decodeString();
        suffix = decodedString;
        stepDelay = 200;
    }

    /**
     * Written by other code while run polls it, and read as the target to select.
     */
    static int pendingCode;

    static int slot;

    private static int stepDelay;

    private static String suffix;

    private static String decodeString() {
        String decodedString = fromXorChars(toXorChars(""));
        return decodedString;
    }
}
