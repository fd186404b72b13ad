/*
 * Sends a string body as an HTTP POST through the MIDP connection API and reports the outcome to a
 * GameListener. run() sets two header pairs taken from the decoded table rAll, then the content
 * type and length. It then writes the body and reads the status. On HTTP 200 the whole response is
 * read into a string and handed to onMessage. Any other status, or any exception, calls onError.
 * rAll is filled by initStatics when the class loads, and run() needs it to still be set, so
 * clears() must not run before a request.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpPostTask implements Runnable {
   private String contentType;
   private String url;
   private GameListener callback;
   private String body;
   private static String[] rAll;

   /**
    * Only stores the request parts; nothing is sent until run() is called.
    */
   public HttpPostTask(String body, String url, String contentType, GameListener callback) {
      this.callback = callback;
      this.body = body;
      this.url = url;
      this.contentType = contentType;
   }

   public final void run() {
      HttpConnection connection = null;
      DataOutputStream output = null;
      DataInputStream input = null;

      try {
         // READ_WRITE is needed because the body is written and the response is then read on the
         // same connection.
         HttpConnection opened = (HttpConnection)Connector.open(this.url, Connector.READ_WRITE);
         opened.setRequestProperty(rAll[5], rAll[3]);
         opened.setRequestProperty(rAll[6], rAll[1]);
         opened.setRequestProperty(rAll[2], this.contentType);
         // The length is counted in bytes of the platform's default encoding, the same conversion
         // used when the body is written, so a body of "abc" gives 3.
         int length = this.body.getBytes().length;
         opened.setRequestProperty(rAll[4], String.valueOf(length));
         opened.setRequestMethod("POST");
         connection = opened;
         output = connection.openDataOutputStream();
         output.write(this.body.getBytes());
         // Reading the response code completes the request. Only 200 counts as success; other 2xx
         // codes go to onError.
         if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
            input = connection.openDataInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int read;
            // Reads one byte at a time until read() returns -1 at the end of the stream.
            while((read = input.read()) != -1) {
               buffer.write(read);
            }

            String response = new String(buffer.toByteArray());
            closeQuietly(buffer);
            // The return still passes through finally, so every stream and the connection are
            // closed after the callback.
            this.callback.onMessage(response);
            return;
         }

         new StringBuffer(rAll[0]).append(connection.getResponseCode());
         this.callback.onError();
      } catch (Exception e) {
         e.getMessage();
         this.callback.onError();
         return;
      } finally {
         // Closes in this order: output, input, then connection. Each call ignores null, so a
         // failure partway through is handled.
         closeQuietly(output);
         closeQuietly(input);
         closeQuietly(connection);
      }

   }

   /**
    * Null and unlisted types are ignored, and IOException is swallowed, so one failed close cannot
    * stop the others in finally.
    */
   private static void closeQuietly(Object resource) {
      if (resource != null) {
         try {
            if (resource instanceof HttpConnection) {
               ((HttpConnection)resource).close();
            } else if (resource instanceof DataInputStream) {
               ((DataInputStream)resource).close();
            } else if (resource instanceof DataOutputStream) {
               ((DataOutputStream)resource).close();
            } else if (resource instanceof ByteArrayOutputStream) {
               ((ByteArrayOutputStream)resource).close();
            }
         } catch (IOException e) {
         }
      }

   }

   static {
      Static.regClass(103);
      initStatics();
   }

   public static void initStatics() {
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int length = packed.length();
      char chunk = '\f';
      int pos = -1;
      boolean lastPart = false;
      // When the packed text has no characters, every slot is filled with an empty string and the
      // decode loop is skipped.
      for (; length == 0 && count < decoded.length; count++) decoded[count] = "";

      // Two packed strings are read in turn; each chunk after the first is preceded by its length
      while(length > 0) {
         ++pos;
         // The first chunk is 12 characters at 0..11. After it, the character at 12 gives the next
         // length. If that length is 5, pos moves to 13 and the chunk is 13..17.
         char[] chars = packed.substring(pos, pos + chunk).toCharArray();
         // A one-character chunk gets an extra XOR with 94 on top of the keyed XOR below.
         if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 94);
         }

         for(int i = 0; chars.length > i; ++i) {
            int key;
            switch(i % 7) {
            case 0:
               key = 85;
               break;
            case 1:
               key = 126;
               break;
            case 2:
               key = 65;
               break;
            case 3:
               key = 89;
               break;
            case 4:
               key = 75;
               break;
            case 5:
               key = 9;
               break;
            default:
               key = 94;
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
            chunk = '\f';
            pos = -1;
         }
      }

      // The table is published only after all chunks are decoded.
      rAll = decoded;
   }

   public static void clears() {
      rAll = null;
   }
}
