package game;

public final class StartupAction implements MenuAction2 {
   private static String[] labels;

   StartupAction() {
   }

   public final void execute() {
      PlayerData[] inputs = new PlayerData[4];

      for(int i = 0; i < inputs.length; ++i) {
         inputs[i] = new PlayerData();
      }

      inputs[0].inputMode = 0;
      inputs[1].inputMode = 2;
      inputs[2].inputMode = 2;
      inputs[3].inputMode = 0;
      String[][] rows = new String[][]{{labels[3], ""}, {labels[1], ""}, {labels[6], labels[0]}, {labels[2], labels[4]}};
      Network.get().configure(inputs, labels[5], rows, new MenuItem(Strings.label, new DataHandler(inputs)));
      Display2.network = Network.get();
   }

   static {
      Static.regClass(94);
      initStatics();
   }

   public static void initStatics() {
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int length = packed.length();
      char chunk = '\t';
      int pos = -1;
      boolean lastPart = false;
      for (; length == 0 && count < decoded.length; count++) decoded[count] = "";

      // Two packed strings are read in turn; each chunk after the first is preceded by its length
      while(length > 0) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunk).toCharArray();
         if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 7);
         }

         for(int i = 0; chars.length > i; ++i) {
            int key;
            switch(i % 7) {
            case 0:
               key = 65;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 120;
               break;
            case 3:
               key = 4;
               break;
            case 4:
               key = 124;
               break;
            case 5:
               key = 112;
               break;
            default:
               key = 7;
               break;
            }

            chars[i] = (char)(chars[i] ^ key);
         }

         decoded[count++] = new String(chars);
         if ((pos += chunk) < length) {
            chunk = packed.charAt(pos);
         } else if (lastPart) {
            break;
         } else {
            lastPart = true;
            packed = "";
            length = packed.length();
            chunk = '\u0007';
            pos = -1;
         }
      }

      labels = decoded;
   }

   public static void clears() {
      labels = null;
   }
}
