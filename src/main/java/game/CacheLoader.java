/*
 * Singleton over one lazily created NetClient that all request methods share; each method sends
 * exactly one packet. A packet with a body is built as open(opcode), then the fields in order,
 * then close(), so the order of the writes must match what the server reads.
 */
package game;

/* Requests to the game server through the NetClient: plain requests, map load (52: int),
   missing item (51: short) and state (53: short) entries and other requests by a short id, use on target (56: int, int), select target (61: int). */
public final class CacheLoader {
	private static CacheLoader instance;
	private static NetClient client;

	public static CacheLoader getInstance() {
		if (instance == null) {
			instance = new CacheLoader();
		}
		return instance;
	}

	public static NetClient getClient() {
		if (client == null) {
			client = new NetClient();
		}
		return client;
	}

	/**
	 * The text goes straight to NetClient.send; ChangeNotifier's plain requests pass null here.
	 */
	public final void request(byte opcode, String text) {
		getClient().send(opcode, text);
	}

	public final void load(int id) {
		NetClient net = getClient();
		net.open((byte) 52);
		net.sendInt(id);
		net.close();
	}

	/**
	 * Shared helper for every request made of an opcode and one short; requestItem() and
	 * requestState() only fix the opcode.
	 */
	public final void requestId(byte opcode, short id) {
		NetClient net = getClient();
		net.open(opcode);
		net.sendShort(id);
		net.close();
	}

	public final void requestItem(short id) {
		requestId((byte) 51, id);
	}

	public final void requestState(short id) {
		requestId((byte) 53, id);
	}

	public final void useOnTarget(int target, int item) {
		NetClient net = getClient();
		net.open((byte) 56);
		// The target is written before the item, so both ints arrive in that order.
		net.sendInt(target);
		net.sendInt(item);
		net.close();
	}

	public final void selectTarget(int id) {
		NetClient net = getClient();
		net.open((byte) 61);
		net.sendInt(id);
		net.close();
	}
}
