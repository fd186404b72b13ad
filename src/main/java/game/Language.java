/*
 * These are compile-time String constants, so classes that read them embed the values and must be
 * recompiled when one changes.
 */
package game;

/* Account form labels and the main scene's name (concealed: all ""). */
public final class Language {
	public static final String nameLabel = "";
	public static final String passwordLabel = "";
	public static final String mainScene = "";
}
