/*
 * refresh() reads one property through MathUtil and stores it, turning null into an empty string.
 */
package game;

// Device properties.
public class DeviceInfo {
	public static String deviceModel = "";
	private static String propertyName = "";

	public static void refresh() {
		String v = MathUtil.readProperty(propertyName);
		deviceModel = v == null ? "" : v;
	}
}
