/*
 * Plain fields: short item id and amount, byte kind and slot coordinates.
 */
package game;

// A slot record.
public class SlotEntry {
	public short itemId;
	public short amount;
	public byte kind;
	public byte slotX;
	public byte slotY;
}
