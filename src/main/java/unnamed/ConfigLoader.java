package unnamed;

import a.GameMidlet;

public final class ConfigLoader implements MessageHandler {

	private ConfigService owner;
	private final ConfigCipher decoder;

	static {
		Static.regClass(107);
		initStatics();
	}
	
	ConfigLoader(ConfigService owner, ConfigCipher decoder) {
		this.owner = owner;
		this.decoder = decoder;
	}

	public final void load(String json) {
		try {
			DataMap dataMap = ConfigService.dataMap = new DataMap(decoder.decrypt(json));
			Log.show(dataMap.getString(strings[10]));
			if (dataMap.getString(strings[16]).equals(GameMidlet.instance.getAppProperty(strings[12]))) {
				Log.schedule(dataMap.getString(strings[2]), new LoadTask(this, dataMap));
			} else {
				Log.schedule(dataMap.getString(strings[14]));
			}
			if (dataMap.getBoolean(strings[17])) {
				ActionHandler.ready = true;
				String[] parts = StringTable.split(ActionHandler.nameList = dataMap.getString(strings[7]).toLowerCase(), "");
				for (int i = 0; i < parts.length; i++)
					ActionHandler.names.addElement(parts[i]);
				ActionHandler.name = dataMap.getString(strings[5]);
				ActionHandler.label = dataMap.getString(strings[15]);
				ActionHandler.entries = StringTable.split(dataMap.getString(strings[9]), "");
				ActionHandler.restDelay = dataMap.getInt(strings[8]);
				ActionHandler.fallbackScreen = dataMap.getString(strings[3]);
				ActionHandler.enabled = dataMap.getBoolean(strings[1]);
				String[] values;
				ActionHandler.levels = new int[(values = StringTable.split(dataMap.getString(strings[4]), "")).length];
				for (int i = 0; i < values.length; i++)
					ActionHandler.levels[i] = Integer.parseInt(values[i]);
				String[] keys = StringTable.split(dataMap.getString(strings[6]), "");
				for (int i = 0; i < keys.length; i++)
					ResourceIndex.names.addElement(keys[i]);
				ActionHandler.playerName = dataMap.getString(strings[0]);
				ActionHandler.slot = dataMap.getInt(strings[11]);
				ActionHandler.maxLevel = dataMap.getInt(strings[13]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void start() {
		Log.schedule(strings[18]);
	}

	// Builds the string table from its encoded form.
	public static void initStatics() {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int length = ""
				.length();
		char partLength = '\n';
		int pos = -1;
		outer: while (true) {
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				String value = decode(prepare(part));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += partLength) < length) {
							partLength = packed.charAt(pos);
							break;
						}
						strings = decoded;
						return;
					default:
						decoded[count++] = value;
						if ((pos += partLength) < length) {
							partLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						length = ""
								.length();
						partLength = '\u000e';
						pos = -1;
						break;
				}
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3a;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 48;
					break;
				case 4:
					key = 41;
					break;
				case 5:
					key = 112;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	public static void clears() {
		strings = null;
	}
	
	private static String[] strings;
}
