/*
 * Starts the MIDlet once per JVM in MicroEmulator's headless host and provides the steps tests
 * share: polling a condition, pressing keys, clearing queued messages and logging in. The helpers
 * poll or sleep rather than hook into the app, so each one gives the app's frames time to react.
 * waitFor bounds every wait at 200 polls 50 ms apart, about 10 seconds.
 */
package game;

import static org.junit.Assert.assertTrue;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import b.a.GameMidlet;

/* Test helper: starts b.a.GameMidlet once in MicroEmulator's headless host and drives it as a user would. */
public class Emulator {

	public interface Condition {
		boolean holds();
	}

	public static synchronized void start() throws Exception {
		// A set instance means an earlier test class has already started the MIDlet, so the host
		// is not launched a second time.
		if (GameMidlet.instance == null) {
			// The in-memory record store means each JVM run begins with no stored records. The
			// system class loader loads the MIDlet with the same loader as the tests, so the
			// static fields the tests read belong to the running app.
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "b.a.GameMidlet" });
		}
	}

	public static boolean waitFor(Condition condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/* starts the MIDlet (once), waits for the login screen with its user field focused and dismisses the start's
	   messages: the failed settings request's alert and DelayedMessage's, 4 s after the start */
	public static DisplayAccess startAtLogin() throws Exception {
		start();
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return Display2.currentScene instanceof GameState && ((GameState) Display2.currentScene).userField.focused;
			}
		}));
		// Joining the thread ensures its message is already queued before dismissMessages empties
		// the queue, so it cannot pop up in the middle of a test.
		Thread delayed = delayedMessage();
		if (delayed != null) {
			delayed.join();
		}
		dismissMessages();
		return display();
	}

	/* the DelayedMessage thread GameMidlet's ActionTarget started, while it waits; else null */
	public static Thread delayedMessage() {
		// Ten spare slots allow for threads that start between activeCount and enumerate;
		// enumerate drops any that do not fit.
		Thread[] threads = new Thread[Thread.activeCount() + 10];
		int n = Thread.enumerate(threads);
		for (int i = 0; i < n; i++) {
			if (threads[i] instanceof DelayedMessage) {
				return threads[i];
			}
		}
		return null;
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/* one key press and release, then time for a frame or two to take it */
	public static void key(int code) throws InterruptedException {
		display().keyPressed(code);
		display().keyReleased(code);
		// 150 ms gives the app's loop a frame or two to handle the press.
		Thread.sleep(150);
	}

	public static void type(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++) {
			// Each char is sent as its own key code, for example 'a' as 97.
			key(text.charAt(i));
		}
	}

	/* answers each queued message with the left soft key, checking that each press takes the first one away */
	public static void dismissMessages() throws InterruptedException {
		while (!Display2.messageQueue.isEmpty()) {
			final Object first = Display2.messageQueue.elementAt(0);
			key(-6);
			assertTrue(waitFor(new Condition() {
				public boolean holds() {
					return !Display2.messageQueue.contains(first);
				}
			}));
		}
	}

	/* types the credentials into the login screen and logs in from its menu (right soft key) */
	public static void submitLogin(String user, String pass) throws InterruptedException {
		GameState login = GameState.getInstance();
		login.userField.setText(user);
		login.passField.setText(pass);
		login.enterMenu();
		key(-7);
	}

	/* logs in from the login screen and waits for the board */
	public static void logIn(String user, String pass) throws InterruptedException {
		submitLogin(user, pass);
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return Display2.currentScene instanceof MenuOwner;
			}
		}));
	}
}
