/*
 * execute opens a fresh TextBox filled with the field's text and becomes its listener.
 * commandAction copies the text back only on OK and always returns to the canvas.
 */
package game;

import b.a.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/* A text field's edit soft key: edits its text in a native TextBox. */
public final class TextInputListener implements MenuAction2, CommandListener {
	private final PlayerData input;
	private TextBox box;
	private Command okCommand;

	TextInputListener(PlayerData input) {
		this.input = input;
	}

	public final void execute() {
		// Input is masked as a password when inputMode is 2; TextBox refuses starting text longer
		// than its 500-character limit with IllegalArgumentException.
		box = new TextBox(Strings.editLabel, input.text, 500, input.inputMode == 2 ? TextField.PASSWORD : TextField.ANY);
		okCommand = new Command(PathProvider.okLabel, Command.OK, 0);
		box.addCommand(okCommand);
		box.addCommand(new Command(PathProvider.backLabel, Command.BACK, 1));
		box.setCommandListener(this);
		GameMidlet.instance.showScreen(box);
	}

	public final void commandAction(Command command, Displayable screen) {
		// OK is recognised by identity with the command built in execute; Back or any other
		// command throws the edit away.
		if (command == okCommand) {
			input.setText(box.getString());
		}
		GameMidlet.instance.showScreen(Display2.mainScreen);
	}
}
