/*
 * Counts down on its own thread, showing each second a message that wraps the remaining count in
 * two stored text pieces. When the count ends or the thread is interrupted, it clears the worker
 * on GameMidlet.instance, empties the Display2 message queue and refreshes the display. The static
 * block runs initStatics once at class load to build the pieces, and clears releases them.
 */
package game;

import b.a.GameMidlet;

public final class CountdownTimer extends Thread {
    private final int seconds;
    private static String[] messages;

    static {
        Static.regClass(150);
        initStatics();
    }

    CountdownTimer(int seconds) {
        this.seconds = seconds;
    }

    public final void run() {
        // The count runs on a local copy, so the seconds field is left unchanged. With seconds 3
        // the messages show 3, 2 and 1, and a value of zero or less goes straight to cleanup.
        int remaining = this.seconds;
        while (true) {
            if (remaining > 0) {
                try {
                    Display2.showMessageWithListener(new StringBuffer(messages[0]).append(remaining).append(messages[1]).toString(), new MessageListener(this));
                    Thread.sleep(1000);
                    remaining--;
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the countdown early, but the cleanup
                    // below still runs.
                    break;
                }
            } else {
                break;
            }
        }
        GameMidlet.instance.worker = null;
        Display2.messageQueue.removeAllElements();
        Display2.refresh();
    }

    // splits the masked text into length-prefixed parts and unmasks each
    public static void initStatics() {
        String str = "";
        String[] result = new String[2];
        int length = str.length();
        int i = 0;
        int i2 = 27;
        int i3 = -1;
        for (int n = 0; length == 0 && n < result.length; n++) result[n] = "";
        while (true) {
            // Each part is preceded by one length character. The first length, 27, is set in code,
            // so the first part is chars 0 to 26. The char at 27 then gives the next length, and
            // that part starts at 28.
            i3++;
            result[i] = length == 0 ? "" : xorToString(stringToChars(str.substring(i3, i3 + i2)));
            i++;
            i3 += i2;
            if (i3 >= length) {
                messages = result;
                return;
            }
            i2 = str.charAt(i3);
        }
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 34);
        }
        return chars;
    }

    // unmasks the characters with a repeating 7-value XOR key
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 23;
                    break;
                case 4:
                    key = 71;
                    break;
                case 5:
                    key = 85;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        messages = null;
    }
}
