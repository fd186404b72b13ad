/*
 * Implementers handle a reply's text in onMessage and a failed request in onError.
 */
package game;

/* The reply callback of an HTTP request (HttpPostTask): the reply text, or a failure. */
public interface GameListener {
	void onMessage(String text);

	void onError();
}
