package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/* One client connection: reads frames (byte opcode, int length, body), dispatches them, writes replies. */
public class Session implements Runnable {
	public final GameServer server;
	public World.Account account;
	private final Socket socket;
	private DataOutputStream output;

	Session(GameServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	public void run() {
		try {
			DataInputStream input = new DataInputStream(socket.getInputStream());
			output = new DataOutputStream(socket.getOutputStream());
			while (true) {
				byte opcode = input.readByte();
				byte[] body = new byte[input.readInt()];
				input.readFully(body);
				synchronized (server) {
					server.received++;
				}
				Handler handler = server.handlerFor(opcode);
				if (handler != null) {
					handler.handle(this, new DataInputStream(new ByteArrayInputStream(body)));
				}
			}
		} catch (IOException e) {
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public synchronized void send(Packet packet) throws IOException {
		byte[] body = packet.buffer.toByteArray();
		output.writeByte(packet.opcode);
		output.writeInt(body.length);
		output.write(body);
		output.flush();
	}
}
