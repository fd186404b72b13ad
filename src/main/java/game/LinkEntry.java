/*
 * Adds only the target field to ItemEntry; target starts at zero.
 */
package game;

// An item entry that points at another entry and an image record.
public class LinkEntry extends ItemEntry {
	public short target;
}
