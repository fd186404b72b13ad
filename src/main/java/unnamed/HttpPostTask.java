/*
 * Sends a string body to a URL by HTTP on whatever thread runs this Runnable, and reports the
 * outcome to a MessageHandler. The constructor only stores the request data. run opens a
 * read-write connection, sets four request properties and the method from the decoded strings
 * table, and writes the body. On a 200 reply it reads the whole response and passes it to
 * handleReply; any other status or any exception leads to showMessage. The static initializer
 * fills the table before any instance can run, and clearStatics empties it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpPostTask implements Runnable {
    private String url;
    private MessageHandler listener;
    private String body;
    private String contentType;
    /**
     * Eight decoded entries, filled once by initStrings when the class loads. run reads indexes 1
     * to 7 for the request properties and method, and index 0 on the non-200 path.
     */
    private static String[] strings;
    static {Static.regClass(103);initStrings();}

    /**
     * Only stores the arguments, with body coming before url; no connection is opened until run.
     */
    public HttpPostTask(String body, String url, String contentType, MessageHandler listener) {
        this.listener = listener;
        this.body = body;
        this.url = url;
        this.contentType = contentType;
    }

    public final void run() {
        // These start as null so the finally block can close exactly what was opened before any
        // failure.
        HttpConnection connection = null;
        DataOutputStream out = null;
        DataInputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(this.url, Connector.READ_WRITE);
            String[] strings = HttpPostTask.strings;
            connection.setRequestProperty(strings[5], strings[3]);
            connection.setRequestProperty(strings[6], strings[1]);
            connection.setRequestProperty(strings[2], contentType);
            // The length is the byte count of body.getBytes() in the default encoding, the same
            // bytes written on the next line; for example "a=1" gives 3.
            connection.setRequestProperty(strings[4], String.valueOf(body.getBytes().length));
            connection.setRequestMethod(strings[7]);
            (out = connection.openDataOutputStream()).write(body.getBytes());
            // getResponseCode sends the request and waits for the status line, so every request
            // property and the method must already be set above.
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                in = connection.openDataInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Reads one byte at a time until read returns -1 at end of stream; the write
                // happens in the loop's update clause.
                for (int b = 0; (b = in.read()) != -1; buffer.write(b)) {
                }
                // The bytes are turned into a String with the platform default encoding.
                String reply = new String(buffer.toByteArray());
                closeQuietly(buffer);
                listener.handleReply(reply);
            } else {
                // Any status other than 200 ends here, including other 2xx codes such as 201.
                MessageHandler handler = this.listener;
                new StringBuffer(HttpPostTask.strings[0]).append(connection.getResponseCode());
                handler.showMessage();
            }
        } catch (Exception e) {
            // Catches failures from opening, from writing and reading, and also any exception
            // thrown inside handleReply, so showMessage can follow a handleReply call.
            MessageHandler handler = this.listener;
            e.getMessage();
            handler.showMessage();
        } finally {
            // Closes the output stream, then the input stream, then the connection. Each call does
            // nothing if that resource was never opened.
            closeQuietly(out);
            closeQuietly(in);
            closeQuietly(connection);
        }
    }

    /**
     * Takes an Object and tests each concrete type in turn. It ignores null and types it does not
     * list, and swallows an IOException from close.
     */
    private static void closeQuietly(Object closeable) {
        if (closeable == null) return;
        try {
            if (closeable instanceof HttpConnection) {
                ((HttpConnection) closeable).close();
            } else if (closeable instanceof DataInputStream) {
                ((DataInputStream) closeable).close();
            } else if (closeable instanceof DataOutputStream) {
                ((DataOutputStream) closeable).close();
            } else if (closeable instanceof ByteArrayOutputStream) {
                ((ByteArrayOutputStream) closeable).close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Rebuilds the eight-entry table. The length of each chunk is the char just before it. The
     * default branch decodes the first block, then switches to the second block, where pass 0
     * decodes the rest. Only when the second block ends is temp published to strings.
     */
    public static void initStrings() {
        // Entries are stored as length-prefixed chunks in two packed blocks.
        String[] temp = new String[8];
        int idx = 0;
        String packed = "";
        int length = "".length();
        // The first chunk's length comes from this constant, not from the block; every later chunk
        // length is read from the block itself.
        char size = '\f';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + size);
            int pass = -1;
            while (true) {
                String value = xorDecode(toKeyChars(chunk));
                switch (pass) {
                    case 0:
                        temp[idx++] = value;
                        // Moves pos past the chunk just stored. If pos is still inside the block,
                        // the char there gives the next chunk's length.
                        if ((pos += size) < length) {
                            size = packed.charAt(pos);
                            break;
                        }
                        strings = temp;
                        return;
                    default:
                        temp[idx++] = value;
                        if ((pos += size) < length) {
                            size = packed.charAt(pos);
                            continue outer;
                        }
                        // Switches to the second block, with its own first chunk length, and from
                        // then on every entry goes through pass 0.
                        packed = "";
                        length = "".length();
                        size = '\f';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + size);
                pass = 0;
            }
        }
    }

    /**
     * A one-char string gets an extra XOR with 94 before xorDecode runs; longer strings pass
     * through unchanged.
     */
    private static char[] toKeyChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) ch[0] ^= 94;
        return ch;
    }

    /**
     * XORs each char in place with a key picked by i % 7, so the pattern repeats every seven
     * chars; index 8 uses the same key as index 1 (126). Applying the same keys again restores the
     * input.
     */
    private static String xorDecode(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0: ch[i] ^= 85; break;
                case 1: ch[i] ^= 126; break;
                case 2: ch[i] ^= 65; break;
                case 3: ch[i] ^= 89; break;
                case 4: ch[i] ^= 75; break;
                case 5: ch[i] ^= 9; break;
                default: ch[i] ^= 94;
            }
        }
        return new String(ch);
    }

    /**
     * After this, the table must be filled by initStrings again before run can use it.
     */
    public static void clearStatics() {
        strings = null;
    }
}
