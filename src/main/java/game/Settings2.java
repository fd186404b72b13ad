package game;

/* Sound wait flag and the second and third source options. */
public final class Settings2 {
	public static boolean soundEnabled = false;
	public static boolean secondSourceEnabled = false;
	public static boolean thirdSourceEnabled = false;
}
