/*
 * One shared static flag, false at start.
 */
package game;

/* Whether the second options form (sources) is on. */
public final class SoundPrefs {
	public static boolean enabled = false;
}
