/*
 * Cuts cells out of one image, either by frame index or by row and column, and draws text in one
 * small proportional font in white. The cell width and height given at construction fix the grid
 * for both drawing paths.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* A sheet of equal cells (tiles, frames) cut from one image, drawing text with the device font. */
public class FontCache {
	public static final Font TEXT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public Image image;
	public int width;
	public int height;
	public int columns;

	public FontCache(Image image, int width, int height) {
		this.image = image;
		this.width = width;
		this.height = height;
		// A 64-pixel image with 16-pixel cells gives 4 columns. A zero cell width, or an image
		// narrower than one cell, gives 1, which keeps the division and modulo in drawFrame from
		// failing.
		columns = width > 0 ? image.getWidth() / width : 0;
		if (columns < 1) columns = 1;
	}

	public static FontCache load(String name, int width, int height) {
		Image image;
		try {
			image = Image.createImage(name);
		} catch (Exception e) {
			// If the resource cannot be loaded, a blank image of one cell's size is used instead,
			// so a missing resource does not throw here.
			image = Image.createImage(width, height);
		}
		return new FontCache(image, width, height);
	}

	public final void drawTile(int row, int col, int x, int y, Graphics g) {
		// The clip is saved and restored around the draw because clipRect only narrows it; without
		// the restore, later drawing would stay confined to this cell.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		// The whole sheet is drawn shifted so that cell (row, col) lands on x, y, and the clip
		// hides the rest.
		g.drawImage(image, x - col * width, y - row * height, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}

	public final void drawFrame(int index, int x, int y, int transform, int anchor, Graphics g) {
		// Indexes run left to right, then down: with 4 columns, index 5 is column 1 of row 1.
		int sx = index % columns * width;
		int sy = index / columns * height;
		// Frames that reach past the sheet's edge are skipped rather than letting drawRegion
		// throw.
		if (sx + width > image.getWidth() || sy + height > image.getHeight()) return;
		g.drawRegion(image, sx, sy, width, height, transform, x, y, anchor);
	}

	public final int stringWidth(String s) {
		return TEXT.stringWidth(s);
	}

	public final int getHeight() {
		return TEXT.getHeight();
	}

	public final int getLineHeight() {
		return TEXT.getHeight() + 2;
	}

	/* anchor 0: left at x, 1: right at x, 2: centred on x */
	public final void drawText(Graphics g, String s, int x, int y, int anchor) {
		g.setFont(TEXT);
		g.setColor(0xFFFFFF);
		g.drawString(s, x, y, Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
	}

	public final void drawString(Graphics g, String s, int x, int y, int anchor) {
		drawText(g, s, x, y, anchor);
	}

	public final Vector wrapText(String text, int maxWidth) {
		Vector lines = new Vector();
		int start = 0;
		int lastSpace = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lastSpace = -1;
			} else {
				if (c == ' ') lastSpace = i;
				// A line breaks once its width exceeds maxWidth, but only if it holds at least one
				// character, so a single over-wide character still gets a line of its own. With
				// 5-pixel characters and a maxWidth of 20, "ab cdef" breaks at the space into "ab"
				// and "cdef".
				if (TEXT.stringWidth(text.substring(start, i + 1)) > maxWidth && i > start) {
					int end = lastSpace > start ? lastSpace : i;
					lines.addElement(text.substring(start, end));
					start = lastSpace > start ? lastSpace + 1 : i;
					lastSpace = -1;
				}
			}
		}
		// The remainder is always added, so empty text gives one empty line and a trailing newline
		// gives a final empty line.
		lines.addElement(text.substring(start));
		return lines;
	}
}
