/*
 * Singleton queue: send() holds text while FileUtil.pendingCount is non-zero and otherwise sends
 * it at once through GameCommandSender. flush() sends the held lines in order and then empties the
 * queue, and clear() drops them unsent.
 */
package game;

import java.util.Vector;

// Outgoing chat lines; held while the resource cache loads, sent by flush().
public class ChatLog {
	private static ChatLog instance;
	public static String chatKey = "";
	private Vector pending = new Vector();

	public static ChatLog getInstance() {
		if (instance == null) {
			instance = new ChatLog();
		}
		return instance;
	}

	public static void clear() {
		getInstance().pending.removeAllElements();
	}

	public void send(String text) {
		if (FileUtil.pendingCount != 0) {
			pending.addElement(text);
		} else {
			GameCommandSender.getInstance().sendText(text);
		}
	}

	/**
	 * flush() does not check pendingCount, so callers must call it only once loading is finished.
	 */
	public void flush() {
		for (int i = 0; i < pending.size(); i++) {
			GameCommandSender.getInstance().sendText((String)pending.elementAt(i));
		}
		pending.removeAllElements();
	}
}
