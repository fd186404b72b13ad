/*
 * ItemEntry subclass that adds flags, a level and three part arrays, all set by callers.
 */
package game;

// An item entry built from parts.
public class CompositeEntry extends ItemEntry {
	public byte flags;
	public byte level;
	public short[] partIds;
	public byte[] partCounts;
	public byte[] partFlags;
}
