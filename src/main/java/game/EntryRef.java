/*
 * Holds one item entry id, set by callers and 0 by default.
 */
package game;

// A reference to an item entry.
public class EntryRef {
	public short entryId;
}
