package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

import lib.Connector;

/* Sends packets in order over one socket to the game server (connecting on demand to the connection URL
   in property game.server, e.g. socket://127.0.0.1:7777), reads the server's messages and hands each to its consumer.
   Wire format, both directions: byte opcode, int body length, body (DataOutputStream fields, big-endian, strings by writeUTF).
   Client -> server: -10 login (UTF user, UTF pass, UTF mode, int hash), -11 register (UTF user, UTF pass, UTF code, int hash),
   -12 quick start (empty), a plain request (its opcode, UTF text when there is one), 52 map load (int), 51 item (short),
   53 state (short), 56 use on target (int, int), 61 select target (int); GameCommandSender's commands (50, 54, 55, 77, -21, ...).
   Server -> client: a reply carries its request's opcode. -10 login answer (also to -12): byte 1, boolean registered,
   UTF user, UTF pass, byte tile size, short tile count, the tiles (bytes, rows of 34), short unit count, per unit
   short tileX, short tileY, short icon, UTF label; or byte 0, UTF message (refused). -11 register answer: byte 1, UTF user,
   UTF pass; or byte 0, UTF message. Every opcode also goes to KeyFlags.onKeyReleased; dispatch() has a case per opcode. */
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
				dispatch(opcode, new DataInputStream(new ByteArrayInputStream(body)));
				KeyFlags.onKeyReleased(opcode);
			}
		} catch (Exception e) {
			disconnect(from);
		}
	}

	private static void dispatch(byte opcode, DataInputStream in) throws IOException {
		switch (opcode) {
		case -12:
		case -10:
			Display2.hideProgress();
			if (in.readByte() == 0) {
				Display2.showMessage(in.readUTF());
				break;
			}
			GameState.registered = in.readBoolean();
			GameState login = GameState.getInstance();
			login.userField.setText(in.readUTF());
			login.passField.setText(in.readUTF());
			login.saveState();
			int size = in.readByte();
			byte[] tiles = new byte[in.readShort()];
			in.readFully(tiles);
			Vector units = new Vector();
			for (int i = in.readShort(); i > 0; i--) {
				MapItem unit = new MapItem();
				unit.tileX = in.readShort();
				unit.tileY = in.readShort();
				unit.icon = in.readShort();
				unit.label = in.readUTF();
				units.addElement(unit);
			}
			Cache.open(PathProvider.imageResourcePath);
			for (int i = 0; i < MenuOwner.cellImages.length; i++) {
				MenuOwner.cellImages[i] = Cache.loadImage("");
			}
			Cache.close();
			final MenuOwner board = MenuOwner.getInstance();
			board.loadLevel(FontCache.load(PathProvider.imageResourcePath, size, size), tiles, units, size, new MenuItem(PathProvider.menuLabel, new Action() {
				public void execute() {
					Display2.currentRoomId = board.selectedIndex;
					GameState.getInstance().joinRoom(Display2.currentRoomId);
				}
			}));
			board.enter();
			break;
		case -11:
			Display2.hideProgress();
			if (in.readByte() == 0) {
				Display2.showMessage(in.readUTF());
				break;
			}
			GameState.registered = true;
			MenuOwner.getInstance().handleDialogResult((byte) 2, "", in.readUTF(), in.readUTF());
			break;
		default:
			break;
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
