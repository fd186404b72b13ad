/*
 * pendingAction and the shared nextScreen are cleared before showAlert is called, so both are
 * already empty while the alert is up.
 */
package game;

/* Shows a server notice as an alert once, then clears the board's pending action. */
public final class PromptAction implements MenuAction2 {
	private final MenuOwner owner;
	private final String data;

	PromptAction(MenuOwner owner, String data) {
		this.owner = owner;
		this.data = data;
	}

	public final void execute() {
		owner.pendingAction = null;
		MenuOwner.nextScreen = null;
		Display2.showAlert(data);
	}
}
