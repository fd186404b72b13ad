/*
 * One shared popup. show installs it in Display2 with the first item selected, move and pointer
 * change the selection, and select closes the popup before running the chosen item. Geometry is
 * recomputed from the font and screen size on every paint and pointer check, so the rows that are
 * painted are the rows that are hit.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/* The one popup menu (Display2.popup while open): items with an Action run it, items with an id go to the
   current scene's handleCommand (style 1, an options dialog from Display2.showOptions: to handleAction). */
public final class MenuManager {
	private static MenuManager instance;
	public Vector items;
	public int style;
	public int selected;
	public String title;

	public static MenuManager getInstance() {
		if (instance == null) instance = new MenuManager();
		return instance;
	}

	public final void show(Vector items, int style) {
		this.items = items;
		this.style = style;
		selected = 0;
		// A title is kept only for style 1; any other style drops the previous title.
		if (style != 1) title = null;
		Display2.popup = this;
		Display2.menuDepth = 1;
	}

	public final void showMenu(Vector items, int style) {
		show(items, style);
	}

	public final void close() {
		// popup is cleared only while it is still this menu, but menuDepth is reset every time.
		if (Display2.popup == this) Display2.popup = null;
		Display2.menuDepth = 0;
	}

	public final void move(int step) {
		// The selection wraps: with 3 items, selected 0 and step -1 give (0 - 1 + 3) % 3 = 2.
		selected = (selected + step + items.size()) % items.size();
	}

	public final void select() {
		// Because close runs before dispatch, a handler that opens another popup keeps it open.
		close();
		MenuItem item = (MenuItem) items.elementAt(selected);
		if (item.action != null) item.action.execute();
		else if (style == 1) Display2.currentScene.handleAction(item.id, selected);
		else Display2.currentScene.handleCommand(item.id, selected);
	}

	private int rowHeight() {
		return Display2.font.getHeight() + 6;
	}

	private int top() {
		// The menu sits at the bottom of the canvas with a 4-pixel gap: a canvasHeight of 300, a
		// 14-pixel font and 3 untitled rows of 20 give a top of 236.
		return Display2.canvasHeight - items.size() * rowHeight() - (title != null ? rowHeight() : 0) - 4;
	}

	private int left() {
		return style == 0 ? 0 : Display2.screenWidth / 8;
	}

	private int width() {
		return Display2.screenWidth * 3 / 4;
	}

	public final void pointer() {
		int y = top() + (title != null ? rowHeight() : 0);
		for (int i = 0; i < items.size(); i++) {
			if (Display2.pointerIn(left(), y + i * rowHeight(), width(), rowHeight())) {
				selected = i;
				if (Display2.pointerReleased) select();
				return;
			}
		}
		// A release outside every row closes the menu, except a release inside the soft-key bar
		// below the canvas.
		if (Display2.pointerReleased && !Display2.pointerIn(0, Display2.canvasHeight, Display2.screenWidth, Display2.softBarHeight)) close();
	}

	public final void paint(Graphics g) {
		int h = rowHeight();
		int y = top();
		Display2.painter.drawBox(g, left(), y, width(), Display2.canvasHeight - y, 0);
		if (title != null) {
			Display2.font.drawText(g, title, left() + width() / 2, y + 3, 2);
			y += h;
		}
		for (int i = 0; i < items.size(); i++) {
			if (i == selected) Display2.painter.drawHighlight(g, left() + 2, y + i * h, width() - 4, h);
			Display2.font.drawText(g, ((MenuItem) items.elementAt(i)).label, left() + 6, y + i * h + 3, 0);
		}
	}
}
