/*
 * A plain holder of world values; refresh only asks Display2 to redraw and neither reads nor
 * changes any field here. stats starts with one zero slot.
 */
package game;

/* The world data: id, names, owner codes, stats, camera position, and whether it is running. */
public final class GameWorld {
	public int id;
	public String[] strings;
	public int[] owner;
	public boolean running;
	public int[] stats = new int[1];
	public int cameraX;
	public int cameraTargetX;

	public final void refresh() {
		Display2.refresh();
	}
}
