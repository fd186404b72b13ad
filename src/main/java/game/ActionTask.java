/*
 * Runnable meant for a background thread: run() blocks for about three seconds while it sends the
 * fixed value 9 on the stored channel three times, one second apart, and then sends the stored
 * code on the same channel.
 */
package game;

/* Sends the three preparing commands, then NetAction's code, a second apart. */
public final class ActionTask implements Runnable {
	private final NetAction action;
	private final int code;
	private final int channel;

	ActionTask(NetAction action, int code, int channel) {
		this.action = action;
		this.code = code;
		this.channel = channel;
	}

	public final void run() {
		for (int i = 0; i < 3; i++) {
			GameCommandSender.getInstance().sendIntByteShort(channel, 0, 9);
			Settings.sleep(1000);
		}
		// The stored code goes out only after the third pause, so it always follows the three
		// preparing sends.
		GameCommandSender.getInstance().sendIntByteShort(channel, 0, code);
	}
}
