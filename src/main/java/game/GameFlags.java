/*
 * getCurrent always returns the GameState singleton, and loaded starts false.
 */
package game;

/* Start-up flags and the scene the intro hands over to. */
public final class GameFlags {
	public static boolean loaded;

	public static Scene getCurrent() {
		return GameState.getInstance();
	}
}
