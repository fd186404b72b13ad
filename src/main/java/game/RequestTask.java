/*
 * run blocks on GameMidlet.fetchText; a null reply leaves whatever was already stored under name
 * unchanged.
 */
package game;

import b.a.GameMidlet;

/* Background GET of a URL; the reply text is stored under the given name. */
public final class RequestTask implements Runnable {
	private final String url;
	private final String name;

	public RequestTask(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public final void run() {
		String text = GameMidlet.fetchText(url);
		if (text != null) {
			Prefs.saveString(name, text);
		}
	}
}
