/*
 * Builds outgoing messages one at a time. open creates a new Connection tagged with an opcode, the
 * send helpers write fields to its output, and close passes it to the shared timer and closes its
 * streams. Callers must call open before any send and close after the last one, because every
 * helper writes to whichever connection the latest open stored.
 */
package game;

import java.io.IOException;
import java.io.PrintStream;

public class PacketSender {
   private Timer timer;
   protected Connection connection;
   private static String logPrefix;

   static {
      Static.regClass(116);
      initStatics();
   }

   public PacketSender() {
      this.timer = GameContext.getTimer();
   }

   /**
    * IO errors are ignored, so a failed write leaves the message shorter with no signal to the
    * caller.
    */
   protected final void sendInt(int value) {
      try {
         this.connection.output.writeInt(value);
      } catch (IOException e) {
         ;
      }

   }

   protected final void sendByte(int value) {
      try {
         this.connection.output.writeByte(value);
      } catch (IOException e) {
         ;
      }

   }

   protected final void sendShort(int value) {
      try {
         this.connection.output.writeShort(value);
      } catch (IOException e) {
         ;
      }

   }

   public final void sendUTF(String text) {
      try {
         this.connection.output.writeUTF(text);
      } catch (IOException e) {
         ;
      }

   }

   /**
    * The connection is submitted before its streams are closed; if closing the buffer throws, the
    * output stream is not closed.
    */
   public final void close() {
      this.timer.submit(this.connection);
      Connection current = this.connection;

      try {
         if(current.buffer != null) {
            current.buffer.close();
         }

         if(current.output != null) {
            current.output.close();
         }
      } catch (IOException e) {
         ;
      }

   }

   public final void open(byte opcode) {
      boolean shouldLog = true;
      // Opcodes in this list skip the logging branch; for example 54 and 55, which
      // GameCommandSender uses for area and text messages.
      if(opcode == -97 || opcode == -98 || opcode == 54 || opcode == 55 || opcode == -80 || opcode == 51 || opcode == 53 || opcode == 57) {
         shouldLog = false;
      }

      if(shouldLog) {
         PrintStream out = System.out;
         logPrefix.concat(String.valueOf(opcode));
      }

      // Each open replaces the stored connection, so open again before close and the earlier
      // message is never submitted.
      this.connection = new Connection(opcode);
   }

   public static void initStatics() {
      logPrefix = decode(toChars(""));
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x52;
      }
      return chars;
   }

   /**
    * XORs each char with a key picked by its index modulo 7, so the pattern repeats every seven
    * chars.
    */
   private static String decode(char[] chars) {
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 7) {
            case 0:
               key = 65;
               break;
            case 1:
               key = 40;
               break;
            case 2:
               key = 16;
               break;
            case 3:
               key = 121;
               break;
            case 4:
               key = 17;
               break;
            case 5:
               key = 16;
               break;
            default:
               key = 82;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars);
   }

   public static void clears() {
      logPrefix = null;
   }
}
