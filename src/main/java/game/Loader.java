/*
 * load fills entries only when it is null; any existing text is kept.
 */
package game;

/* Makes sure the favourites text is there before the favourites list is built from it. */
public final class Loader {
	public static void load() {
		if (GameState2.entries == null) {
			GameState2.entries = "";
		}
	}
}
