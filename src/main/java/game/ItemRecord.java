/*
 * Holds record data with no behaviour; parts starts null, so a caller must create the Vector
 * before adding parts.
 */
package game;

import java.util.Vector;

// An item list record.
public class ItemRecord {
	public short id;
	public String name;
	public short typeId;
	public short stackSize;
	public byte weight;
	public byte level;
	public int delayMs;
	public short price;
	public byte category;
	public Vector parts;
}
