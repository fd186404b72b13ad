package server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/* The server's world: accounts (each with its unit on the map) and the board map. */
public class World {
	public static final int COLUMNS = 34;
	public static final int ROWS = 12;
	public static final int TILE_SIZE = 16;

	public static class Account {
		public String name;
		public String pass;
		public boolean registered;
		public int tileX;
		public int tileY;
		public int icon;
	}

	private final Vector accounts = new Vector();
	public final byte[] tiles = new byte[COLUMNS * ROWS];
	private final Random random = new Random();

	public World() {
		random.nextBytes(tiles);
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = (byte) ((tiles[i] & 0xff) % 4);
		}
	}

	public synchronized Account find(String name) {
		for (int i = 0; i < accounts.size(); i++) {
			Account a = (Account) accounts.elementAt(i);
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	/* a new account and its unit, placed on a free tile; null when the name is taken */
	public synchronized Account add(String name, String pass, boolean registered) {
		if (find(name) != null) {
			return null;
		}
		Account a = new Account();
		a.name = name;
		a.pass = pass;
		a.registered = registered;
		a.icon = accounts.size();
		do {
			a.tileX = random.nextInt(COLUMNS);
			a.tileY = 1 + random.nextInt(ROWS - 1);
		} while (unitAt(a.tileX, a.tileY));
		accounts.addElement(a);
		return a;
	}

	private boolean unitAt(int x, int y) {
		for (int i = 0; i < accounts.size(); i++) {
			Account a = (Account) accounts.elementAt(i);
			if (a.tileX == x && a.tileY == y) {
				return true;
			}
		}
		return false;
	}

	public synchronized Account addGuest() {
		Account a;
		do {
			a = add(String.valueOf(100000 + random.nextInt(900000)), String.valueOf(random.nextInt(1000000)), false);
		} while (a == null);
		return a;
	}

	/* the board: tile size, tiles, then every unit (x, y, icon, its account's name) */
	public synchronized void writeBoard(DataOutputStream out) throws IOException {
		out.writeByte(TILE_SIZE);
		out.writeShort(tiles.length);
		out.write(tiles);
		out.writeShort(accounts.size());
		for (int i = 0; i < accounts.size(); i++) {
			Account a = (Account) accounts.elementAt(i);
			out.writeShort(a.tileX);
			out.writeShort(a.tileY);
			out.writeShort(a.icon);
			out.writeUTF(a.name);
		}
	}
}
