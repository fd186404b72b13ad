/*
 * Sends a command made of a channel, a type and a code through GameCommandSender, with special
 * cases for one channel. Those cases apply when Settings3 finds the channel, its name equals
 * strings[0] ignoring case, and the type is 0. Codes 11 and 12 then expand into fixed packet
 * sequences, and codes 7 and 8 run on a new ActionTask thread. Anything else is sent as is, unless
 * the static offline flag is set; in that case a dialog with an input field and a ConfirmListener
 * is shown instead. The static getters let package helpers read the private fields.
 */
package game;

import java.io.PrintStream;

public final class NetAction implements Action {
	private String label;
	private int channel;
	private int type;
	private int code;
	public static boolean enabled;
	public static boolean offline;
	private static String[] strings;
	
	// Decodes the class's string table.
	public static void initStatics() {
		String[] decoded = new String[2];
		int count = 0;
		String source = "";
		int sourceLen = "".length();
		int step = 12;
		int position = -1;
		// With an empty source, both slots are filled first so no lookup returns null.
		for (; sourceLen == 0 && count < decoded.length; count++) decoded[count] = "";
		// Each run of step characters is one entry, and the character after it gives the next
		// run's length.
		while (sourceLen > 0) {
			position++;
			String result = decodeString(decodeChars(source.substring(position, position + step)));
			decoded[count++] = result;
			if ((position += step) >= sourceLen) {
				break;
			}
			step = source.charAt(position);
		}
		strings = decoded;
		// Each initialisation starts online.
		offline = false;
	}
	
	public NetAction(String label, int channel, int type, int code) {
		this.label = label;
		this.channel = channel;
		this.type = type;
		this.code = code;
	}
	
	public final void execute() {
		ChannelInfo info;
		// All three conditions must hold; otherwise even codes 7, 8, 11 and 12 take the plain path
		// below.
		if (((info = Settings3.findChannel(channel)) != null) && (info.name.equalsIgnoreCase(strings[0])) && (type == 0)) {
			if (code == 11) {
				// This sends three (0,9) packets, then one (0,4).
				sendSequence(1);
				return;
			}
			if (code == 12) {
				for (int n = 0; n <= 0; n++) {
					// The body runs once: three rounds of three (0,9) plus one (0,4), which is 12
					// packets, followed by a single (0,5).
					sendSequence(3);
					GameCommandSender.getInstance().sendIntByteShort(channel, 0, 5);
				}
				return;
			}
			if ((code == 7) || (code == 8)) {
				// execute returns without waiting; ActionTask receives this action along with the
				// code and channel.
				new Thread(new ActionTask(this,code, channel)).start();
				return;
			}
		}
		if (offline) {
			Display2.dialog.show(strings[1], new ConfirmListener(this), 1);
			Display2.dialog.inputField.setEnabled(true);
			// The input field is enabled and cleared before the user types.
			Display2.dialog.inputField.setText(String.valueOf(""));
		} else {
			PrintStream out = System.out;
			new StringBuffer().append(channel).append("").append(type).append("").append(code);
			GameCommandSender.getInstance().sendIntByteShort(channel, type, code);
		}
	}
	
	/**
	 * Sends (0,9) three times on this action's channel.
	 */
	private void sendRepeated(int count) {
		for (int n = 0; n < 3; n++) {
			GameCommandSender.getInstance().sendIntByteShort(channel, 0, 9);
		}
	}
	
	/**
	 * Each round sends three (0,9) packets, then one (0,4).
	 */
	private void sendSequence(int count) {
		for (int n = 0; n < count; n++) {
			sendRepeated(3);
			GameCommandSender.getInstance().sendIntByteShort(channel, 0, 4);
		}
	}
	
	static int getChannel(NetAction net) {
		return net.channel;
	}
	
	static int getType(NetAction net) {
		return net.type;
	}
	
	static int getCode(NetAction net) {
		return net.code;
	}
	
	private static char[] decodeChars(String input) {
		char[] charArr = input.toCharArray();
		if (charArr.length < 2) {
			charArr[0] = (char)(charArr[0] ^ 3);
		}
		return charArr;
	}

	/**
	 * XORs each character in place with a key chosen by index mod 7.
	 */
	private static String decodeString(char[] charArr) {
		int i = (charArr).length;
		int j = 0;
		
		i = i;
		while (i > j) {
			
			int modVal = j%7;
			switch (modVal) {
			case 0:
				charArr[j] = (char)((charArr[j]) ^ 119);
				break;
			case 1:
				charArr[j] = (char)((charArr[j]) ^ 84);
				break;
			case 2:
				charArr[j] = (char)((charArr[j]) ^ 91);
				break;
			case 3:
				charArr[j] = (char)((charArr[j]) ^ 63);
				break;
			case 4:
				charArr[j] = (char)((charArr[j]) ^ 99);
				break;
			case 5:
				charArr[j] = (char)((charArr[j]) ^ 54);
				break;
			case 6:
			default:
				charArr[j] = (char)((charArr[j]) ^ 3);
				break;
			}
			
			
			i = i;
			j++;
		}
		return new String(charArr);
	}
	
	public static void clears(){
		
		enabled = false;
		offline = false;
		strings = null;
	}

	static {
		// Registers this class under id 59 before building its statics.
		Static.regClass(59);
		initStatics();
	}
}
