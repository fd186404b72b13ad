/*
 * Static layout values; fontHeight is read from the default font once, when the class loads.
 */
package game;

import javax.microedition.lcdui.Font;

/* Screen layout values: scale, font height, margins. */
public class Config {
	public static int scale = 1;
	public static int scaleLevel = 1;
	public static int fontHeight = Font.getDefaultFont().getHeight();
	public static int margin = 4;
	public static int padding = 4;
}
