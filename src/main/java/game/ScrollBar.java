/*
 * One lazily created shared instance; setRange stores both public values exactly as given.
 */
package game;

/* The scroll range of the log view: content height and visible height. */
public final class ScrollBar {
	private static ScrollBar instance;
	public int total;
	public int visible;

	public static ScrollBar getInstance() {
		if (instance == null) instance = new ScrollBar();
		return instance;
	}

	public final void setRange(int total, int visible) {
		this.total = total;
		this.visible = visible;
	}
}
