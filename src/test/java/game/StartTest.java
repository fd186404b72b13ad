package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import b.a.GameMidlet;

/* Starts the MIDlet the way MicroEmulator does (headless) and checks the login screen. */
public class StartTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Emulator.start();
	}

	@Test
	public void loginScreenTakesTypedKeys() throws Exception {
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Display2.currentScene instanceof GameState && ((GameState) Display2.currentScene).userField.focused;
			}
		}));
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		assertTrue(display.getCurrent() instanceof Display2);
		final GameState login = (GameState) Display2.currentScene;
		// the settings request fails here (no settings server): its alert is dismissed as a user would
		while (!Display2.messageQueue.isEmpty()) {
			display.keyPressed(-6);
			Thread.sleep(200);
		}
		display.keyPressed('a');
		display.keyReleased('a');
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return login.userField.text.length() > 0;
			}
		}));
		assertEquals("a", login.userField.text);
		assertTrue(GameMidlet.instance != null);
	}
}
