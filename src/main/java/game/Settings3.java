/*
 * Static map state shared by the game; Timer replaces units whole when a map is entered.
 * findChannel scans units in order, skips other unit types, and returns the first ChannelInfo with
 * the id, or null if there is none.
 */
package game;

import java.util.Vector;

/* The current map: units on it, map id, position sent with each move, world data copied at start. */
public final class Settings3 {
	public static int columns = 34;
	public static Vector units = new Vector();
	public static int mapId = -1;
	public static int targetX;
	public static int targetY;
	public static int pendingId = -1;
	public static String[] worldName;
	public static int[] worldOwner;

	public static ChannelInfo findChannel(int id) {
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.elementAt(i);
			if (unit instanceof ChannelInfo && ((ChannelInfo) unit).id == id) {
				return (ChannelInfo) unit;
			}
		}
		return null;
	}
}
