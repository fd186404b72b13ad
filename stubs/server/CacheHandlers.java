package server;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/* The resource caches' data (game/FileUtil, game/WorldState) from the files in stubs/server/data (read from the project root):
   after a successful login (-10, -12) the state messages 40 (image records and the five revisions) and 41 (image count
   and versions, tiles and data versions); then the blocks and images each request asks for (wire format: game/Timer.java). */
public class CacheHandlers {
	static final String DATA = "stubs/server/data/";
	/* FileUtil's records: id, version, source id (-1: none), file; record 1 is a patch onto record 0 */
	static final short[] RECORD_IDS = { 0, 1 };
	public static final short[] RECORD_VERSIONS = { 1, 1 };
	static final short[] RECORD_SOURCES = { -1, 0 };
	static final String[] RECORD_FILES = { "image.png", "patch" };
	/* FileUtil's revisions, in applyState's order: frames, entries, labels, items, slots */
	public static final int[] REVISIONS = { 1, 1, 1, 1, 1 };
	/* WorldState's image versions, tiles version, data version */
	public static short[] IMAGE_VERSIONS = { 1, 1 };
	public static int tilesVersion = 1;
	public static int dataVersion = 1;
	/* the opcodes of the requests served, in order */
	public static final Vector served = new Vector();

	static void install(GameServer server) {
		after(server, -10);
		after(server, -12);
		String[] blocks = { "frames", "entries", "labels", "items", "slots", "tiles", "data" };
		for (int i = 0; i < blocks.length; i++) {
			final int opcode = 30 + i;
			final String file = blocks[i];
			server.handle(opcode, new Handler() {
				public void handle(Session session, DataInputStream in) throws IOException {
					Packet reply = reply(opcode);
					reply.out.write(read(file));
					session.send(reply);
				}
			});
		}
		server.handle(-97, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				short id = in.readShort();
				for (int i = 0; i < RECORD_IDS.length; i++) {
					if (RECORD_IDS[i] == id) {
						Packet reply = reply(-97);
						reply.out.writeShort(id);
						reply.out.writeShort(RECORD_VERSIONS[i]);
						reply.out.writeShort(RECORD_SOURCES[i]);
						byte[] data = read(RECORD_FILES[i]);
						reply.out.writeInt(data.length);
						reply.out.write(data);
						session.send(reply);
					}
				}
			}
		});
		server.handle(-80, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				short index = in.readShort();
				Packet reply = reply(-80);
				reply.out.writeShort(index);
				reply.out.writeShort(IMAGE_VERSIONS[index]);
				reply.out.write(read("image.png"));
				session.send(reply);
			}
		});
		int[] images = { -98, 53, 57 };
		for (int i = 0; i < images.length; i++) {
			final int opcode = images[i];
			server.handle(opcode, new Handler() {
				public void handle(Session session, DataInputStream in) throws IOException {
					Packet reply = reply(opcode);
					reply.out.writeShort(in.readShort());
					reply.out.write(read("image.png"));
					session.send(reply);
				}
			});
		}
		server.handle(51, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				Packet reply = reply(51);
				reply.out.writeShort(in.readShort());
				reply.out.writeInt(0);
				reply.out.writeShort(0);
				reply.out.writeShort(-2);
				reply.out.writeUTF("entry");
				reply.out.writeByte(0);
				reply.out.writeShort(0);
				session.send(reply);
			}
		});
	}

	/* the login answer as before, then the two state messages when the session has logged in */
	static void after(GameServer server, int opcode) {
		final Handler login = server.handlerFor((byte) opcode);
		server.handle(opcode, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				login.handle(session, in);
				if (session.account == null) {
					return;
				}
				Packet state = new Packet(40);
				state.out.writeShort(RECORD_IDS.length);
				for (int i = 0; i < RECORD_IDS.length; i++) {
					state.out.writeShort(RECORD_IDS[i]);
					state.out.writeShort(RECORD_VERSIONS[i]);
				}
				for (int i = 0; i < REVISIONS.length; i++) {
					state.out.writeInt(REVISIONS[i]);
				}
				session.send(state);
				Packet world = new Packet(41);
				world.out.writeByte(IMAGE_VERSIONS.length);
				for (int i = 0; i < IMAGE_VERSIONS.length; i++) {
					world.out.writeShort(IMAGE_VERSIONS[i]);
				}
				world.out.writeInt(tilesVersion);
				world.out.writeInt(dataVersion);
				session.send(world);
			}
		});
	}

	static Packet reply(int opcode) {
		synchronized (served) {
			served.addElement(new Integer(opcode));
		}
		return new Packet(opcode);
	}

	static byte[] read(String name) throws IOException {
		File file = new File(DATA + name);
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}
}
