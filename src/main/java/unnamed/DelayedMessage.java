/*
 * A thread that waits 4000 ms through Messages.sleep and then shows the shared static message
 * through Log.
 */
package unnamed;

public final class DelayedMessage extends Thread
{
  private static String message;

  private Worker worker;

  DelayedMessage(Worker worker) {
    this.worker = worker;
  }

  public final void run() {
    // The message is read only after the wait, so it must not have been cleared by then.
    Messages.sleep(4000);
    Log.show(message);
  }

  static
  {
    Static.regClass(16);
    initStatics();
  }

  public static void initStatics() { String encoded = "";
    message = decodeString(decodeChars(encoded));
  }

  private static char[] decodeChars(String s) { char[] ac = s.toCharArray();
    // A chunk of one character gets an extra XOR before the shared 7-character mask is applied.
    if (ac.length < 2) {
      ac[0] = (char)(ac[0] ^ 0x4E);
    }
    return ac; }

  // Strings are stored masked with a repeating 7-char XOR key
  private static String decodeString(char[] ac) { int i = 0;
    for (int j = ac.length; j > i; i++) {
      ac[i] = (char)(ac[i] ^ (i % 7 == 0 ? 'p' : i % 7 == 1 ? 'k' : i % 7 == 2 ? ')' : i % 7 == 3 ? 'B' : i % 7 == 4 ? 'j' : i % 7 == 5 ? '5' : 'N'));
    }
    return new String(ac); }

  public static void clears()
  {
    message = null;
  }
}
