/*
 * getArray copies the list's items into a new Hashtable keyed by Integer index. An empty list
 * gives an empty table, and items added to the list later do not appear in the table.
 */
package game;

import java.util.Hashtable;

/* A DataMap whose arrays can also be read as plain values: getArray(key).get(i) is element i. */
public final class JsonObject extends DataMap {
	public JsonObject(String text) {
		super(text);
	}

	public final Hashtable getArray(String key) {
		DataList list = getList(key);
		Hashtable elements = new Hashtable();
		for (int i = 0; i < list.size(); i++) {
			elements.put(new Integer(i), list.items.elementAt(i));
		}
		return elements;
	}
}
