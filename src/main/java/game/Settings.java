/*
 * Groups static helpers; an interrupt ends sleep early and the exception is swallowed. property
 * returns null when neither source has the name.
 */
package game;

import b.a.GameMidlet;

/* Shared settings: the settings key, a sleep helper and the reader of app/system properties. */
public final class Settings {
	public static String settingsKey = "";

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	// An app property (JAD/manifest), else a system property of the same name.
	public static String property(String name) {
		String value = GameMidlet.instance.getAppProperty(name);
		if (value == null) {
			value = System.getProperty(name);
		}
		return value;
	}
}
