/*
 * Shifts each 6-bit character value into an accumulator and emits a byte whenever 8 or more bits
 * are held.
 */
package game;

/* Base64 decoding (A-Z a-z 0-9 + /, '=' padding; other characters skipped). */
public final class Codec {
	public static byte[] decode(String text) {
		// The upper bound is length*3/4: 8 characters give at most 6 bytes. Padding and skipped
		// characters can yield fewer, so the output is trimmed at the end.
		byte[] out = new byte[text.length() * 3 / 4];
		int count = 0;
		int bits = 0;
		int held = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int value;
			if (c >= 'A' && c <= 'Z') {
				value = c - 'A';
			} else if (c >= 'a' && c <= 'z') {
				value = c - 'a' + 26;
			} else if (c >= '0' && c <= '9') {
				value = c - '0' + 52;
			} else if (c == '+') {
				value = 62;
			} else if (c == '/') {
				value = 63;
			} else {
				continue;
			}
			bits = bits << 6 | value;
			held += 6;
			if (held >= 8) {
				held -= 8;
				// After two characters 12 bits are held, so one byte is emitted and 4 bits remain;
				// fewer than 8 bits left at the end are dropped.
				out[count++] = (byte) (bits >> held);
			}
		}
		byte[] result = new byte[count];
		System.arraycopy(out, 0, result, 0, count);
		return result;
	}
}
