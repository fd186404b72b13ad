/*
 * execute and onStart do the same thing.
 */
package game;

/* The start menu's register entry: leaves the menu and shows the register fields. */
public final class GameStarter implements Action {
	private final GameState owner;

	GameStarter(GameState owner) {
		this.owner = owner;
	}

	public final void execute() {
		onStart();
	}

	public final void onStart() {
		// menuActive is cleared before handleCommand(0, 0) runs, so the command is handled with
		// the menu already marked closed.
		GameState.menuActive = false;
		owner.handleCommand(0, 0);
	}
}
