/*
 * Only one overlay is current at a time: start replaces whichever overlay was set, and hide clears
 * Display2.overlay only while it is still this one. update and handleEvent do nothing unless a
 * subclass overrides them.
 */
package game;

import javax.microedition.lcdui.Graphics;

/* A layer over the current scene (Display2.overlay): updated each frame, painted on top, takes select (0) and back (1). */
public abstract class Overlay {
	public void start() {
		Display2.overlay = this;
	}

	public void hide() {
		if (Display2.overlay == this) Display2.overlay = null;
	}

	public void handleEvent(int event) {
	}

	public void update() {
	}

	public abstract void render(Graphics graphics);
}
