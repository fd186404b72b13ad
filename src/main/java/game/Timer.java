/*
 * Keeps one outgoing queue drained by a writer thread started in the constructor. submit frames a
 * packet and queues it, and run connects on demand and writes frames in order. Each connection
 * gets its own reader thread, which splits the stream into frames, applies each through dispatch
 * and then notifies KeyFlags. Both threads end a connection through disconnect, which acts only on
 * the current socket. connect and disconnect share the object's lock, while submit and run share
 * the queue's monitor.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/* Sends packets in order over one socket to the game server (connecting on demand to the connection URL
   in property game.server, e.g. socket://127.0.0.1:7777), reads the server's messages and hands each to its consumer.
   Wire format, both directions: byte opcode, int body length, body (DataOutputStream fields, big-endian, strings by writeUTF).
   Client -> server: -10 login (UTF user, UTF pass, UTF mode, int hash), -11 register (UTF user, UTF pass, UTF code, int hash),
   -12 quick start (empty), a plain request (its opcode, UTF text when there is one), 52 map load (int), 51 item (short),
   53 state (short), 56 use on target (int, int), 61 select target (int); GameCommandSender's commands (50, 54, 55, 77, -21, ...).
   Server -> client: a reply carries its request's opcode. -10 login answer (also to -12): byte 1, boolean registered,
   UTF user, UTF pass, byte tile size, short tile count, the tiles (bytes, rows of 34), short unit count, per unit
   short tileX, short tileY, short icon, UTF label; or byte 0, UTF message (refused). -11 register answer: byte 1, UTF user,
   UTF pass; or byte 0, UTF message. 3 refresh answer: as -10. 6 update answer: byte 0 (message) or 1 (notice),
   UTF text. 63 map entered (answer to 50, 52): int map, short count,
   per unit (type 0) int id, UTF name. -78 unit found (after a -78 of amount 0, on a later move): int id.
   40 cache state: short count, per image record
   short id, short version; int frame, entry, label, item, slot revisions (FileUtil.applyState). 41 world state: byte image
   count, short version per image, int tiles version, int data version (WorldState.load). The caches' requests and answers:
   -97 record (short id): short id, short version, short source id, int length, bytes; 30 frames, 31 entries, 32 labels,
   33 items, 34 slots, 35 tiles, 36 data (empty): the block's bytes; -80 image (short index): short index, short version,
   PNG bytes; -98 object, 53 state, 57 entry (short id): short id, PNG bytes; 51 item (short id): one entry.
   Every opcode also goes to KeyFlags.onMessageReceived; dispatch() has a case per opcode. */
public final class Timer implements Runnable {
	/**
	 * Frames waiting for the writer, oldest first; the Vector is also the monitor for submit and
	 * run.
	 */
	private final Vector queue = new Vector();
	/**
	 * Both the connection and output are null while offline, which makes the next frame reconnect.
	 */
	private StreamConnection socket;
	private DataOutputStream output;

	public Timer() {
		new Thread(this).start();
	}

