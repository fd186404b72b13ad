/*
 * Static image cache keyed by full path, base path plus name: loadImage() creates each image once
 * and then reuses it, load() is another name for it, and close() empties the cache and the base
 * path. open() should be called first, because the base path becomes part of every key.
 */
package game;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Image resources loaded from a base path and kept until close().
public class Cache {
	private static String basePath = "";
	private static Hashtable images = new Hashtable();

	public static void open(String path) {
		basePath = path;
	}

	public static Image loadImage(String name) {
		String path = basePath + name;
		Image img = (Image)images.get(path);
		if (img == null) {
			try {
				img = Image.createImage(path);
			} catch (Exception e) {
				// A resource that fails to load is replaced by a blank 1x1 image, and that image
				// is cached under the path, so the load is not retried until close().
				img = Image.createImage(1, 1);
			}
			images.put(path, img);
		}
		return img;
	}

	public static Image load(String name) {
		return loadImage(name);
	}

	public static void close() {
		images.clear();
		basePath = "";
	}
}
