/*
 * One shared static long, zero until assigned.
 */
package game;

/* Time of the last ping reply. */
public final class Timing {
	public static long lastTime = 0L;
}
