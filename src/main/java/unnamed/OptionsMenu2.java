/*
 * A command that builds a menu with a single entry and shows it through ScreenManager. The entry's
 * label depends on PlayerAction.confirmMode, and choosing it runs a SoundToggle that is bound to
 * this menu.
 */
package unnamed;

import java.util.Vector;

public final class OptionsMenu2 implements Command2
{
  private ChatService screen;

  private static String[] labels;

  OptionsMenu2(ChatService screen)
  {
    this.screen = screen;
  }

  public final void execute() {
    Vector items = new Vector();
    // The label is labels[0] when confirmMode is false and labels[1] when it is true. The label is
    // fixed when the menu is built, so it reflects the flag only as it was when execute was
    // called.
    items.addElement(new MenuItem(!PlayerAction.confirmMode ? labels[0] : labels[1], new SoundToggle(this)));
    ScreenManager.getInstance().showMenu(items, 0);
  }

  static
  {
    Static.regClass(7);
    initStatics();
  }

  public static void initStatics() {
    String[] result = new String[2];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    // The first entry is 0x11, which is 17 characters long. Every later entry takes its length
    // from the character just before it.
    char chunkLength = '\u0011';
    int pos = -1;
    // Packed entries; each one after the first is prefixed with its length
    while (true) {
      pos++;
      result[count++] = decodeString(decodeChars(encoded.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = encoded.charAt(pos);
    }
    // labels is published only after every entry has been decoded.
    labels = result;
  }

  private static char[] decodeChars(String s) {
    char[] ac = s.toCharArray();
    // A chunk of one character gets an extra XOR before the shared 7-character mask is applied.
    if (ac.length < 2) {
      ac[0] = (char)(ac[0] ^ 0x73);
    }
    return ac;
  }

  // Strings are stored masked with a repeating 7-char XOR key
  private static String decodeString(char[] ac) { int i = 0;
    for (int j = ac.length; j > i; i++) {
      ac[i] = (char)(ac[i] ^ (i % 7 == 0 ? '\f' : i % 7 == 1 ? 'M' : i % 7 == 2 ? '1' : i % 7 == 3 ? '$' : i % 7 == 4 ? 't' : i % 7 == 5 ? 'u' : 's'));
    }
    return new String(ac); }

  public static void clears() {
    labels = null;
  }
}
