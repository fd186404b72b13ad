/*
 * Holds entry data with no behaviour; values is allocated with two zero slots per instance.
 */
package game;

// A content item entry of the resource cache.
public class ItemEntry {
	public short index;
	public int[] values = new int[2];
	public short linkIndex;
	public String name;
	public byte kind;
	public byte group;
	public short rank;
}
