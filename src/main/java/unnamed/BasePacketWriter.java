/*
 * Base for packet writers: open makes a Connection for an opcode and keeps it in output, the send
 * methods write values to its out stream, and flush hands it back to the tracker taken at
 * construction and then closes its streams. Callers must call open before any send and call flush
 * last; send methods drop any IOException.
 */
package unnamed;

import java.io.IOException;

public class BasePacketWriter {

	protected Connection output;
	private ConnectionTracker tracker;

	static {
		Static.regClass(116);
		initStatics();
	}
	
	public BasePacketWriter() {
		this.tracker = NetworkManager.getTracker();
	}
	
	protected final void sendInt(int n) {
		try {
			output.out.writeInt(n);
		} catch (IOException e) {}
	}
	
	protected final void sendByte(int n) {
		try {
			output.out.writeByte(n);
		} catch (IOException e) {}
	}
	
	protected final void sendShort(int n) {
		try {
			output.out.writeShort(n);
		} catch (IOException e) {}
	}
	
	public final void sendUTF(String s) {
		try {
			output.out.writeUTF(s);
		} catch (IOException e) {}
	}
	
	public final void flush() {
		// The connection is released to the tracker before either stream is closed.
		tracker.release(output);
		Connection con = output;
		try {
			// Either stream may be null, so each is checked on its own.
			if (con.in != null) {
				con.in.close();
			}
			if (con.out != null) {
				con.out.close();
			}
		} catch (IOException e) {}
	} 
	
	public final void open(byte opcode) {
		if (opcode != -97 &&
			opcode != -98 &&
			opcode != 54 &&
			opcode != 55 &&
			opcode != -80 &&
			opcode != 51 &&
			opcode != 53 &&
			opcode != 57) {
			strings.concat(String.valueOf(opcode));
		}
		this.output = new Connection(opcode);
	}

	// Builds the string table from its encoded form.
	public static void initStatics() {
		strings = decode(prepare(""));
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// A one-character input gets an extra XOR on that character before decode runs.
		if (chars.length < 2) {
			chars[0] ^= 0x52;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		// The key cycles every seven characters, so index 9 gives 9 % 7 = 2 and uses key 16.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 121;
					break;
				case 4:
					key = 17;
					break;
				case 5:
					key = 16;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * initStatics builds the table again after this.
	 */
	public static void clears() {
		strings = null;
	}
	
	private static String strings;
}
