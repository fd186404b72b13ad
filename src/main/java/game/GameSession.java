/*
 * init returns at once: the POST runs on its own thread, and its reply goes to a SettingsLoader
 * that holds this session and the cipher, so settings stays unchanged until that reply is handled.
 */
package game;

/* Fetches the server settings (POST to the URL in property game.http) into settings, read by SettingsLoader. */
public final class GameSession {
	private static GameSession instance;
	public static DataMap settings;

	public static GameSession getInstance() {
		if (instance == null) {
			instance = new GameSession();
		}
		return instance;
	}

	public final void init() {
		Cipher cipher = new Cipher(Codec.decode(""));
		new Thread(new HttpPostTask("", Settings.property("game.http"), "", new SettingsLoader(this, cipher))).start();
	}
}
