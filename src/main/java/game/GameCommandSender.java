package game;

import b.a.GameMidlet;

import java.io.IOException;
import java.io.PrintStream;

public final class GameCommandSender extends PacketSender
{
   private static GameCommandSender instance;
   private static String[] strings;

   static {
      Static.regClass(23);
      initStatics();
   }

   public static GameCommandSender getInstance() {
      if(instance == null) {
         instance = new GameCommandSender();
      }

      return instance;
   }

   public final void sendPosition(int level, int attempt) {
      PrintStream out = System.out;
      new StringBuffer(strings[0]).append(level).append(strings[4]).append(attempt);
      if(SceneManager.state == 0) {
         Display2.refresh();
      }

      this.open((byte)50);

      try {
         this.connection.output.writeByte(level);
         this.connection.output.writeByte(attempt);
         this.connection.output.writeShort(Settings3.targetX);
         this.connection.output.writeShort(Settings3.targetY);
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.close();
   }

   public final void sendArea(int x, int y, int type, int size) {
      this.open((byte)54);

      try {
         this.connection.output.writeShort(x);
         this.connection.output.writeShort(y);
         this.connection.output.writeByte(type);
         this.connection.output.writeShort(size);
      } catch (IOException e) {
         ;
      }

      this.close();
   }

   public final void sendText(String text) {
      if(GameMidlet.pageSize == 10) {
         this.open((byte)77);
      } else {
         this.open((byte)55);
      }

      this.sendUTF(text);
      this.close();
   }

   public final void sendValue(int value) {
      this.open((byte)-21);
      this.sendInt(value);
      this.close();
   }

   public final void sendFlag(int id, boolean flag) {
      this.open((byte)-19);

      try {
         this.connection.output.writeInt(id);
         this.connection.output.writeBoolean(flag);
      } catch (IOException e) {
         ;
      }

      this.close();
   }

   public final void sendEntry(int id, int amount, int type) {
      PrintStream out = System.out;
      new StringBuffer(strings[3]).append(id).append(strings[2]).append(GameMidlet.world.id);
      this.open((byte)58);

      try {
         this.connection.output.writeInt(id);
         this.connection.output.writeShort(amount);
         this.connection.output.writeByte(type);
      } catch (IOException e) {
         ;
      }

      this.close();
   }

   public final void sendPair(int id, int amount) {
      this.open((byte)59);

      try {
         this.connection.output.writeInt(id);
         this.connection.output.writeShort(amount);
      } catch (IOException e) {
         ;
      }

      this.close();
   }

   public final void sendId(int id) {
      PrintStream out = System.out;
      strings[1].concat(String.valueOf(id));
      this.open((byte)-22);
      this.sendInt(id);
      this.close();
   }

   public final void sendByteValue(byte value) {
      this.open((byte)60);
      this.sendByte(value);
      this.close();
   }

   public final void sendShortValue(short value) {
      this.open((byte)-38);
      this.sendShort(value);
      this.close();
   }

   public final void sendBytes(byte[] data) {
      this.open((byte)84);

      try {
         this.connection.output.writeBoolean(true);
         this.connection.output.writeByte(data.length);

         for(int i = 0; i < data.length; ++i) {
            this.connection.output.writeByte(data[i]);
         }
      } catch (Exception e) {
         ;
      }

      this.close();
   }

   public final void sendPing() {
      this.open((byte)85);
      this.close();
   }

   public final void sendByteInt(int type, int value) {
      this.open((byte)-68);

      try {
         this.connection.output.writeByte(type);
         this.connection.output.writeInt(value);
      } catch (Exception e) {
         ;
      }

      this.close();
   }

   public final void sendIntBytes(int id, int first, int second) {
      this.open((byte)-77);

      try {
         this.connection.output.writeInt(id);
         this.connection.output.writeByte(first);
         this.connection.output.writeByte(second);
      } catch (Exception e) {
         ;
      }

      this.close();
   }

   public final void sendIntByteShort(int id, int type, int amount) {
      this.open((byte)-78);

      try {
         this.connection.output.writeInt(id);
         this.connection.output.writeByte(type);
         this.connection.output.writeShort(amount);
      } catch (Exception e) {
         ;
      }

      this.close();
   }

   public final void sendIntWithZero(int value) {
      this.open((byte)89);

      try {
         this.connection.output.writeByte(0);
         this.connection.output.writeInt(value);
      } catch (Exception e) {
         ;
      }

      this.close();
   }

   public final void sendByteByte(int first, int second) {
      PrintStream out = System.out;
      this.open((byte)93);

      try {
         this.connection.output.writeByte(first);
         this.connection.output.writeByte(second);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.close();
   }

   // Builds the string table from two encoded chunks, each a sequence of length-prefixed pieces.
   public static void initStatics() {
      String[] table = new String[5];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunk = '\f';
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
         chars[0] ^= 0x1d;
      }
      return chars;
   }

   private static String decode(char[] chars) {
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 7) {
            case 0:
               key = 29;
               break;
            case 1:
               key = 71;
               break;
            case 2:
               key = 32;
               break;
            case 3:
               key = 45;
               break;
            case 4:
               key = 62;
               break;
            case 5:
               key = 115;
               break;
            default:
               key = 29;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars);
   }

   public static void clears() {
      instance = null;
      strings = null;
   }
}
