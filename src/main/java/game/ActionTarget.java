/*
 * Lazily created singleton: the first getInstance() call builds the instance and starts a
 * DelayedMessage thread for it, and later calls only return it; items is a public static Vector
 * shared by all callers.
 */
package game;

import java.util.Vector;

/* Holds the item names from the server settings; when created it shows its message after a delay. */
public final class ActionTarget {
	private static ActionTarget instance;
	public static Vector items = new Vector();

	public static ActionTarget getInstance() {
		if (instance == null) {
			instance = new ActionTarget();
			new DelayedMessage(instance).start();
		}
		return instance;
	}
}
