/*
 * Three shared static flags, all false at start.
 */
package game;

/* The wait flag for reply 8 and the second and third source options. */
public final class Settings2 {
	public static boolean awaitingReply8 = false;
	public static boolean secondSourceEnabled = false;
	public static boolean thirdSourceEnabled = false;
}
