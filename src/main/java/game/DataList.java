/*
 * Read-only wrapper over the parsed Vector: get() casts each element to DataMap, so it suits
 * arrays of objects only, and any other element fails the cast.
 */
package game;

import java.util.Vector;

/* A JSON array read by DataMap. */
public final class DataList {
	final Vector items;

	DataList(Vector items) {
		this.items = items;
	}

	public final int size() {
		return items.size();
	}

	public final DataMap get(int index) {
		return (DataMap) items.elementAt(index);
	}
}
