/*
 * Static values shared by all code; unit and factor start at 1.
 */
package game;

// UI scale values.
public class Scale {
	public static int unit = 1;
	public static int factor = 1;
	public static int index;
}
