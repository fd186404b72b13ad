/*
 * prepare sets blocking, start clears Display2.overlayPending and installs the panel, and any
 * event hides it.
 */
package game;

import javax.microedition.lcdui.Graphics;

/* The board's overlay panel: while it blocks, the board takes no input and shows no soft keys. */
public final class OverlayScreen extends Overlay {
	public static boolean blocking;

	public static void prepare() {
		blocking = true;
	}

	public final void start() {
		Display2.overlayPending = false;
		super.start();
	}

	public final void handleEvent(int event) {
		hide();
	}

	public final void hide() {
		// blocking is cleared and the board's left soft key goes back to the root menu, whether or
		// not this panel was still the current overlay.
		blocking = false;
		super.hide();
		MenuOwner.getInstance().leftItem = MenuOwner.getInstance().rootMenu;
	}

	public final void render(Graphics graphics) {
		Display2.drawOverlay(graphics);
		Display2.painter.drawBox(graphics, 10, Display2.screenHeight / 4, Display2.screenWidth - 20, Display2.screenHeight / 2, 0);
	}
}
