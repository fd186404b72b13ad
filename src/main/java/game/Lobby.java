/*
 * roomId is one static value shared by all code, and it starts at zero.
 */
package game;

/* The lobby room: back from the board in this room leaves the game. */
public final class Lobby {
	public static int roomId;
}
