/*
 * Defines the hooks every scene can override and their defaults: entering makes the scene current,
 * a touch on the soft bar triggers the left or right key, and painting draws the soft-key labels.
 * Key items resolve with fallbacks, leftItem before defaultItem and rightItem before activeItem.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Base of the canvas scenes: the canvas runs enter, handleKey, handleInput, update and paintAll on the current one. */
public abstract class Scene {
	public static Image logo = Image.createImage(1, 1);
	public static int rowHeight = 16;
	public static int visitCount;
	public MenuItem leftItem;
	public MenuItem rightItem;
	public MenuItem defaultItem;
	public MenuItem activeItem;
	public MenuItem focusedItem;
	public MenuManager activePopup;
	public int sceneId;
	public boolean editing;

	public void enter() {
		// The scene is made current first, so loadResources and onShow already see it as current;
		// visitCount grows on every entry, re-entries included.
		Display2.currentScene = this;
		loadResources();
		onShow();
		visitCount++;
	}

	public void loadResources() {
	}

	public void onShow() {
	}

	public void update() {
		updateScroll();
	}

	public void updateScroll() {
	}

	public void handleKey(int keyCode) {
	}

	public void handleInput() {
		// The soft bar is split at half the width: a release in the left half runs the left key,
		// one in the right half the right key.
		if (Display2.pointerReleased && Display2.releasedIn(0, Display2.canvasHeight, Display2.screenWidth / 2, Display2.softBarHeight)) {
			Display2.activate(leftKey());
		} else if (Display2.pointerReleased && Display2.releasedIn(Display2.screenWidth / 2, Display2.canvasHeight, Display2.screenWidth / 2, Display2.softBarHeight)) {
			Display2.activateRight();
		}
	}

	public void paintAll(Graphics g) {
		render(g);
	}

	public void render(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Display2.resetGraphics(g);
		MenuItem left = leftKey();
		MenuItem right = rightKey();
		// With no key to show, no bar is drawn at all.
		if (left == null && right == null) return;
		Display2.painter.drawBox(g, 0, Display2.canvasHeight, Display2.screenWidth, Display2.softBarHeight, 1);
		// Centres the labels in the bar; for example, a bar 20 high and a font 14 high put them 3
		// pixels below canvasHeight.
		int y = Display2.canvasHeight + (Display2.softBarHeight - Display2.font.getHeight()) / 2;
		if (left != null) Display2.font.drawText(g, left.label, 4, y, 0);
		if (right != null) Display2.font.drawText(g, right.label, Display2.screenWidth - 4, y, 1);
	}

	public void handleAction(int id, int arg) {
		onSoftKey(id, arg);
	}

	public void onSoftKey(int id, int arg) {
	}

	public void handleCommand(int id, int arg) {
		onMenuItem(id, arg);
	}

	public void onMenuItem(int id, int arg) {
	}

	public void onBack() {
	}

	public final MenuItem leftKey() {
		return leftItem != null ? leftItem : defaultItem;
	}

	public final MenuItem rightKey() {
		return rightItem != null ? rightItem : activeItem;
	}
}
