/*
 * One static method, called with each class's int number.
 */
package game;

/* Every class registers its number here when it loads. */
public final class Static {
	public static void regClass(int id) {
	}
}
