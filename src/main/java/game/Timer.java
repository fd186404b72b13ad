package game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

import lib.Connector;

/* Sends packets in order over one socket to the game server (connecting on demand to the connection URL
   in property game.server, e.g. socket://127.0.0.1:7777) and hands each received opcode to KeyFlags.
   Wire format, both directions: byte opcode, int body length, body (DataOutputStream fields, big-endian, strings by writeUTF). */
public final class Timer implements Runnable {
	private final Vector queue = new Vector();
	private StreamConnection socket;
	private DataOutputStream output;

	public Timer() {
		new Thread(this).start();
	}

	public final void submit(Connection packet) {
		byte[] body = packet.buffer.toByteArray();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(frame);
		try {
			out.writeByte(packet.opcode);
			out.writeInt(body.length);
			out.write(body);
		} catch (IOException e) {
		}
		synchronized (queue) {
			queue.addElement(frame.toByteArray());
			queue.notify();
		}
	}

	public final void run() {
		while (true) {
			byte[] frame;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
					}
				}
				frame = (byte[]) queue.elementAt(0);
				queue.removeElementAt(0);
			}
			try {
				if (output == null) {
					connect();
				}
				output.write(frame);
				output.flush();
			} catch (Exception e) {
				disconnect(socket);
			}
		}
	}

	private synchronized void connect() throws IOException {
		final StreamConnection opened = (StreamConnection) Connector.open(Settings.property("game.server"));
		final DataInputStream input = opened.openDataInputStream();
		output = opened.openDataOutputStream();
		socket = opened;
		GameContext.getInstance().online = true;
		new Thread(new Runnable() {
			public void run() {
				receive(opened, input);
			}
		}).start();
	}

	private void receive(StreamConnection from, DataInputStream input) {
		try {
			while (true) {
				byte opcode = input.readByte();
				byte[] body = new byte[input.readInt()];
				input.readFully(body);
				KeyFlags.onKeyReleased(opcode);
			}
		} catch (IOException e) {
			disconnect(from);
		}
	}

	private synchronized void disconnect(StreamConnection from) {
		if (from != socket) {
			return;
		}
		try {
			if (output != null) {
				output.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		output = null;
		socket = null;
		GameContext.getInstance().online = false;
		Display2.hideProgress();
	}
}
