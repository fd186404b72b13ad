/*
 * Draws one dialog in the middle of the screen. show resets the field and makes the dialog
 * visible, confirm closes it and then dispatches, and paint recomputes the layout on every frame
 * from the current screen size.
 */
package game;

import javax.microedition.lcdui.Graphics;

/* The one input dialog (Display2.inputDialog = dialog = context): a title and a text field; OK runs the
   Action, or the current scene's handleAction(id); back closes it. */
public final class InputState {
	public final PlayerData inputField = new PlayerData();
	/**
	 * textField and input are the same object as inputField, not copies.
	 */
	public final PlayerData textField = inputField;
	public final PlayerData input = inputField;
	public String title;
	public Action action;
	public int id;
	public boolean visible;

	public final void show(String title, Action action, int mode) {
		this.title = title;
		this.action = action;
		// id goes back to -1 on every show; the id overload sets it again after this call returns.
		this.id = -1;
		inputField.inputMode = mode;
		inputField.setText("");
		inputField.setFocused(true);
		visible = true;
	}

	public final void show(String title, int id, int mode) {
		show(title, (Action) null, mode);
		this.id = id;
	}

	public final void open(String title, Action action, int mode) {
		show(title, action, mode);
	}

	public final void addItem(String title, Action action, int mode) {
		show(title, action, mode);
	}

	public final void close() {
		visible = false;
		inputField.setFocused(false);
	}

	public final void confirm() {
		// Because closing comes first, an action that reopens the dialog is not undone by this
		// close.
		close();
		if (action != null) action.execute();
		else Display2.currentScene.handleAction(id, 0);
	}

	public final void layout() {
		inputField.left = 16;
		inputField.right = Display2.screenWidth - 32;
		inputField.bottom = Display2.font.getHeight() + 6;
		// The field is centred vertically: with a 320-pixel screen and a 14-pixel font, bottom is
		// 20 and top is 150.
		inputField.top = Display2.screenHeight / 2 - inputField.bottom / 2;
	}

	public final void paint(Graphics g) {
		layout();
		// The box starts one text line plus 8 pixels above the field and ends 8 pixels below it;
		// with the numbers above, y is 126 and the box is 52 high.
		int y = inputField.top - Display2.font.getLineHeight() - 8;
		Display2.painter.drawBox(g, 8, y, Display2.screenWidth - 16, inputField.top + inputField.bottom + 8 - y, 0);
		Display2.font.drawText(g, title, Display2.centerX, y + 4, 2);
		inputField.paint(g);
	}
}
