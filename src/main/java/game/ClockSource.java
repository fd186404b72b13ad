/*
 * time changes only when sync() is called, so readers see that snapshot.
 */
package game;

// The time last taken from the system clock.
public class ClockSource {
	public static long time;

	public static void sync() {
		time = System.currentTimeMillis();
	}
}
