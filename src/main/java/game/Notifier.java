/*
 * Each request passes an opcode to the CacheLoader singleton, plus an id for images and entries.
 * onLoadComplete saves WorldState's header before asking the world to redraw.
 */
package game;

import b.a.GameMidlet;

// Asks the game server for WorldState's images, tiles, data and entries; ends the load.
public class Notifier {
	private static Notifier instance;

	public static Notifier getInstance() {
		if (instance == null) {
			instance = new Notifier();
		}
		return instance;
	}

	public void requestImage(short index) {
		CacheLoader.getInstance().requestId((byte)-80, index);
	}

	public void requestEntry(short id) {
		CacheLoader.getInstance().requestId((byte)57, id);
	}

	public void requestTiles() {
		CacheLoader.getInstance().request((byte)35, null);
	}

	public void requestData() {
		CacheLoader.getInstance().request((byte)36, null);
	}

	public void onLoadComplete() {
		WorldState.saveHeader();
		GameMidlet.world.refresh();
	}
}
