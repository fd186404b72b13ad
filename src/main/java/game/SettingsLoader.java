package game;

import b.a.GameMidlet;

import java.io.PrintStream;

public final class SettingsLoader implements MessageHandler
{
   private GameSession session;
   private final Cipher cipher;
   private static String[] strings;

   static {
      Static.regClass(107);
      initStatics();
   }

   SettingsLoader(final GameSession session, final Cipher cipher) {
      this.session = session;
      this.cipher = cipher;
   }

   public final void onMessage(String encoded) {
      try {
         DataMap data = GameSession.settings = new DataMap(this.cipher.decrypt(encoded));
         PrintStream out = System.out;
         Display2.setStatus(data.getString(strings[10]));
         if(data.getString(strings[16]).equals(GameMidlet.instance.getAppProperty(strings[12]))) {
            Display2.showConfirm(data.getString(strings[2]), new ResponseHandler(this, data));
         } else {
            Display2.showAlert(data.getString(strings[14]));
         }

         if(data.getBoolean(strings[17])) {
            GameState2.ready = true;
            String[] parts = Localizer.splitString(GameState2.entries = data.getString(strings[7]).toLowerCase(), "\u0001");

            int i;
            for(i = 0; i < parts.length; ++i) {
               GameState2.favorites.addElement(parts[i]);
            }

            GameState2.label = data.getString(strings[5]);
            GameState2.title = data.getString(strings[15]);
            GameState2.names = Localizer.splitString(data.getString(strings[9]), "\u0001");
            GameState2.restDelay = data.getInt(strings[8]);
            GameState2.startUrl = data.getString(strings[3]);
            GameState2.muted = data.getBoolean(strings[1]);
            parts = Localizer.splitString(data.getString(strings[4]), "\u0001");
            GameState2.levelIds = new int[parts.length];

            for(i = 0; i < parts.length; ++i) {
               GameState2.levelIds[i] = Integer.parseInt(parts[i]);
            }

            parts = Localizer.splitString(data.getString(strings[6]), "\u0001");

            for(i = 0; i < parts.length; ++i) {
               out = System.out;
               ActionTarget.items.addElement(parts[i]);
            }

            GameState2.playerName = data.getString(strings[0]);
            GameState2.targetId = data.getInt(strings[11]);
            GameState2.maxAttempts = data.getInt(strings[13]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void onError() {
      Display2.showAlert(strings[18]);
   }

   // Builds the string table from two encoded chunks, each a sequence of length-prefixed pieces.
   public static void initStatics() {
      String[] table = new String[19];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunk = '\n';
      int pos = -1;
      for (int n = 0; length == 0 && n < table.length; n++) table[n] = "";
      outer:
      while(true) {
         pos++;
         String piece = length == 0 ? "" : data.substring(pos, pos + chunk);
         int phase = -1;
         while(true) {
            String decoded = length == 0 ? "" : decode(toChars(piece));
            switch(phase) {
               case 0:
                  table[count++] = decoded;
                  if((pos += chunk) < length) {
                     chunk = data.charAt(pos);
                     break;
                  }
                  strings = table;
                  return;
               default:
                  table[count++] = decoded;
                  if((pos += chunk) < length) {
                     chunk = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  length = "".length();
                  chunk = '\u000e';
                  pos = -1;
                  break;
            }
            pos++;
            piece = length == 0 ? "" : data.substring(pos, pos + chunk);
            phase = 0;
         }
      }
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x3a;
      }
      return chars;
   }

   private static String decode(char[] chars) {
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 7) {
            case 0:
               key = 112;
               break;
            case 1:
               key = 24;
               break;
            case 2:
               key = 75;
               break;
            case 3:
               key = 48;
               break;
            case 4:
               key = 41;
               break;
            case 5:
               key = 112;
               break;
            default:
               key = 58;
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
