/*
 * Unit subclass that adds an id and a name; transform is a single static value shared by every
 * instance, set to Sprite.TRANS_MIRROR by default.
 */
package game;

import javax.microedition.lcdui.game.Sprite;

/* A player unit on the map: id and name; transform is the mirror used for cached images. */
public class ChannelInfo extends Unit {
	public static int transform = Sprite.TRANS_MIRROR;
	public int id;
	public String name;
}
