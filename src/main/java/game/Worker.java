/*
 * run calls useOnTarget with target -1 count times and sleeps a second after each call, so count 3
 * takes about 3 seconds; a zero or negative count does nothing.
 */
package game;

/* Uses an item the given number of times, one use a second. */
public final class Worker extends Thread {
	private final Object owner;
	private final int count;
	private final ItemDef item;

	Worker(Object owner, int count, ItemDef item) {
		this.owner = owner;
		this.count = count;
		this.item = item;
	}

	public final void run() {
		for (int i = 0; i < count; i++) {
			CacheLoader.getInstance().useOnTarget(-1, item.id);
			Settings.sleep(1000);
		}
	}
}
