/*
 * toBytes passes the whole string to Codec.decode.
 */
package game;

/* Bytes of a text field carried in Base64, as Codec reads it. */
public final class TextCodec {
	public static byte[] toBytes(String text) {
		return Codec.decode(text);
	}
}
