package unnamed;

import java.util.Vector;

public final class OptionsMenu implements Command2 {

	private GameScreen owner;

	private static String[] labels;

	static {
		Static.regClass(34);
		initStatics();
	}

	OptionsMenu(final GameScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void execute() {
		final Vector menuItems = new Vector();
		menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(StringTable.selectByFlag(!Settings4.enabled))).append(labels[1]).toString(), new ActionOne(this)));
		menuItems.addElement(new MenuItem(labels[0], new ActionTwo(this)));
		MenuManager.getInstance().showMenu(menuItems, 0);
	}

	public static void initStatics() {
		final String[] decoded = new String[2];
		int decodedIdx = 0;
		final String encodedData = "";
		final int totalLen = "".length();
		char partLen = '\u0007';
		int startOffset = -1;
		while (true) {
			startOffset++;
			final String plaintext = decodeString(xorDecodeChars(encodedData.substring(startOffset, startOffset + partLen)));
			decoded[decodedIdx++] = plaintext;
			if ((startOffset += partLen) >= totalLen) {
				break;
			}
			partLen = encodedData.charAt(startOffset);
		}
		labels = decoded;
	}

	private static char[] xorDecodeChars(final String encoded) {
		final char[] charArray = encoded.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 0x79;
		}
		return charArray;
	}

	private static String decodeString(final char[] chars) {
		final int n = chars.length;
		for (int i = 0; n > i; i++) {
			final char ch = chars[i];
			int xorKey;
			switch (i % 7) {
			case 0:
				xorKey = 39;
				break;
			case 1:
				xorKey = 48;
				break;
			case 2:
				xorKey = 19;
				break;
			case 3:
				xorKey = 80;
				break;
			case 4:
				xorKey = 120;
				break;
			case 5:
				xorKey = 16;
				break;
			default:
				xorKey = 121;
				break;
			}
			chars[i] = (char) (ch ^ xorKey);
		}
		return new String(chars);
	}

	public static void clears() {
		labels = null;
	}
}
