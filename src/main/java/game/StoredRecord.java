/*
 * Timer fills every number and the data from reply -97, but only id and version from reply 40.
 */
package game;

import javax.microedition.lcdui.Image;

// A downloaded image record of the resource cache.
public class StoredRecord {
	public short id;
	public short sourceId;
	public short version;
	public byte[] data;
	public Image image;
}
