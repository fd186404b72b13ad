/*
 * Checks the login screen end to end against a local game server: a full register-then-login by
 * keys, refused logins, and register's field checks. Tests share the one login screen instance and
 * the server's account list, so each test resets the fields it uses. server.received, the server's
 * count of messages read, shows whether register sent anything.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static game.Emulator.key;
import static game.Emulator.submitLogin;
import static game.Emulator.type;

import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/* Login and registration from the login screen through the stand-in game server (stubs/server). */
public class LoginTest {
	private static GameServer server;

	@BeforeClass
	public static void startMidlet() throws Exception {
		server = new GameServer(0).start();
		// Port 0 lets the system choose the port, and the property passes it to the MIDlet.
		System.setProperty("game.server", "socket://127.0.0.1:" + server.port());
		// the failed settings request's alert and the start's delayed message (after 4 s) are dismissed as a user would
		Emulator.startAtLogin();
	}

	/* register from the start menu (typed fields, soft keys, accept), then log in as that user with the password
	   typed with capitals as at registering: the board becomes current */
	@Test
	public void registerThenLoginReachesBoard() throws Exception {
		final GameState login = GameState.getInstance();
		// Fields are emptied so typing starts clean, whatever an earlier test left.
		login.userField.setText("");
		login.passField.setText("");
		login.confirmField.setText("");
		// Moves down to the second start-menu entry, then the right soft key chooses it and the
		// screen switches to register mode.
		key(-2);
		key(-7);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return login.registerMode && !GameState.menuActive;
			}
		}));
		type("ann");
		// Between the typed values, down moves focus on to the next field.
		key(-2);
		type("Pw1");
		key(-2);
		type("Pw1");
		key(-7);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Display2.popup != null;
			}
		}));
		// The left soft key accepts in the popup that the register step opened.
		key(-6);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameState.registered && !Display2.messageQueue.isEmpty();
			}
		}));
		assertTrue(server.world.find("ann").pass.equals("Pw1"));
		key(-6);
		login.passField.setText("Pw1");
		key(-7);
		// The first right soft key opens the menu and the second logs in.
		assertTrue(GameState.menuActive);
		key(-7);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Display2.currentScene instanceof MenuOwner;
			}
		}));
		assertTrue(GameContext.getInstance().online);
		assertFalse(Display2.progress);
		assertTrue(Display2.messageQueue.isEmpty());
	}

	/* a wrong password and an unknown user are refused with the server's text; the login screen stays */
	@Test
	public void refusedLoginStaysOnLoginScreen() throws Exception {
		server.world.add("bob", "right", true);
		String[] users = { "bob", "nobody" };
		for (int i = 0; i < users.length; i++) {
			submitLogin(users[i], "wrong");
			assertTrue(Emulator.waitFor(new Emulator.Condition() {
				public boolean holds() {
					return !Display2.messageQueue.isEmpty();
				}
			}));
			String text = ((MenuItem) Display2.messageQueue.elementAt(0)).label;
			// The first user exists with a different password and the second does not exist; each
			// message begins with the server's reason.
			assertTrue(text, text.startsWith(i == 0 ? "wrong password" : "unknown user"));
			assertTrue(Display2.currentScene instanceof GameState);
			assertFalse(Display2.progress);
			key(-6);
		}
	}

	/* register's four checks each show a message and send nothing; filled fields go on to the accept menu */
	@Test
	public void registerChecks() throws Exception {
		GameState login = GameState.getInstance();
		// Empty user, empty password, empty confirmation, and a confirmation that differs from the
		// password.
		String[][] cases = { { "", "p", "p" }, { "u", "", "p" }, { "u", "p", "" }, { "u", "p", "q" } };
		int sent = server.received;
		for (int i = 0; i < cases.length; i++) {
			login.userField.setText(cases[i][0]);
			login.passField.setText(cases[i][1]);
			login.confirmField.setText(cases[i][2]);
			// Calls the register action directly, with no menu, so each check shows one message
			// and opens no popup.
			login.handleAction(3, 0);
			assertEquals(1, Display2.messageQueue.size());
			assertNull(Display2.popup);
			Display2.messageQueue.removeAllElements();
		}
		login.confirmField.setText("p");
		login.handleAction(3, 0);
		assertTrue(Display2.messageQueue.isEmpty());
		assertTrue(Display2.popup != null);
		// Closes the accept menu without choosing; after the pause, the unchanged count shows
		// nothing reached the server.
		MenuManager.getInstance().close();
		Thread.sleep(300);
		assertEquals(sent, server.received);
	}
}
