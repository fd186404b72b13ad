/*
 * Paints one PlayerData field: focus picks the fill and border colours, drawing is clipped inside
 * the border, and the text is centred vertically and shifted by scrollX.
 */
package game;

import javax.microedition.lcdui.Graphics;

/* Draws a text field (Display2.renderer): frame, visible text scrolled to the caret, caret while focused, hint when empty. */
public final class Renderer {
	public final void drawTextField(Graphics g, int x, int y, int width, int height, PlayerData field, boolean focused) {
		g.setColor(focused ? 0xFFFFFF : 0xC0C0C0);
		g.fillRect(x, y, width, height);
		g.setColor(focused ? 0xFF8000 : 0x777777);
		g.drawRect(x, y, width - 1, height - 1);
		// clipRect intersects the current clip and keeps a 2-pixel margin on each side until
		// resetClip runs at the end.
		g.clipRect(x + 2, y, width - 4, height);
		int ty = y + (height - Display2.font.getHeight()) / 2;
		if (field.displayText.length() == 0 && !focused) {
			Display2.font.drawText(g, field.hint, x + 4, ty, 0);
		}
		g.setFont(FontCache.TEXT);
		g.setColor(0);
		g.drawString(field.displayText, x + 4 + field.scrollX, ty, Graphics.TOP | Graphics.LEFT);
		// The caret shows while cursorBlink is positive, otherwise for 5 ticks out of every 10
		// (ticks 0-4 on, 5-9 off).
		if (focused && (field.cursorBlink > 0 || field.tickCount / 5 % 2 == 0)) {
			// The cursor is clamped to the text length before the prefix is measured.
			int cx = x + 4 + field.scrollX + Display2.font.stringWidth(field.displayText.substring(0, Math.min(field.cursor, field.displayText.length())));
			g.drawLine(cx, ty, cx, ty + Display2.font.getHeight());
		}
		Display2.resetClip(g);
	}
}
