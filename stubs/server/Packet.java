package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/* One server message being written: its opcode and body. */
public class Packet {
	public final byte opcode;
	public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	public final DataOutputStream out = new DataOutputStream(buffer);

	public Packet(int opcode) {
		this.opcode = (byte) opcode;
	}
}
