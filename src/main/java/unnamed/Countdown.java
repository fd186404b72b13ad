/*
 * A thread that counts down from the given number of seconds, showing a label with the remaining
 * count about once per second through Log with a CountdownListener bound to this thread. When the
 * count reaches zero, or the sleep is interrupted, it resets GameMidlet.instance.thread and
 * empties and refreshes the log.
 */
package unnamed;

import a.GameMidlet;

public final class Countdown extends Thread
{
  private final int seconds;

  private static String[] labels;

  Countdown(int seconds)
  {
    this.seconds = seconds;
  }

  public final void run() {
    int i = this.seconds;

    // With seconds = 3 this shows the counts 3, 2 and 1, and then the loop exits. A value of zero
    // or less skips straight to the cleanup.
    while (i > 0) {
      Log.showWithListener(labels[0] + i + labels[1], new CountdownListener(this));
      try {
        Thread.sleep(1000L);
        i--;
      }
      catch (InterruptedException e) {
        // An interrupt stops the countdown early, but the cleanup below still runs.
        break;
      }
    }
    GameMidlet.instance.thread = null;
    Log.entries.removeAllElements();
    Log.refresh();
  }

  static {
    Static.regClass(150);
    initStatics();
  }

  public static void initStatics() {
    String[] result = new String[2];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char chunkLength = '\u001b';
    int pos = -1;
    // Packed entries; each one after the first is prefixed with its length
    while (true) {
      pos++;
      result[count++] = decodeString(decodeChars(encoded.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length) {
        break;
      }
      // The character at pos gives the length of the next entry, and the pos++ at the top of the
      // loop steps past it.
      chunkLength = encoded.charAt(pos);
    }
    labels = result;
  }

  private static char[] decodeChars(String s)
  {
    char[] ac = s.toCharArray();
    if (ac.length < 2) {
      ac[0] = (char)(ac[0] ^ 0x22);
    }
    return ac;
  }

  // Strings are stored masked with a repeating 7-char XOR key
  private static String decodeString(char[] ac)
  {
    int i = 0;
    for (int j = ac.length; j > i; i++) {
      ac[i] = (char)(ac[i] ^ (i % 7 == 0 ? 'w' : i % 7 == 1 ? 'X' : i % 7 == 2 ? '7' : i % 7 == 3 ? '\027' : i % 7 == 4 ? 'G' : i % 7 == 5 ? 'U' : '"'));
    }
    return new String(ac);
  }

  public static void clears() {
    labels = null;
  }
}
