/*
 * A menu action that adds the decoded prompt to the shared context with a Callback tied to this
 * action, then focuses the input field. The prompt is XOR-decoded when the class loads and is
 * dropped by clears().
 */
package game;

public final class MenuAction implements MenuAction2 {
   final Menu owner;
   private static String loaded;

   MenuAction(Menu owner) {
      this.owner = owner;
   }

   public final void execute() {
      // The Callback receives this action, which gives it a path back to the owning Menu.
      Display2.context.addItem(loaded, new Callback(this), 1);
      // Focus is set after the item is added so typing goes to the new prompt.
      Display2.context.input.setFocused(true);
   }

   public static void initStatics() {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      // A one-character value gets this extra XOR with 72 before the keyed loop.
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 72);
      }

      // XOR-decodes the stored prompt with a 7-step key
      for(int i = 0; chars.length > i; ++i) {
         int key;
         switch(i % 7) {
         case 0:
            key = 3;
            break;
         case 1:
            key = 110;
            break;
         case 2:
            key = 126;
            break;
         case 3:
            key = 110;
            break;
         case 4:
            key = 9;
            break;
         case 5:
            key = 79;
            break;
         default:
            key = 72;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      loaded = new String(chars);
   }

   static {
      Static.regClass(82);
      initStatics();
   }

   public static void clears() {
      loaded = null;
   }
}
