/*
 * Base type of the map units; ChannelInfo extends it.
 */
package game;

/* A unit on the map; type 0 is a player (ChannelInfo). */
public class Unit {
	public int type;
}
