/*
 * Plain fields: id, name, origin, and outline points as separate X and Y arrays.
 */
package game;

// A map zone outline.
public class Zone {
	public short id;
	public String name;
	public short x;
	public short y;
	public short[] pointsX;
	public short[] pointsY;
}
