/*
 * Recursive-descent parser in which one shared cell, pos[0], is the read position for every
 * helper, so the parsing of a nested map or list resumes right where the inner value ended. peek()
 * skips characters at or below space and returns the next character without consuming it. expect()
 * consumes one required character or throws IllegalArgumentException. The getters look up a key
 * and cast or convert the stored value.
 */
package game;

import java.util.Hashtable;
import java.util.Vector;

/* A JSON object read from text; nested objects are DataMaps, arrays DataLists, numbers Integer/Long/Double. */
public class DataMap {
	private final Hashtable values = new Hashtable();

	public DataMap(String text) {
		// The position starts at 0, so the text must begin with '{' after optional whitespace;
		// anything after the matching '}' is ignored.
		this(text, new int[1]);
	}

	private DataMap(String text, int[] pos) {
		expect(text, pos, '{');
		// An empty object "{}" is consumed here and leaves the map empty.
		if (peek(text, pos) == '}') {
			pos[0]++;
			return;
		}
		while (true) {
			skip(text, pos);
			String key = readString(text, pos);
			expect(text, pos, ':');
			Object value = readValue(text, pos);
			// A JSON null is not stored, so its key reads as absent; a repeated key keeps its last
			// value.
			if (value != null) {
				values.put(key, value);
			}
			if (peek(text, pos) == ',') {
				pos[0]++;
				continue;
			}
			expect(text, pos, '}');
			return;
		}
	}

	public final String getString(String key) {
		// A missing key throws NullPointerException; a number is returned as its string, e.g. 5
		// gives "5".
		return values.get(key).toString();
	}

	public final int getInt(String key) {
		// The cast keeps only the low 32 bits: 3000000000 becomes -1294967296.
		return (int) getLong(key);
	}

	public final long getLong(String key) {
		Object value = values.get(key);
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		}
		if (value instanceof Long) {
			return ((Long) value).longValue();
		}
		// Any other value is parsed from its string, so a Double such as 1.5 throws
		// NumberFormatException.
		return Long.parseLong(value.toString());
	}

	public final boolean getBoolean(String key) {
		// Throws ClassCastException when the value is not a boolean, and NullPointerException when
		// the key is missing.
		return ((Boolean) values.get(key)).booleanValue();
	}

	public final DataList getList(String key) {
		return (DataList) values.get(key);
	}

	private static Object readValue(String text, int[] pos) {
		char c = peek(text, pos);
		if (c == '{') {
			return new DataMap(text, pos);
		}
		if (c == '[') {
			pos[0]++;
			Vector items = new Vector();
			if (peek(text, pos) == ']') {
				pos[0]++;
				return new DataList(items);
			}
			while (true) {
				// Elements are read with the same readValue, so a list can hold nulls, numbers,
				// strings, maps and lists.
				items.addElement(readValue(text, pos));
				if (peek(text, pos) == ',') {
					pos[0]++;
					continue;
				}
				expect(text, pos, ']');
				return new DataList(items);
			}
		}
		if (c == '"') {
			return readString(text, pos);
		}
		int start = pos[0];
		// A bare word runs until whitespace, a comma or a closing bracket, so "12}" yields "12".
		while (pos[0] < text.length() && text.charAt(pos[0]) > ' ' && text.charAt(pos[0]) != ','
				&& text.charAt(pos[0]) != '}' && text.charAt(pos[0]) != ']') {
			pos[0]++;
		}
		String word = text.substring(start, pos[0]);
		// true and false are told apart by the first character only.
		if (c == 't' || c == 'f') {
			return new Boolean(c == 't');
		}
		if (c == 'n') {
			return null;
		}
		// A dot or an exponent makes a Double, e.g. "1.5" or "2e3".
		if (word.indexOf('.') >= 0 || word.indexOf('e') >= 0 || word.indexOf('E') >= 0) {
			return new Double(Double.parseDouble(word));
		}
		long number = Long.parseLong(word);
		// 42 fits in an int and becomes an Integer; 3000000000 does not and stays a Long.
		if (number == (int) number) {
			return new Integer((int) number);
		}
		return new Long(number);
	}

	private static String readString(String text, int[] pos) {
		expect(text, pos, '"');
		StringBuffer out = new StringBuffer();
		while (true) {
			// An unterminated string runs off the end, and charAt throws
			// StringIndexOutOfBoundsException.
			char c = text.charAt(pos[0]++);
			if (c == '"') {
				return out.toString();
			}
			if (c != '\\') {
				out.append(c);
				continue;
			}
			c = text.charAt(pos[0]++);
			switch (c) {
				case 'b':
					out.append('\b');
					break;
				case 'f':
					out.append('\f');
					break;
				case 'n':
					out.append('\n');
					break;
				case 'r':
					out.append('\r');
					break;
				case 't':
					out.append('\t');
					break;
				case 'u':
					out.append((char) Integer.parseInt(text.substring(pos[0], pos[0] + 4), 16));
					pos[0] += 4;
					break;
				default:
					// Any other escaped character, such as a quote, a backslash or a slash, is
					// appended as itself.
					out.append(c);
			}
		}
	}

	private static void skip(String text, int[] pos) {
		while (pos[0] < text.length() && text.charAt(pos[0]) <= ' ') {
			pos[0]++;
		}
	}

	private static char peek(String text, int[] pos) {
		skip(text, pos);
		// At the end of the text charAt throws, so truncated input fails here.
		return text.charAt(pos[0]);
	}

	private static void expect(String text, int[] pos, char c) {
		if (peek(text, pos) != c) {
			throw new IllegalArgumentException();
		}
		pos[0]++;
	}
}
