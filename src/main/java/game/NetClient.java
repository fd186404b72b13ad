/*
 * Each message is opened by open with its opcode and ended by close; the fields between them are
 * written in a fixed order.
 */
package game;

/* The game-server client: login (-10: user, pass, mode, int hash), register (-11: user, pass, code, int hash),
   and plain requests (opcode, then the text as UTF when there is one). */
public final class NetClient extends PacketSender {
	private int serverHash;

	public final void setServerHash(int hash) {
		this.serverHash = hash;
	}

	public final void login(String user, String pass, String mode) {
		this.open((byte) -10);
		this.sendUTF(user);
		this.sendUTF(pass);
		this.sendUTF(mode);
		// The stored hash is sent as it is, so setServerHash must run first; until then the value
		// sent is 0.
		this.sendInt(this.serverHash);
		this.close();
	}

	public final void register(String user, String pass, String code) {
		this.open((byte) -11);
		this.sendUTF(user);
		this.sendUTF(pass);
		this.sendUTF(code);
		this.sendInt(this.serverHash);
		this.close();
	}

	public final void send(byte opcode, String text) {
		this.open(opcode);
		// With null text, only the opcode is sent.
		if (text != null) {
			this.sendUTF(text);
		}
		this.close();
	}
}
