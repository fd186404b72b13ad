/*
 * Shows PlayerData inputs as TextFields on a native Form. configure labels each field and stores
 * its hint, while showInputDialog leaves the fields unlabelled and adds one hint below them. Both
 * use open, which records the inputs and the submit item for commandAction.
 */
package game;

import b.a.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/* A multi-field input dialog on a native Form: OK copies the fields into the inputs and runs the submit item. */
public final class Network implements CommandListener {
	private static Network instance;
	private PlayerData[] inputs;
	private TextField[] fields;
	private MenuItem submit;
	private Command okCommand;

	public static Network get() {
		if (instance == null) {
			instance = new Network();
		}
		return instance;
	}

	public static Network getInstance() {
		return get();
	}

	public final void configure(PlayerData[] inputs, String title, String[][] rows, MenuItem submit) {
		Form form = open(inputs, title, submit);
		for (int i = 0; i < inputs.length; i++) {
			// rows[i][0] labels the field and rows[i][1] becomes the input's hint, so rows needs
			// at least as many two-entry rows as there are inputs.
			inputs[i].hint = rows[i][1];
			// Fields allow up to 500 characters, and inputMode 2 masks the text as a password.
			fields[i] = new TextField(rows[i][0], inputs[i].text, 500, inputs[i].inputMode == 2 ? TextField.PASSWORD : TextField.ANY);
			form.append(fields[i]);
		}
		GameMidlet.instance.showScreen(form);
	}

	public final void showInputDialog(PlayerData[] inputs, String title, String hint, MenuItem submit) {
		Form form = open(inputs, title, submit);
		for (int i = 0; i < inputs.length; i++) {
			fields[i] = new TextField("", inputs[i].text, 500, inputs[i].inputMode == 2 ? TextField.PASSWORD : TextField.ANY);
			form.append(fields[i]);
		}
		form.append(hint);
		GameMidlet.instance.showScreen(form);
	}

	private Form open(PlayerData[] inputs, String title, MenuItem submit) {
		this.inputs = inputs;
		this.submit = submit;
		// A new field array on each open keeps commandAction matching fields to the current inputs
		// by index.
		fields = new TextField[inputs.length];
		Form form = new Form(title);
		okCommand = new Command(submit.label, Command.OK, 0);
		form.addCommand(okCommand);
		form.addCommand(new Command(PathProvider.backLabel, Command.BACK, 1));
		form.setCommandListener(this);
		return form;
	}

	public final void commandAction(Command command, Displayable screen) {
		// Any command returns to the main screen first; the back command leaves the inputs
		// unchanged.
		GameMidlet.instance.showScreen(Display2.mainScreen);
		if (command == okCommand) {
			for (int i = 0; i < inputs.length; i++) {
				inputs[i].setText(fields[i].getString());
			}
			// submit must carry an Action, because its id is not consulted here.
			submit.action.execute();
		}
	}
}
