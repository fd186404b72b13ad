/*
 * The no-argument constructor leaves every field zero; the other sets x, y and kind and leaves
 * partId and count at zero.
 */
package game;

// A part of an item record; also a drifting board sprite (x, y, kind).
public class ItemPart {
	public byte partId;
	public byte count;
	public int x;
	public int y;
	public int kind;

	public ItemPart() {
	}

	public ItemPart(int x, int y, int kind) {
		this.x = x;
		this.y = y;
		this.kind = kind;
	}
}
