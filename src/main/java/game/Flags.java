/*
 * Keeps five on/off switches and lets the user edit them on a native multiple-choice list. show
 * builds the list from states, and commandAction writes the ticks back and returns to the main
 * screen. show must run before commandAction, because commandAction reads the list that show
 * built.
 */
package game;

import b.a.GameMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// Settings switches, shown as a multiple-choice list.
public class Flags implements CommandListener {
	private static Flags instance;
	public byte[] states = new byte[5];
	/**
	 * values is the same array object as states, not a copy, so a change made through either name
	 * is seen by both.
	 */
	public byte[] values = states;
	private List list;
	private Command okCommand;

	public static Flags getInstance() {
		if (instance == null) {
			instance = new Flags();
		}
		return instance;
	}

	public void show() {
		list = new List("", Choice.MULTIPLE);
		for (int i = 0; i < states.length; i++) {
			list.append("", null);
			list.setSelectedIndex(i, states[i] != 0);
		}
		okCommand = new Command("", Command.OK, 1);
		list.addCommand(okCommand);
		list.setCommandListener(this);
		GameMidlet.instance.showScreen(list);
	}

	public void commandAction(Command c, Displayable d) {
		for (int i = 0; i < states.length; i++) {
			// Whatever the stored byte was, each switch is written back as exactly 1 or 0.
			states[i] = (byte)(list.isSelected(i) ? 1 : 0);
		}
		GameMidlet.instance.showScreen(Display2.mainScreen);
	}
}
