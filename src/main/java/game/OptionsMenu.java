/*
 * Each run creates a new TextInputMenu with argument 2 and executes it.
 */
package game;

/* Opens TextInputMenu's menu from the automation root menu. */
public final class OptionsMenu implements MenuAction2 {
	private final GameState2 owner;

	OptionsMenu(GameState2 owner) {
		this.owner = owner;
	}

	public final void execute() {
		new TextInputMenu(2).execute();
	}
}
