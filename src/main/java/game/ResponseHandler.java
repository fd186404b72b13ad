package game;

import java.util.Hashtable;

public final class ResponseHandler implements Action
{
   private SettingsLoader owner;
   private final DataMap settings;
   private static String[] strings;

   static {
      Static.regClass(108);
      initStatics();
   }

   ResponseHandler(final SettingsLoader settingsLoader, final DataMap settings) {
      this.owner = settingsLoader;
      this.settings = settings;
   }

   public final void execute() {
      try {
         RecordStore2.instance = null;
         RecordStore2.getInstance().saveRecord(new Hashtable(), strings[0], this.settings.getString(strings[1]), (byte)(-1));
         Display2.store = RecordStore2.getInstance();
      } catch (NetworkException ex) {
         ex.printStackTrace();
      }
   }

   // Builds the string table from an encoded sequence of length-prefixed pieces.
   public static void initStatics() {
      String[] table = new String[2];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunk = '\u000f';
      int pos = -1;
      for(; length == 0 && count < table.length; count++) table[count] = "";
      while(length > 0) {
         pos++;
         String decoded = decode(toChars(data.substring(pos, pos + chunk)));
         table[count++] = decoded;
         if((pos += chunk) >= length) {
            break;
         }
         chunk = data.charAt(pos);
      }
      strings = table;
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x1c;
      }
      return chars;
   }

   private static String decode(char[] chars) {
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 7) {
            case 0:
               key = 33;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 81;
               break;
            case 3:
               key = 31;
               break;
            case 4:
               key = 21;
               break;
            case 5:
               key = 85;
               break;
            default:
               key = 28;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars);
   }

   public static void clears() {
      strings = null;
   }
}
