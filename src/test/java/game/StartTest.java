/*
 * Starts the MIDlet through Emulator.startAtLogin and checks that a typed key ends up in the login
 * scene's user field.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.DisplayAccess;

import b.a.GameMidlet;

/* Starts the MIDlet the way MicroEmulator does (headless) and checks the login screen. */
public class StartTest {

	@Test
	public void loginScreenTakesTypedKeys() throws Exception {
		// the settings request fails here (no settings server): its alert is dismissed as a user would
		DisplayAccess display = Emulator.startAtLogin();
		assertTrue(display.getCurrent() instanceof Display2);
		// The scene is read before the key is sent; waitFor then polls until the field shows text,
		// because the key is handled after the call returns.
		final GameState login = (GameState) Display2.currentScene;
		Emulator.key('a');
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return login.userField.text.length() > 0;
			}
		}));
		assertEquals("a", login.userField.text);
		assertTrue(GameMidlet.instance != null);
	}
}
