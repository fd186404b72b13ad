/*
 * open sets the login screen's server first, so the saveState that follows stores the new address.
 */
package game;

/* Keeps a typed address as the login screen's server address and saves it. */
public final class UrlOpener {
	private final String url;

	public UrlOpener(String url) {
		this.url = url;
	}

	public final void open() {
		GameState.getInstance().setServer(url);
		GameState.getInstance().saveState();
	}
}
