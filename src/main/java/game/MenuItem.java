/*
 * Each item dispatches itself through activate, passing 0 as the second argument when the scene
 * handles it.
 */
package game;

/* A soft-key or menu entry: a label with an Action, or with an id the current scene handles. */
public class MenuItem {
	public String label;
	/**
	 * id stays -1 for items created with an Action.
	 */
	public int id = -1;
	public Action action;

	public MenuItem(String label, int id) {
		this.label = label;
		this.id = id;
	}

	public MenuItem(String label, Action action) {
		this.label = label;
		this.action = action;
	}

	public final void activate() {
		// An Action takes priority over the id; with no Action and no current scene, activate does
		// nothing.
		if (action != null) action.execute();
		else if (Display2.currentScene != null) Display2.currentScene.handleAction(id, 0);
	}
}
