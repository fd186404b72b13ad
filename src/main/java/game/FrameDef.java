/*
 * Holds data with no behaviour; values starts with one zero slot and offsets with two.
 */
package game;

// A frame label / frame definition.
public class FrameDef {
	public short id;
	public String name;
	public int[] values = new int[1];
	public byte kind;
	public short count;
	public short[] offsets = new short[2];
}
