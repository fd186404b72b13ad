/*
 * Drives a scripted start sequence on its own thread. If the loader's first stat is above 3000, it
 * sends a start packet carrying startArg, then a fixed run of position packets with pauses between
 * them, and then waits for lastResult to become non-zero so it can pass that value to
 * LoadQueue.reportResult. Otherwise it only logs an error built from the server config and suffix.
 */
package unnamed;

import a.GameMidlet;

public final class StartupSequence extends Thread {
    static int lastResult;
    static int startArg;

    /**
     * Pause in milliseconds between position packets. initStrings sets it to 200, so the eleven
     * packets after the first one-second wait take about 11 × 200 = 2200 ms more.
     */
    private static int delay;
    private static String suffix;

    public static void initStrings() {
        suffix = unmask(toMaskedChars(""));
        delay = 200;
    }

    public final void run() {
        // At exactly 3000 this branch is still taken, so nothing is sent.
        if (GameMidlet.loader.stats[0] <= 3000) {
            Log.error(ServerConfig.baseUrl + ServerConfig.path + suffix);
            return;
        }
        // Zeroed first, so only a value written after this point can end the poll below.
        lastResult = 0;
        GamePacketWriter.getInstance().sendMixedShort(startArg, 0, 0);
        Messages.pause(1000);
        GamePacketWriter.getInstance().sendPosition(34, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(35, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(36, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(40, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(41, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(38, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(43, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(54, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(47, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(50, -1);
        Messages.pause(delay);
        GamePacketWriter.getInstance().sendPosition(44, -1);
        Messages.pause(delay);
        // Ten checks 100 ms apart give about one second; if lastResult is still zero after that,
        // the thread ends without reporting.
        for (int i = 0; i < 10; i++) {
            if (lastResult != 0) {
                LoadQueue.getInstance().reportResult(lastResult);
                return;
            }
            Messages.pause(100);
        }
    }

    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    private static String unmask(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            // The key cycles with period seven, so characters 0 and 7 use the same key.
            switch (i % 7) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 53;
                    break;
                case 4:
                    key = 9;
                    break;
                case 5:
                    key = 58;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    /**
     * After this, delay is 0, so a later run would send its packets with no gaps unless
     * initStrings runs again.
     */
    public static void clears() {
        lastResult = 0;
        startArg = 0;
        delay = 0;
        suffix = null;
    }

    static {
        Static.regClass(0);
        initStrings();
    }
}
