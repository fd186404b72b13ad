/*
 * Holds an image together with its last-access value; callers set both fields.
 */
package game;

import javax.microedition.lcdui.Image;

// An image fetched on demand; lastAccess is -1 until it arrives.
public class CacheEntry {
	public int lastAccess = -1;
	public Image image;
}
