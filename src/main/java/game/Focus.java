/*
 * show sets the shared active flag before calling Display2.refresh, so the redraw already sees
 * focus as on.
 */
package game;

/* Text-editing focus: set while a focused field is held by the pointer, or from the board menu. */
public final class Focus {
	private static Focus instance;
	public static boolean active;

	public static Focus getInstance() {
		if (instance == null) instance = new Focus();
		return instance;
	}

	public final void show() {
		active = true;
		Display2.refresh();
	}
}
