/*
 * A menu action that reads the number typed into the shared input field and starts a Worker with
 * that number and its stored item. At class load the static block registers the class and
 * XOR-decodes the prefix string, and clears() drops that prefix.
 */
package game;

import java.io.PrintStream;

public final class ConnectAction implements MenuAction2 {
   private OpenListAction owner;
   private static String logPrefix;
   private final ItemDef item;

   ConnectAction(OpenListAction owner, ItemDef item) {
      this.owner = owner;
      this.item = item;
   }

   public final void execute() {
      try {
         String text = Display2.context.input.text;
         // Empty input ends the action without starting a worker.
         if (text.equals("")) {
            return;
         }

         // Math.abs makes negative input positive, so "-12" gives 12, though Integer.MIN_VALUE
         // stays negative. Text that is not a number throws here and lands in the catch, so no
         // worker starts.
         int number = Math.abs(Integer.parseInt(Display2.context.input.text));
         PrintStream out = System.out;
         logPrefix.concat(String.valueOf(number));
         new Worker(this, number, this.item).start();
      } catch (Exception e) {
         // Any exception, including a parse failure, ends the action quietly with nothing started.
         return;
      }

   }

   public static void initStatics() {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      // A one-character value gets this extra XOR with 125 on top of the loop's own XOR with 118
      // at index 0.
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 125);
      }

      // XOR-decodes the stored prefix with a 7-step key
      for(int i = 0; chars.length > i; ++i) {
         int key;
         switch(i % 7) {
         case 0:
            key = 118;
            break;
         case 1:
            key = 80;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 127;
            break;
         case 4:
            key = 63;
            break;
         case 5:
            key = 76;
            break;
         default:
            key = 125;
            break;
         }

         // The key repeats every seven characters: index 8, for example, uses the key for i % 7 ==
         // 1, which is 80.
         chars[i] = (char)(chars[i] ^ key);
      }

      logPrefix = new String(chars);
   }

   static {
      Static.regClass(85);
      initStatics();
   }

   public static void clears() {
      logPrefix = null;
   }
}
