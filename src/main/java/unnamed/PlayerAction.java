/*
 * Holds an action on a target player and sends it through GamePacketWriter when execute runs. When
 * the player's name matches the first string-table entry and the value is zero, action codes 11,
 * 12, 7 and 8 take special routes: bursts of packets, or a PlayerActionTask on a new thread. All
 * other cases either open an input dialog handled by PlayerActionConfirm, when confirmMode is set,
 * or send one packet carrying id, value and code. The static accessors let helper classes read the
 * private fields.
 */
package unnamed;

import java.io.PrintStream;

public final class PlayerAction implements Command2 {
   private String name;
   private int playerId;
   private int value;
   private int actionCode;
   public static boolean active = false;
   public static boolean confirmMode;
   private static String[] strings;

   static {
      Static.regClass(59);
   }

   public PlayerAction(String name, int playerId, int value, int actionCode) {
      this.name = name;
      this.playerId = playerId;
      this.value = value;
      this.actionCode = actionCode;
   }

   public final void execute() {
      PlayerEntity player;
      // findPlayer may return null, in which case the special routes are skipped and the general
      // path below runs.
      if((player = Settings3.findPlayer(this.playerId)) != null && player.name.equalsIgnoreCase(strings[0]) && this.value == 0) {
         // Code 11 sends one round: three code-9 packets, then one code-4 packet.
         if(this.actionCode == 11) {
            this.sendRepeat(1);
            return;
         }

         if(this.actionCode == 12) {
            PlayerAction action = this;

            // The loop body runs once: three rounds from sendRepeat (twelve packets), then one
            // code-5 packet.
            for(int i = 0; i <= 0; ++i) {
               action.sendRepeat(3);
               GamePacketWriter.getInstance().sendMixedShort(action.playerId, 0, 5);
            }

            return;
         }

         // Codes 7 and 8 run on their own thread, so execute returns without waiting for the task.
         if(this.actionCode == 7 || this.actionCode == 8) {
            (new Thread(new PlayerActionTask(this, this.actionCode, this.playerId))).start();
            return;
         }
      }

      // In confirm mode the dialog's text box is shown and emptied, and PlayerActionConfirm
      // receives this action so it can read its fields later.
      if(confirmMode) {
         Log.inputDialog.open(strings[1], new PlayerActionConfirm(this), 1);
         Log.inputDialog.textBox.setVisible(true);
         Log.inputDialog.textBox.setText(String.valueOf(""));
      } else {
         PrintStream out = System.out;
         new StringBuffer(String.valueOf(this.playerId)).append("").append(this.value).append("").append(this.actionCode);
         GamePacketWriter.getInstance().sendMixedShort(this.playerId, this.value, this.actionCode);
      }
   }

   /**
    * Sends three code-9 packets with value 0; the argument plays no part.
    */
   private void sendPrepare(int unused) {
      for(int i = 0; i < 3; ++i) {
         GamePacketWriter.getInstance().sendMixedShort(this.playerId, 0, 9);
      }

   }

   private void sendRepeat(int count) {
      for(int i = 0; i < count; ++i) {
         this.sendPrepare(3);
         GamePacketWriter.getInstance().sendMixedShort(this.playerId, 0, 4);
      }

   }

   /**
    * Package-level accessors that let helper classes read the private fields.
    */
   static int getPlayerId(PlayerAction action) {
      return action.playerId;
   }

   static int getValue(PlayerAction action) {
      return action.value;
   }

   static int getActionCode(PlayerAction action) {
      return action.actionCode;
   }

   // Decodes the packed string table.
   public static void initStatics() {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 12;
      int pos = -1;

      while(true) {
         // pos starts at -1, so the first chunk starts at 0; after that, the increment steps past
         // the length char that precedes each later chunk.
         pos++;
         String value = decode(toMaskedChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         // The char right after a chunk gives the next chunk's length; reading stops once pos
         // reaches the end of the packed text.
         if((pos += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      strings = decoded;
      // Initialisation also turns confirm mode off.
      confirmMode = false;
   }

   /**
    * Same conversion as in the other classes, but a one-character text is XORed with 3.
    */
   private static char[] toMaskedChars(String text) {
      char[] chars;
      if((chars = text.toCharArray()).length < 2) {
         chars[0] = (char)(chars[0] ^ 3);
      }

      return chars;
   }

   /**
    * XORs each char with one of seven fixed keys, picked by its index mod 7.
    */
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 7) {
         case 0:
            key = 119;
            break;
         case 1:
            key = 84;
            break;
         case 2:
            key = 91;
            break;
         case 3:
            key = 63;
            break;
         case 4:
            key = 99;
            break;
         case 5:
            key = 54;
            break;
         default:
            key = 3;
            break;
         }
         chars[i] = (char)(c ^ key);
      }

      return new String(chars);
   }

   static {
      // Placed after the registering block, so strings is filled when class initialisation ends,
      // before any execute can run.
      initStatics();
   }

   public static void clears() {
      active = false;
      confirmMode = false;
      strings = null;
   }
}
