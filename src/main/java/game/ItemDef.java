/*
 * Holds item data with no behaviour. prices, stats and the 3 by 12 modifiers table are allocated
 * zero-filled with each instance, so they are non-null until reassigned.
 */
package game;

// An item definition.
public class ItemDef {
	public short id;
	public String name;
	public String description;
	public int[] prices = new int[2];
	public short icon;
	public short level;
	public short[] stats = new short[3];
	public byte category;
	public byte[][] modifiers = new byte[3][12];
	public byte slot;
	public short attack;
	public short defense;
	public short duration;
}
