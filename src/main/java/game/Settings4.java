/*
 * A lazily created instance exists only for save, which copies its argument into the static dirty
 * flag. Every option is a static field that starts false or 0. SourceCommandListener writes
 * firstSourceEnabled and sourceValue when its form is confirmed.
 */
package game;

/* The options of the options form and the active flag cleared when another account is chosen. */
public final class Settings4 {
	private static Settings4 instance;
	public static boolean dirty = false;
	public static int numericValue = 0;
	public static boolean numericValueEnabled = false;
	public static boolean extraSettingsEnabled = false;
	public static boolean thirdOptionEnabled = false;
	public static boolean fourthOptionEnabled = false;
	public static boolean firstSourceEnabled = false;
	public static int sourceValue = 0;

	public static Settings4 get() {
		if (instance == null) {
			instance = new Settings4();
		}
		return instance;
	}

	public final void save(boolean active) {
		dirty = active;
	}
}
