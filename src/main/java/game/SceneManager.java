/*
 * One shared static int, zero until assigned.
 */
package game;

/* Scene state read by the command sender (0: the canvas view is refreshed on each position sent). */
public final class SceneManager {
	public static int state;
}
