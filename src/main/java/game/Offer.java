/*
 * Holds offer data with no behaviour; title starts null and every number starts at zero.
 */
package game;

// A shop offer.
public class Offer {
	public boolean premium;
	public short id;
	public short itemId;
	public byte currency;
	public byte quantity;
	public String title;
	public int price;
	public int amount;
}
