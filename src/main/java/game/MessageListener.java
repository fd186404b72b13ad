/*
 * Holds only the countdown it was created for, and calls interrupt on it when run.
 */
package game;

/* Stops the countdown when its message is dismissed. */
public final class MessageListener implements MenuAction2 {
	private final CountdownTimer timer;

	MessageListener(CountdownTimer timer) {
		this.timer = timer;
	}

	public final void execute() {
		timer.interrupt();
	}
}
