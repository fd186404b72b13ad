/*
 * Both strings start empty and are public statics shared by all callers; delay() blocks the
 * calling thread.
 */
package game;

/* Config text value, typed text, and the delay helper (same as Settings.sleep). */
public final class ConfigText {
	public static String configValue = "";
	public static String inputText = "";

	public static void delay(long millis) {
		Settings.sleep(millis);
	}
}
