/*
 * Plain data holder whose public fields are filled by callers; range starts as a two-element
 * array, while flags and slots start as null.
 */
package game;

// A character definition.
public class CharacterDef {
	public short id;
	public String name;
	public String lowerName;
	public byte[] flags;
	public short level;
	public short health;
	public short[] range = new short[2];
	public short attack;
	public short defense;
	public short[] slots;
	public boolean extended;
	public short price;
	public byte type;
}
