package unnamed;

public final class SoundToggle implements Command2
{
  private OptionsMenu2 menu;

  private static String[] labels;

  SoundToggle(OptionsMenu2 menu)
  {
    this.menu = menu;
  }

  public final void execute() { PlayerAction.confirmMode = !PlayerAction.confirmMode;
    Log.show(labels[3] + (PlayerAction.confirmMode ? labels[0] : labels[2]) + labels[1]); }

  static
  {
    Static.regClass(8);
    initStatics();
  }

  public static void initStatics() {
    String[] result = new String[4];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char chunkLength = '\u0003';
    int pos = -1;
    // Two packed blocks of length-prefixed entries; phase 0 reads the second one
    outer: while (true) {
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String decoded = decodeString(decodeChars(chunk));
        switch (phase) {
        case 0:
          result[count++] = decoded;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            break;
          }
          labels = result;
          return;
        default:
          result[count++] = decoded;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = encoded.length();
          chunkLength = '\u0003';
          pos = -1;
          break;
        }
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
  }

  private static char[] decodeChars(String s) {
    char[] ac = s.toCharArray();
    if (ac.length < 2) {
      ac[0] = (char)(ac[0] ^ 0x55);
    }
    return ac;
  }

  // Strings are stored masked with a repeating 7-char XOR key
  private static String decodeString(char[] ac) { int i = 0;
    for (int j = ac.length; j > i; i++) {
      ac[i] = (char)(ac[i] ^ (i % 7 == 0 ? 'q' : i % 7 == 1 ? ';' : i % 7 == 2 ? '\033' : i % 7 == 3 ? '\020' : i % 7 == 4 ? '\027' : i % 7 == 5 ? 'q' : 'U'));
    }
    return new String(ac); }

  public static void clears() {
    labels = null;
  }
}
