/*
 * One static switch shared by all code; it starts off.
 */
package game;

/* The option flipped by the options menu's first entry. */
public final class OptionPrefs {
	public static boolean enabled = false;
}
