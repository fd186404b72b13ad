/*
 * Packet builder: callers write the body through output, which appends to buffer in
 * DataOutputStream's big-endian format, and the body bytes can then be read from buffer.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/* One outgoing packet: its opcode and the body written through output into buffer. */
public final class Connection {
	public final byte opcode;
	public ByteArrayOutputStream buffer;
	public DataOutputStream output;

	public Connection(byte opcode) {
		this.opcode = opcode;
		this.buffer = new ByteArrayOutputStream();
		this.output = new DataOutputStream(this.buffer);
	}
}
