/*
 * Both constructors pass straight through to Exception; the first carries no message.
 */
package game;

// Failure while reading or storing a server reply.
public class NetworkException extends Exception {
	public NetworkException() {
	}

	public NetworkException(String message) {
		super(message);
	}
}
