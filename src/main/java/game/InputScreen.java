/*
 * inputText starts as an empty string, not null, so it can be read before anything is typed.
 */
package game;

/* Holds the text last typed into the input screen. */
public final class InputScreen {
	public static String inputText = "";
}
