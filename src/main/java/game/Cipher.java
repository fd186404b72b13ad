/*
 * decrypt() turns Base64 text into bytes through Codec, XORs them with the key, and reads the
 * result as UTF-8.
 */
package game;

/* Reply decryption: the text is Base64 of the UTF-8 bytes XORed with the key, repeating (an empty key leaves them as they are). */
public final class Cipher {
	private final byte[] key;

	public Cipher(byte[] key) {
		this.key = key;
	}

	public final String decrypt(String text) throws java.io.UnsupportedEncodingException {
		byte[] data = Codec.decode(text);
		if (key.length > 0) {
			for (int i = 0; i < data.length; i++) {
				// The key index wraps around: with a 3-byte key, byte 4 is XORed with key[1].
				data[i] ^= key[i % key.length];
			}
		}
		return new String(data, "UTF-8");
	}
}
