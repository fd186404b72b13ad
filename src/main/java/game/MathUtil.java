/*
 * Static helpers that pass through to Prefs for absolute values and stored strings, and that read
 * app properties and class-path resources.
 */
package game;

import b.a.GameMidlet;

import java.io.InputStream;
import java.util.Random;

// Small helpers: random numbers, string records, properties and resources.
public class MathUtil {
	private static Random rng = new Random();

	public static int random(int n) {
		// An n of zero throws ArithmeticException. For example, if nextInt gives -17 and n is 5,
		// the result is 17 % 5 = 2.
		return Prefs.abs(rng.nextInt()) % n;
	}

	public static int abs(int v) {
		return Prefs.abs(v);
	}

	public static String readString(String key) {
		return Prefs.loadString(key);
	}

	public static void writeString(String key, String value) {
		Prefs.saveString(key, value);
	}

	public static String readProperty(String name) {
		String v = null;
		if (GameMidlet.instance != null) {
			v = GameMidlet.instance.getAppProperty(name);
		}
		// App properties take priority; the system property is tried only when the app property is
		// null, and any exception from it is swallowed, leaving the result null.
		if (v == null) {
			try {
				v = System.getProperty(name);
			} catch (Exception e) {
			}
		}
		return v;
	}

	public static InputStream openResource(String name) {
		// An empty name returns null without any lookup.
		if (name.length() == 0) {
			return null;
		}
		// Class.getResourceAsStream resolves a name without a leading slash relative to this
		// class's package.
		return MathUtil.class.getResourceAsStream(name);
	}
}
