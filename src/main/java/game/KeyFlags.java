package game;

import java.io.PrintStream;

public final class KeyFlags {
   public static boolean key62Held = false;
   public static boolean key66Held = false;
   public static boolean key64Held = false;
   public static boolean key73Held = false;
   public static boolean key71Held = false;
   public static boolean keyNeg64Held = false;
   public static boolean keyHeldExtra = false;
   public static boolean key65Held = false;
   private static String debugText;

   static {
      Static.regClass(156);
      initStatics();
   }

   public static void onKeyReleased(int keyCode) {
      if (keyCode != -97 && keyCode != -98 && keyCode != 54 && keyCode != 55 && keyCode != -80 && keyCode != 51 && keyCode != 53 && keyCode != 57) {
         // Builds a debug line whose result is discarded.
         PrintStream out = System.out;
         debugText.concat(String.valueOf(keyCode));
      }

      switch(keyCode) {
      case -64:
         Timing.lastTime = System.currentTimeMillis();
         keyNeg64Held = false;
         break;
      case 8:
         Settings2.soundEnabled = false;
         break;
      case 62:
         key62Held = false;
         break;
      case 64:
         key64Held = false;
         break;
      case 65:
         key65Held = false;
         break;
      case 66:
         key66Held = false;
         break;
      case 71:
         key71Held = false;
         break;
      case 73:
         key73Held = false;
         break;
      default:
         break;
      }

   }

   public static void initStatics() {
      String packed = "";
      debugText = xorDecode(toXorChars(packed));
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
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

         target[index] = (char)(current ^ key);
         ++i;
         length = limit;
      }
   }

   public static void clears() {
      key62Held = false;
      key66Held = false;
      key64Held = false;
      key73Held = false;
      key71Held = false;
      keyNeg64Held = false;
      keyHeldExtra = false;
      key65Held = false;
      debugText = null;
   }
}
