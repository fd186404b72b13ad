/*
 * Plain fields: short ids and origin, byte width and height.
 */
package game;

// A tile frame: a region of an image.
public class TileDef {
	public short id;
	public short spriteId;
	public short imageId;
	public short x;
	public short y;
	public byte width;
	public byte height;
}