	public final void submit(Connection packet) {
		byte[] body = packet.buffer.toByteArray();
		// The whole frame is built in memory before it is queued, so frames from several callers
		// never interleave on the wire; opcode 61 with one int body makes 1+4+4 = 9 bytes.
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
				// Waiting in a loop makes a spurious or interrupted wake-up recheck the queue.
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
					}
				}
				frame = (byte[]) queue.elementAt(0);
				queue.removeElementAt(0);
			}
			// The write happens after the queue lock is released, so a slow socket never blocks
			// submit.
			try {
				if (output == null) {
					connect();
				}
				output.write(frame);
				output.flush();
			} catch (Exception e) {
				// On any failure the current frame is not queued again; disconnect clears output,
				// so the next frame reconnects.
				disconnect(socket);
			}
		}
	}

	/**
	 * Fields are set and online turns true only after both streams open; if opening throws,
	 * nothing changes here and run's catch calls disconnect.
	 */
	private synchronized void connect() throws IOException {
		final StreamConnection opened = (StreamConnection) Connector.open(Settings.property("game.server"));
		final DataInputStream input = opened.openDataInputStream();
		output = opened.openDataOutputStream();
		socket = opened;
		GameContext.getInstance().online = true;
		// One reader thread per connection holds its own socket, so it can later tell whether that
		// socket is still current.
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
				// A negative length throws and ends this reader through disconnect.
				byte[] body = new byte[input.readInt()];
				input.readFully(body);
				// Each body gets its own stream, so a handler that reads too little cannot shift
				// the frame boundary; reading past the body throws and drops the connection.
				dispatch(opcode, new DataInputStream(new ByteArrayInputStream(body)));
				// This runs after dispatch, so listeners see state the handler has already
				// applied; it is skipped when dispatch throws.
				KeyFlags.onMessageReceived(opcode);
			}
		} catch (Exception e) {
			disconnect(from);
		}
	}

	private static void dispatch(byte opcode, DataInputStream in) throws IOException {
		switch (opcode) {
		case 6:
			MenuOwner.getInstance().handleDialogResult(in.readByte(), in.readUTF(), "", "");
			break;
		case 3:
		case -12:
		case -10:
			// Replies 3, -12 and -10 share the login answer layout; the progress indicator is
			// hidden before either outcome.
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
			// The short is the tiles' byte count; for example, 3 rows of 34 make 102.
			byte[] tiles = new byte[in.readShort()];
			in.readFully(tiles);
			Vector units = new Vector();
			// Counts down from the unit count, so zero or a negative count adds no units.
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
			// The menu action reads the board's selected index when it runs, not when the level is
			// loaded.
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
			// Arguments are evaluated left to right, so the first UTF read is the user and the
			// second the pass.
			MenuOwner.getInstance().handleDialogResult((byte) 2, "", in.readUTF(), in.readUTF());
			break;
		case 63: {
			Settings3.mapId = in.readInt();
			Vector list = new Vector();
			for (int i = in.readShort(); i > 0; i--) {
				ChannelInfo unit = new ChannelInfo();
				unit.id = in.readInt();
				unit.name = in.readUTF();
				list.addElement(unit);
			}
			// units is swapped for a new Vector rather than filled in place, and the wait flag is
			// cleared afterwards.
			Settings3.units = list;
			KeyFlags.awaitingReply63 = false;
			break;
		}
		case -78:
			StartupTask.pendingCode = in.readInt();
			break;
		case 40: {
			Vector records = new Vector();
			for (int i = in.readShort(); i > 0; i--) {
				StoredRecord record = new StoredRecord();
				record.id = in.readShort();
				record.version = in.readShort();
				records.addElement(record);
			}
			// The five revision ints are read in argument order: frame, entry, label, item, slot.
			FileUtil.applyState(records, in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
			break;
		}
		case -97: {
			StoredRecord record = new StoredRecord();
			record.id = in.readShort();
			record.version = in.readShort();
			// The wire order is id, version, source id, which differs from the field order in
			// StoredRecord.
			record.sourceId = in.readShort();
			record.data = new byte[in.readInt()];
			in.readFully(record.data);
			FileUtil.updateRecord(record);
			break;
		}
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36: {
			// For these blocks the whole body is the payload, because available() on the in-memory
			// stream gives the bytes left.
			byte[] block = new byte[in.available()];
			in.readFully(block);
			if (opcode == 30) FileUtil.setFrames(block);
			if (opcode == 31) FileUtil.setEntries(block);
			if (opcode == 32) FileUtil.setLabels(block);
			if (opcode == 33) FileUtil.setItems(block);
			if (opcode == 34) FileUtil.setSlots(block);
			if (opcode == 35) WorldState.applyTiles(block);
			if (opcode == 36) WorldState.applyData(block);
			break;
		}
		case 41: {
			// The image count is a signed byte, so a negative count throws.
			short[] versions = new short[in.readByte()];
			for (int i = 0; i < versions.length; i++) {
				versions[i] = in.readShort();
			}
			WorldState.load((byte) versions.length, versions, in.readInt(), in.readInt());
			break;
		}
		case -80: {
			short index = in.readShort();
			short version = in.readShort();
			byte[] image = new byte[in.available()];
			in.readFully(image);
			WorldState.storeImage(index, version, image);
			break;
		}
		case -98:
		case 53:
		case 57: {
			// Cache keys are ids written as decimal strings; id 12 looks up 12 as text.
			String id = String.valueOf(in.readShort());
			byte[] image = new byte[in.available()];
			in.readFully(image);
			CacheEntry entry = (CacheEntry) (opcode == -98 ? FileUtil.objectCache : opcode == 53 ? FileUtil.stateCache : WorldState.entryCache).get(id);
			// An image for an id that is no longer cached is dropped.
			if (entry != null) {
				entry.image = Prefs.createImage(image);
				entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
			}
			break;
		}
		case 51: {
			byte[] entry = new byte[in.available()];
			in.readFully(entry);
			// The body is parsed as entries and only the first is kept, keyed by its index.
			ItemEntry item = (ItemEntry) FileUtil.parseEntries(entry, true).elementAt(0);
			FileUtil.virtualEntries.put(String.valueOf(item.index), item);
			break;
		}
		default:
			break;
		}
	}

	private synchronized void disconnect(StreamConnection from) {
		// A failure on an older connection must not close the newer one.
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
		// These are cleared even when close fails, so the writer reconnects on its next frame.
		output = null;
		socket = null;
		GameContext.getInstance().online = false;
		Display2.hideProgress();
	}
}
