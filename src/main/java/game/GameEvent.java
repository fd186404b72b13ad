/*
 * Holds data with no behaviour; eventId stays zero until a caller sets it.
 */
package game;

// A game event.
public class GameEvent {
	public short eventId;
}
