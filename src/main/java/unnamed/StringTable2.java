/*
 * Loads a resource named by StringTable.constants[2], decodes it with the charset named by a
 * decoded string, and splits it into lines. Each line is split again into a key and a value, which
 * are stored at the same index in keys and values. onMessage queues loads 4 through 9 once loading
 * has been marked as done.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StringTable2
{
  static String[] values;
  static String[] keys;
  static boolean init;
  static int level;

  static
  {
    Static.regClass(11);
    initStatics();
  }

  public static void initStatics() { String encoding = decodeString(decodeChars(""));
    // init is set before the read, so it stays true even if loading throws.
    init = true;
    try {
      InputStream in = "".getClass().getResourceAsStream(StringTable.constants[2]);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The stream is copied one byte at a time until read returns -1.
      for (int c = in.read(); c != -1; c = in.read()) out.write(c);
      byte[] data = out.toByteArray();
      in.close();
      // An unknown charset name throws here, and the catch below then leaves keys and values
      // unassigned by this call.
      String[] lines = StringTable.split(new String(data, encoding), StringTable.newlines[0]);
      values = new String[lines.length];
      keys = new String[lines.length];
      for (int i = 0; i < lines.length; i++) {
        String[] pair = StringTable.split(lines[i], StringTable.newlines[1]);
        keys[i] = pair[0];
        values[i] = pair[1];
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  static void onMessage(String message)
  {
    // Each matching message queues six loads, for ids 4 through 9, and nothing here filters repeat
    // requests.
    if ((message.indexOf(StringTable.constants[1]) != -1) && (init))

      for (short i = 4; i < 10; i++)
        LoadQueue.getInstance().load(i);
  }

  private static char[] decodeChars(String s) { char[] ac = s.toCharArray();
    if (ac.length < 2) {
      ac[0] = (char)(ac[0] ^ 0x52);
    }
    return ac; }

  // Strings are stored masked with a repeating 7-char XOR key
  private static String decodeString(char[] ac) { int i = 0;
    for (int j = ac.length; j > i; i++) {
      ac[i] = (char)(ac[i] ^ (i % 7 == 0 ? '4' : i % 7 == 1 ? '\013' : i % 7 == 2 ? '\026' : i % 7 == 3 ? '\020' : i % 7 == 4 ? '.' : i % 7 == 5 ? 'B' : 'R'));
    }
    return new String(ac); }

  /**
   * Resets all four fields to their defaults so that a later initStatics call starts fresh.
   */
  public static void clears()
  {
    values = null;
    keys = null;
    init = false;
    level = 0;
  }
}
