/*
 * Holds marker data with no behaviour; label starts null and every number starts at zero.
 */
package game;

// A marker on the board.
public class MapItem {
	public int tileX;
	public int tileY;
	public int icon;
	public String label;
	public int bobOffset;
}
