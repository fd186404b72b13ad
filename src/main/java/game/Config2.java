/*
 * Singleton whose height is reset from Display2.screenHeight on every getInstance() call, so
 * callers always get the current screen height.
 */
package game;

// Screen layout values for text panels.
public class Config2 {
	private static Config2 instance;
	public static int titleHeight;
	public static String configKey = "";
	public int height;

	public static Config2 getInstance() {
		if (instance == null) {
			instance = new Config2();
		}
		instance.height = Display2.screenHeight;
		return instance;
	}
}
