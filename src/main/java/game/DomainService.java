/*
 * Lazily created singleton whose start() only calls GameState.connect(), where the connection work
 * takes place.
 */
package game;

/* Connects with the login screen's account (saved or typed). */
public final class DomainService {
	private static DomainService instance;

	public static DomainService getInstance() {
		if (instance == null) {
			instance = new DomainService();
		}
		return instance;
	}

	public final void start() {
		GameState.getInstance().connect();
	}
}
