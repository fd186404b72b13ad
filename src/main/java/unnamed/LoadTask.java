package unnamed;

import java.util.Hashtable;

public final class LoadTask implements Action {

	private ConfigLoader owner;
	private final DataMap data;

	static {
		Static.regClass(108);
		initStatics();
	}
	
	LoadTask(ConfigLoader owner, DataMap data) {
		this.owner = owner;
		this.data = data;
	}

	public final void run() {
		try {
			RecordStore2.cache = null;
			RecordStore2 store = RecordStore2.open();
			store.write(new Hashtable(), s[0], this.data.getString(s[1]), (byte) -1);
			Log.recordStore = RecordStore2.open();
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	// Builds the string table from its encoded form.
	public static void initStatics() {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\u000f';
		int pos = -1;
		while (true) {
			pos++;
			String value = decode(prepare(packed.substring(pos, pos + partLength)));
			decoded[count++] = value;
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		s = decoded;
	}

	private static char[] prepare(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 31;
					break;
				case 4:
					key = 21;
					break;
				case 5:
					key = 85;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	public static void clears() {
		s = null;
	}
	
	private static String[] s;
}
