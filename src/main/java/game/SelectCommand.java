/*
 * execute toggles name in the shared favourites Vector by equality: if present, the first match is
 * removed, otherwise it is appended, so two runs restore the list.
 */
package game;

/* Adds a name to the favourites or takes it out. */
public final class SelectCommand implements MenuAction2 {
	private final GameState2 owner;
	private final String name;

	SelectCommand(GameState2 owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public final void execute() {
		if (GameState2.favorites.contains(name)) {
			GameState2.favorites.removeElement(name);
		} else {
			GameState2.favorites.addElement(name);
		}
	}
}
