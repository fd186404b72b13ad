/*
 * Tracks which server requests still await a reply, as one public static flag per opcode; other
 * code sets a flag and onMessageReceived clears it when that opcode arrives. The flags are shared
 * global state, and clears resets them all and drops the decoded debug text.
 */
package game;

import java.io.PrintStream;

public final class KeyFlags {
   public static boolean awaitingReply62 = false;
   public static boolean awaitingReply66 = false;
   public static boolean awaitingReply64 = false;
   public static boolean awaitingReply73 = false;
   public static boolean awaitingReply71 = false;
   public static boolean awaitingReplyNeg64 = false;
   public static boolean awaitingReply63 = false;
   public static boolean awaitingReply65 = false;
   private static String debugText;

   static {
      Static.regClass(156);
      initStatics();
   }

   /**
    * Takes the opcode of an incoming message and clears the matching awaiting flag; opcodes with
    * no case change no flag.
    */
   public static void onMessageReceived(int opcode) {
      // The eight opcodes listed here skip the debug step, which needs debugText set by
      // initStatics and would throw on null after clears.
      if (opcode != -97 && opcode != -98 && opcode != 54 && opcode != 55 && opcode != -80 && opcode != 51 && opcode != 53 && opcode != 57) {
         // Builds a debug line whose result is discarded.
         PrintStream out = System.out;
         debugText.concat(String.valueOf(opcode));
      }

      switch(opcode) {
      case -64:
         // A -64 reply also records the current time in Timing.lastTime before its flag is
         // cleared.
         Timing.lastTime = System.currentTimeMillis();
         awaitingReplyNeg64 = false;
         break;
      case 8:
         // Opcode 8 clears a flag kept in Settings2, not one of this class's own flags.
         Settings2.awaitingReply8 = false;
         break;
      case 62:
         awaitingReply62 = false;
         break;
      case 64:
         awaitingReply64 = false;
         break;
      case 65:
         awaitingReply65 = false;
         break;
      case 66:
         awaitingReply66 = false;
         break;
      case 71:
         awaitingReply71 = false;
         break;
      case 73:
         awaitingReply73 = false;
         break;
      default:
         break;
      }

   }

   /**
    * Builds debugText from a packed string through toXorChars and then xorDecode.
    */
   public static void initStatics() {
      String packed = "";
      debugText = xorDecode(toXorChars(packed));
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-char input gets this extra XOR, which is applied before the per-position key in
      // xorDecode.
      if (chars.length == 1) {
         chars[0] ^= 0x74;
      }

      return chars;
   }

   // XORs each char with a repeating 7-value key.
   private static String xorDecode(char[] input) {
      char[] chars = input;
      int length = input.length;
      int i = 0;

      while(true) {
         int limit;
         if ((limit = length) <= i) {
            return new String(chars);
         }

         char[] target = chars;
         int index = i;
         char current = chars[i];
         byte key;
         switch(i % 7) {
         case 0:
            key = 1;
            break;
         case 1:
            key = 43;
            break;
         case 2:
            key = 116;
            break;
         case 3:
            key = 49;
            break;
         case 4:
            key = 29;
            break;
         case 5:
            key = 64;
            break;
         default:
            key = 116;
         }

         // Writes into the same array it was given; for example, index 8 gives 8 % 7 = 1, so that
         // char is XORed with 43.
         target[index] = (char)(current ^ key);
         ++i;
         length = limit;
      }
   }

   public static void clears() {
      awaitingReply62 = false;
      awaitingReply66 = false;
      awaitingReply64 = false;
      awaitingReply73 = false;
      awaitingReply71 = false;
      awaitingReplyNeg64 = false;
      awaitingReply63 = false;
      awaitingReply65 = false;
      debugText = null;
   }
}
