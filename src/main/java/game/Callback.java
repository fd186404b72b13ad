/*
 * Keeps non-empty text typed into the dialog in InputScreen.inputText; empty input leaves the
 * earlier value in place.
 */
package game;

/* Takes the text typed into MenuAction's input dialog. */
public final class Callback implements MenuAction2 {
	private final MenuAction action;

	Callback(MenuAction action) {
		this.action = action;
	}

	public final void execute() {
		// context is the same InputState as Display2.dialog, because the Display2 constructor
		// assigns one object to both.
		String text = Display2.context.input.text;
		if (text.equals("")) {
			return;
		}
		InputScreen.inputText = text;
	}
}
