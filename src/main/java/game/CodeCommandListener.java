/*
 * Command listener for the form that holds field: okCommand with non-empty text passes the text to
 * Console.activate(), which posts it on a new thread. Every command then returns to the game
 * canvas.
 */
package game;

import b.a.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/* The board's code Form: OK sends the typed code, both commands go back. */
public final class CodeCommandListener implements CommandListener {
	private final Command okCommand;
	private final TextField field;

	CodeCommandListener(Command okCommand, TextField field) {
		this.okCommand = okCommand;
		this.field = field;
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == okCommand) {
			String code = field.getString();
			if (!code.equals("")) {
				Console.get().activate(code);
			}
		}
		// This line runs for any command, not only OK, so the form always closes, and an empty
		// code sends nothing.
		GameMidlet.instance.showScreen(Display2.mainScreen);
	}
}
