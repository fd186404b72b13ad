/*
 * Shows a confirmation dialog when the command is clicked, passing a ConfirmListener built from
 * this command and its handler. The dialog text comes from the static label, which initStatics
 * fills when the class loads and clears sets back to null.
 */
package unnamed;

public final class ConfirmAction implements Command2 {
  private Messages owner;
  private final Handler listener;
  private static String label;

  ConfirmAction(Messages owner, Handler listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public final void onClick() {
    // Focus and text are set only after show, so the input starts focused and empty each time the
    // dialog opens.
    Log.dialog.show(label, new ConfirmListener(this, this.listener), 1);
    Log.dialog.input.setFocused(true);
    Log.dialog.input.setText("");
  }

  public static void clears() {
    label = null;
  }

  public static void initStatics() {
    label = xorDecode(toXorChars(""));
  }

  private static char[] toXorChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char) (chars[0] ^ 107);
    }

    return chars;
  }

  /**
   * XORs each char in place with a key picked by index modulo 7, so keys repeat every seven chars;
   * index 8 reuses index 1's key.
   */
  private static String xorDecode(char[] chars) {
    int length = chars.length;

    for (int index = 0; length > index; index++) {
      char current = chars[index];
      char key;
      switch (index % 7) {
        case 0:
          key = '}';
          break;
        case 1:
          key = '&';
          break;
        case 2:
          key = 'h';
          break;
        case 3:
          key = 'X';
          break;
        case 4:
          key = 31;
          break;
        case 5:
          key = 31;
          break;
        default:
          key = 'k';
      }

      chars[index] = (char) (current ^ key);
    }

    return new String(chars);
  }

  static {
    Static.regClass(63);
    initStatics();
  }
}
