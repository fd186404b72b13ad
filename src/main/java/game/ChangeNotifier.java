/*
 * Singleton that forwards every request to CacheLoader: the two id-based calls send a short under
 * opcodes -97 and -98, and the five request calls send opcodes 30 to 34 with null text. No call
 * waits for a reply.
 */
package game;

// Asks the game server for resource-cache data (FileUtil's records, frames, entries, labels, items, slots, objects).
public class ChangeNotifier {
	private static ChangeNotifier instance;

	public static ChangeNotifier getInstance() {
		if (instance == null) {
			instance = new ChangeNotifier();
		}
		return instance;
	}

	public void notifyRecordChanged(short id) {
		// -97 is written as a signed byte literal, so the opcode keeps the same bit pattern as
		// CacheLoader's other opcodes.
		CacheLoader.getInstance().requestId((byte)-97, id);
	}

	public void notifyObjectRequested(short id) {
		CacheLoader.getInstance().requestId((byte)-98, id);
	}

	public void requestFrames() {
		// The five request calls differ only in their opcode, 30 to 34, and carry no id.
		CacheLoader.getInstance().request((byte)30, null);
	}

	public void requestEntries() {
		CacheLoader.getInstance().request((byte)31, null);
	}

	public void requestLabels() {
		CacheLoader.getInstance().request((byte)32, null);
	}

	public void requestItems() {
		CacheLoader.getInstance().request((byte)33, null);
	}

	public void requestSlots() {
		CacheLoader.getInstance().request((byte)34, null);
	}
}
