/*
 * Has no instances; getInstance() returns the same MenuManager singleton that
 * MenuManager.getInstance() returns.
 */
package game;

/* Second name of the popup menu: DialogManager.getInstance() is the MenuManager. */
public final class DialogManager {
	public static MenuManager getInstance() {
		return MenuManager.getInstance();
	}
}
