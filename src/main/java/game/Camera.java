/*
 * Singleton: update() moves distance half the remaining gap toward targetDistance on each call,
 * and reset() jumps straight to the target.
 */
package game;

/* The view on the game world behind the login screen: eases its distance to the target. */
public final class Camera {
	private static Camera instance;
	public GameWorld world;
	public int distance;
	public int targetDistance;

	public static Camera getInstance() {
		if (instance == null) instance = new Camera();
		return instance;
	}

	public final void reset() {
		distance = targetDistance;
	}

	public final void update() {
		// The gap is shifted after the subtraction: from 0 toward 10 this gives 5, 7, 8, 9, and
		// then stays at 9 because a gap of 1 halves to 0.
		distance += targetDistance - distance >> 1;
	}
}
