/*
 * Singleton log that keeps the last 100 lines in memory and copies each new line onto a Form while
 * that form is shown. show() builds a fresh form from the kept lines, and its Back command drops
 * the form and returns to the canvas. activate() posts a code to the activation address on a new
 * thread, with a ServerReplyHandler that gets the same request id.
 */
package game;

import b.a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/* The console: printed lines on a native Form, and its soft-key menu item. */
public final class Console implements CommandListener {
	private static Console instance;
	public static int focusIndex = -1;
	public static String logLine = "";
	public static int savedRecord;
	public final MenuItem consoleItem;
	private final Vector lines = new Vector();
	private Form form;

	private Console() {
		// The menu item's label comes from PathProvider.consoleLabel, and its action wraps this
		// console.
		consoleItem = new MenuItem(PathProvider.consoleLabel, new MenuOptionAction(this));
	}

	public static Console get() {
		if (instance == null) {
			instance = new Console();
		}
		return instance;
	}

	public static Console getInstance() {
		return get();
	}

	public final void print(String text) {
		lines.addElement(text);
		// Both the Vector and the form lose their index 0 together, so they stay in step; the
		// 101st line removes the oldest one from each.
		if (lines.size() > 100) {
			lines.removeElementAt(0);
			if (form != null) {
				form.delete(0);
			}
		}
		if (form != null) {
			form.append(text + "\n");
		}
	}

	public final void show() {
		form = new Form(PathProvider.consoleLabel);
		for (int i = 0; i < lines.size(); i++) {
			form.append((String) lines.elementAt(i) + "\n");
		}
		form.addCommand(new Command(PathProvider.backLabel, Command.BACK, 1));
		form.setCommandListener(this);
		GameMidlet.instance.showScreen(form);
	}

	public final void commandAction(Command command, Displayable screen) {
		// Clearing form makes print() stop appending to a form that is no longer shown.
		form = null;
		GameMidlet.instance.showScreen(Display2.mainScreen);
	}

	public final void activate(String code) {
		// The current time serves as the request id: it goes first in the body on its own line and
		// is also given to the reply handler.
		long requestId = System.currentTimeMillis();
		new Thread(new HttpPostTask(requestId + "\n" + code, Settings.property("game.activation"), "", new ServerReplyHandler(this, requestId))).start();
	}

	public final void exitGame() {
		GameMidlet.exitApp();
	}
}
