/*
 * Types into the login scene's PlayerData fields through DisplayAccess key and pointer events,
 * then checks their text, cursor, horizontal scroll and password masks. Both tests share one login
 * scene, and each clears its field with setText("") first.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static game.Emulator.key;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;

/* The login screen's text fields (PlayerData) taking keys as the canvas routes them in qwerty mode. */
public class TextFieldTest {
	private static DisplayAccess display;
	private static GameState login;

	@BeforeClass
	public static void startMidlet() throws Exception {
		display = Emulator.startAtLogin();
		login = (GameState) Display2.currentScene;
	}

	/* presses the keys one after another without a pause, as a fast typist does, then lets the frames take them */
	private static void keys(String typed) throws InterruptedException {
		for (int i = 0; i < typed.length(); i++) {
			display.keyPressed(typed.charAt(i));
		}
		// One 400 ms wait after the whole burst, not one per key, so all the quick presses must
		// still be applied in order.
		Thread.sleep(400);
	}

	@Test
	public void typingEditsAtTheCursor() throws Exception {
		PlayerData field = login.userField;
		field.setText("");
		keys("abc");
		assertEquals("abc", field.text);
		// Two presses of 14 move the cursor from 3 to 1, so "x" goes in at index 1, giving "axbc"
		// with the cursor at 2.
		key(14);
		key(14);
		keys("x");
		assertEquals("axbc", field.text);
		assertEquals(2, field.cursor);
		key(8);
		assertEquals("abc", field.text);
		// After 8 deletes the x the cursor is at 1; pressing 15 moves it to 2, where the two
		// dashes go.
		key(15);
		keys("--");
		// the second '-' turns the first into '_' and keeps the text after the cursor
		assertEquals("ab_c", field.text);
		assertEquals(3, field.cursor);

		// long text scrolls sideways to keep the cursor in view, and back at the start
		keys("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghij");
		assertTrue(field.scrollX < 0);
		// One press of 14 per character brings the cursor back to 0 from anywhere, and the scroll
		// returns to 0 with it.
		for (int i = 0; i < field.text.length(); i++) display.keyPressed(14);
		Thread.sleep(400);
		assertEquals(0, field.cursor);
		assertEquals(0, field.scrollX);
	}

	@Test
	public void tappedPasswordFieldShowsOneMaskPerCharacter() throws Exception {
		// the start menu's register entry's own action leaves the menu for the fields
		new GameStarter(login).onStart();
		final PlayerData pass = login.passField;
		// The press lands 2 px inside the field's top-left corner, so it hits the password field
		// and not its edge.
		display.pointerPressed(pass.left + 2, pass.top + 2);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return pass.focused;
			}
		}));
		display.pointerReleased(pass.left + 2, pass.top + 2);
		Thread.sleep(200);
		assertFalse(login.userField.focused);
		pass.setText("");
		keys("se-cr3t");
		// The '-' does not end up in the password text; six characters give six masks, and a
		// deletion drops one of each.
		assertEquals("secr3t", pass.text);
		assertEquals("******", pass.displayText);
		key(8);
		assertEquals("secr3", pass.text);
		assertEquals("*****", pass.displayText);
	}
}
