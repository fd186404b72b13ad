/*
 * Each frame update() eases the shared Camera and the world's horizontal camera position halfway
 * toward their targets; paint() fills the whole screen with a colour taken from mode, and
 * paintOverlay() draws a one-pixel grey frame over it.
 */
package game;

import javax.microedition.lcdui.Graphics;

/* The login screen's backdrop (Display2.background): its colour mode and the camera it follows. */
public final class Background {
	public int mode;

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void update() {
		Camera camera = Camera.getInstance();
		camera.update();
		// The gap is halved before it is added: cameraX 0 with target 100 goes 50, 75, 87; nothing
		// moves while the camera has no world.
		if (camera.world != null) camera.world.cameraX += camera.world.cameraTargetX - camera.world.cameraX >> 1;
	}

	public final void paint(Graphics g) {
		Display2.resetGraphics(g);
		// Blue is mode times 8 and the others mode times 4, so mode 10 gives (40, 40, 80); blue
		// stays within 0..255 only while mode is 0..31.
		g.setColor(mode << 2, mode << 2, mode << 3);
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
	}

	public final void paintOverlay(Graphics g) {
		g.setColor(0x404040);
		g.drawRect(0, 0, Display2.screenWidth - 1, Display2.screenHeight - 1);
	}
}
