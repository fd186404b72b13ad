package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/* Moves and unit commands (wire format: game/Timer.java): 50 move and 52 map load put the player on a map and answer 63 with
   the units there (id 2000000001 + icon, name); -78 of amount 0 starts a search answered (-78, unit id) on the next move that
   finds another unit; 50, 52, 56, 61 and -78 are kept in `received` as text ("50 level attempt x y", "-78 id type amount"). */
public class MoveHandlers {
	/* account -> Integer map it stands on */
	static final Hashtable maps = new Hashtable();
	public static final Vector received = new Vector();

	public static void place(World.Account account, int map) {
		maps.put(account, new Integer(map));
	}

	static void install(GameServer server) {
		final Hashtable searching = new Hashtable();
		server.handle(50, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				int level = in.readByte();
				int attempt = in.readByte();
				received.addElement("50 " + level + " " + attempt + " " + in.readShort() + " " + in.readShort());
				enter(session, level, searching);
			}
		});
		server.handle(52, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				int map = in.readInt();
				received.addElement("52 " + map);
				enter(session, map, searching);
			}
		});
		server.handle(56, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				received.addElement("56 " + in.readInt() + " " + in.readInt());
			}
		});
		server.handle(61, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				received.addElement("61 " + in.readInt());
			}
		});
		server.handle(-78, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				int id = in.readInt();
				int type = in.readByte();
				int amount = in.readShort();
				received.addElement("-78 " + id + " " + type + " " + amount);
				if (amount == 0) {
					searching.put(session, session);
				}
			}
		});
	}

	static int id(World.Account account) {
		return 2000000001 + account.icon;
	}

	/* the player onto the map, the units there (63), and a pending search's find (-78) */
	static void enter(Session session, int map, Hashtable searching) throws IOException {
		if (session.account != null) {
			place(session.account, map);
		}
		Vector here = new Vector();
		for (Enumeration e = maps.keys(); e.hasMoreElements();) {
			World.Account a = (World.Account) e.nextElement();
			if (((Integer) maps.get(a)).intValue() == map) {
				here.addElement(a);
			}
		}
		Packet reply = new Packet(63);
		reply.out.writeInt(map);
		reply.out.writeShort(here.size());
		for (int i = 0; i < here.size(); i++) {
			World.Account a = (World.Account) here.elementAt(i);
			reply.out.writeInt(id(a));
			reply.out.writeUTF(a.name);
		}
		session.send(reply);
		for (int i = 0; i < here.size() && searching.containsKey(session); i++) {
			if (here.elementAt(i) != session.account) {
				searching.remove(session);
				Packet found = new Packet(-78);
				found.out.writeInt(id((World.Account) here.elementAt(i)));
				session.send(found);
			}
		}
	}
}
