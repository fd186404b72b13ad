/*
 * pendingAction and the shared nextScreen are cleared before showMessage is called, so both are
 * already empty while the message is up.
 */
package game;

/* Shows a server message once, then clears the board's pending action. */
public final class MessageAction implements MenuAction2 {
	private final MenuOwner owner;
	private final String data;

	MessageAction(MenuOwner owner, String data) {
		this.owner = owner;
		this.data = data;
	}

	public final void execute() {
		owner.pendingAction = null;
		MenuOwner.nextScreen = null;
		Display2.showMessage(data);
	}
}
