/*
 * Holds one shared Timer, created by init; getTimer returns null until init has run, and online
 * starts false.
 */
package game;

/* The client's shared state: the packet sender (Timer), whether the socket is online, and the action target. */
public final class GameContext {
	private static GameContext instance;
	private static Timer timer;
	public boolean online = false;
	public ActionTarget actionTarget;

	public static GameContext getInstance() {
		if (instance == null) {
			instance = new GameContext();
		}
		return instance;
	}

	public final void init() {
		timer = new Timer();
	}

	public static Timer getTimer() {
		return timer;
	}
}
