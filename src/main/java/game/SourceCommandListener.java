/*
 * When OK is pressed, copies the ChoiceGroup's first three selections and the TextField's number
 * into the shared settings. It returns to the canvas whichever command was chosen.
 */
package game;

import b.a.GameMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/* OK on the second options Form: stores the three source flags and the value. */
public final class SourceCommandListener implements CommandListener {
	private final OptionsCommandListener owner;
	private final ChoiceGroup group;
	private final TextField valueField;

	SourceCommandListener(OptionsCommandListener owner, ChoiceGroup group, TextField valueField) {
		this.owner = owner;
		this.group = group;
		this.valueField = valueField;
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command.getCommandType() == Command.OK) {
			boolean[] flags = new boolean[3];
			// getSelectedFlags needs an array at least as long as the group, so the group can hold
			// at most three choices.
			group.getSelectedFlags(flags);
			Settings4.firstSourceEnabled = flags[0];
			Settings2.secondSourceEnabled = flags[1];
			Settings2.thirdSourceEnabled = flags[2];
			// Empty or non-numeric text throws NumberFormatException after the flags are already
			// stored, so the screen switch below is skipped.
			Settings4.sourceValue = Integer.parseInt(valueField.getString());
		}
		GameMidlet.instance.showScreen(Display2.mainScreen);
	}
}
