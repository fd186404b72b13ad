/*
 * block counts intro frames from 0 up to 22 and is the only state kept here; everything else is
 * drawn from arguments and Display2's shared font and sizes. layout writes the computed geometry
 * back into the GameState and its four PlayerData fields for later painting.
 */
package game;

import javax.microedition.lcdui.Graphics;

/* The UI painter (Display2.painter = Display2.soundResource): panels, highlights, labels, the login screen's
   layout, and the intro's backdrop with a block growing each frame from resetBlock(). */
public final class SoundResource {
	public int block;

	public final void resetBlock() {
		block = 0;
	}

	public final void paint(Graphics g) {
		Display2.resetGraphics(g);
		g.setColor(0);
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		g.setColor(0x606060);
		// The bar grows in 22 steps; multiplying before dividing keeps precision, so a width of
		// 240 at block 11 gives 120.
		g.fillRect(0, Display2.screenHeight - 6, Display2.screenWidth * block / 22, 6);
		// Counting stops at 22, so the bar stays at full width until resetBlock.
		if (block < 22) block++;
	}

	public final void drawBox(Graphics g, int x, int y, int w, int h, int style) {
		g.setColor(style == 0 ? 0x203040 : 0x101010);
		g.fillRect(x, y, w, h);
		g.setColor(0x8090A0);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public final void drawHighlight(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x4060A0);
		g.fillRect(x, y, w, h);
	}

	public final void drawText(Graphics g, String s, int x, int y, int anchor) {
		Display2.font.drawText(g, s, x, y, anchor);
	}

	public final void drawRememberBox(Graphics g, int x, int y, int selectedIndex, boolean checked) {
		int size = Scene.rowHeight - 4;
		// The box is highlighted only when selectedIndex is 2, and the highlight extends 2 pixels
		// past the box on each side.
		if (selectedIndex == 2) drawHighlight(g, x - 2, y - 2, size + 4, size + 4);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, size, size);
		if (checked) {
			// The check mark is inset 3 pixels, leaving a gap inside the outline.
			g.fillRect(x + 3, y + 3, size - 5, size - 5);
		}
		Display2.font.drawText(g, PathProvider.rememberText, x + size + 6, y, 0);
	}

	/* places the login panel, its fields, the remember box and the start menu rows */
	public final void layout(GameState s) {
		int fieldHeight = Display2.font.getHeight() + 6;
		int row = fieldHeight + 8;
		int fields = s.registerMode ? 4 : 2;
		s.itemHeight = Display2.font.getHeight() + 10;
		s.boxWidth = Display2.screenWidth - 16;
		s.boxX = 8;
		// Example with a font 14 high and rowHeight 16: fieldHeight is 20 and row is 28, so login
		// mode gives 2*28+32 = 88 and register mode 4*28+8 = 120.
		s.boxHeight = fields * row + (s.registerMode ? 8 : Scene.rowHeight + 16);
		s.boxY = Display2.centerY - s.boxHeight / 2 + 10;
		// Centres three menu rows in the box; with itemHeight 24 and a box 88 high the offset is
		// 8.
		s.menuOffsetY = (s.boxHeight - 3 * s.itemHeight) / 2;
		PlayerData[] list = {s.userField, s.passField, s.confirmField, s.codeField};
		// All four fields get positions even when only two are shown; right stores a width and
		// bottom stores a height.
		for (int i = 0; i < 4; i++) {
			list[i].left = s.innerX;
			list[i].right = s.innerWidth;
			list[i].top = s.boxY + 8 + i * row;
			list[i].bottom = fieldHeight;
		}
		s.labelX = s.boxX + 16;
		// labelY equals the third field's top, so in login mode the remember box takes the confirm
		// field's row.
		s.labelY = s.boxY + 8 + 2 * row;
	}
}
