/*
 * getPath only forwards to PathProvider.basePath; the two labels are constants.
 */
package game;

/* Soft-key labels and the resource path (concealed: all ""). */
public final class Strings {
	public static final String label = "";
	public static final String editLabel = "";

	public static String getPath() {
		return PathProvider.basePath();
	}
}
