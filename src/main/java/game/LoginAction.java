/*
 * Holds no state; execute and run both just call connect on the GameState singleton.
 */
package game;

/* The start menu's new-play entry: connects while the menu entry is selected (GameState.connect sends -12). */
public final class LoginAction implements Action {
	public final void execute() {
		run();
	}

	public final void run() {
		GameState.getInstance().connect();
	}
}
