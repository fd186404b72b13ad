package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static game.Emulator.dismissMessages;
import static game.Emulator.key;

import java.util.Iterator;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;
import server.MoveHandlers;
import server.World;

/* The automation (GameState2's menus and run loop) and NetAction against the stand-in game server, logged in on the board;
   the automation settings are set as the settings server's licence flag would set them. */
public class AutomationTest {
	private static GameServer server;

	@BeforeClass
	public static void logIn() throws Exception {
		server = new GameServer(0).start();
		System.setProperty("game.server", "socket://127.0.0.1:" + server.port());
		Emulator.startAtLogin();
		server.world.add("me", "pw", true);
		Emulator.logIn("me", "pw");
		dismissMessages();
		GameState2.ready = true;
		GameState2.label = "";
		GameState2.restDelay = 0;
		GameState2.maxAttempts = 1;
	}

	@After
	public void stop() throws Exception {
		GameState2.running = false;
		Thread.sleep(400);
		MoveHandlers.received.removeAllElements();
	}

	private static void favourites(String entries) {
		GameState2.entries = entries;
		GameState2.favorites.removeAllElements();
		String[] parts = Localizer.splitString(entries, "\u0001");
		for (int i = 0; i < parts.length; i++) {
			GameState2.favorites.addElement(parts[i]);
		}
	}

	private static boolean received(final String line) throws InterruptedException {
		return Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return MoveHandlers.received.contains(line);
			}
		});
	}

	/* the board's menu -> automation root -> settings -> run: the loop moves to the level, finds the favourite the server
	   lists there and targets it (61 with its id) */
	@Test
	public void runFindsFavouriteAndTargetsIt() throws Exception {
		World.Account fav = server.world.add("Fav", "x", true);
		MoveHandlers.place(fav, 5);
		favourites("fav");
		GameState2.levelIds = new int[] { 5 };
		GameState2.autoFeed = true;
		key(-6);
		Vector items = MenuManager.getInstance().items;
		while (!(((MenuItem) items.elementAt(MenuManager.getInstance().selected)).action instanceof GameState2)) {
			key(-2);
		}
		key(-6);
		key(-6);
		key(-6);
		assertTrue(GameState2.running);
		String target = "61 " + (2000000001 + fav.icon);
		assertTrue(received(target));
		String before = (String) MoveHandlers.received.elementAt(MoveHandlers.received.indexOf(target) - 1);
		assertTrue(before, before.startsWith("50 5 "));
	}

	/* no favourite on the map: each answer ends the wait, the loop sends the next move and after maxAttempts starts over */
	@Test
	public void runWithoutFavouriteMovesOn() throws Exception {
		favourites("nobody");
		GameState2.levelIds = new int[] { 7 };
		GameState2.autoFeed = true;
		Settings3.mapId = 0;
		new GameState2(2).execute();
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return MoveHandlers.received.size() >= 3;
			}
		}));
		assertEquals("50 7 0 300 100", MoveHandlers.received.elementAt(0));
		assertEquals("50 7 1 300 100", MoveHandlers.received.elementAt(1));
		assertEquals("50 7 0 300 100", MoveHandlers.received.elementAt(2));
	}

	/* the run switched off and on at once: the first loop ends and one loop runs on */
	@Test
	public void runSwitchedOffAndOnKeepsOneLoop() throws Exception {
		favourites("nobody");
		GameState2.levelIds = new int[] { 7 };
		Settings3.mapId = 0;
		new GameState2(2).execute();
		Thread.sleep(300);
		new GameState2(2).execute();
		new GameState2(2).execute();
		Thread.sleep(1000);
		int loops = 0;
		Iterator stacks = Thread.getAllStackTraces().values().iterator();
		while (stacks.hasNext()) {
			StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
			for (int i = 0; i < stack.length; i++) {
				if (stack[i].getClassName().equals(GameState2.class.getName()) && stack[i].getMethodName().equals("run")) {
					loops++;
				}
			}
		}
		assertEquals(1, loops);
	}

	/* the favourites list shows each entry (one-character separator); selecting one toggles it */
	@Test
	public void favouritesListToggles() throws Exception {
		favourites("a\u0001b");
		GameState2.favorites.removeElement("b");
		new GameState2(1).execute();
		key(-6);
		for (int i = 0; i < 3; i++) {
			key(-2);
		}
		key(-6);
		Vector items = MenuManager.getInstance().items;
		assertEquals(2, items.size());
		assertEquals("b", ((MenuItem) items.elementAt(1)).label);
		key(-2);
		key(-6);
		assertTrue(GameState2.favorites.contains("b"));
		new GameState2(5).execute();
		key(-6);
		assertFalse(GameState2.favorites.contains("a"));
		assertTrue(GameState2.favorites.contains("b"));
	}

	/* on the unit's map, code 11 sends three -78 (9) then one -78 (4); offline, another code is sent as many times as typed */
	@Test
	public void netActionBursts() throws Exception {
		World.Account unit = server.world.add("", "x", true);
		MoveHandlers.place(unit, 12);
		final int id = 2000000001 + unit.icon;
		new GameState2(3).execute();
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Settings3.findChannel(id) != null;
			}
		}));
		new NetAction("", id, 0, 11).execute();
		assertTrue(received("-78 " + id + " 0 4"));
		String nine = "-78 " + id + " 0 9";
		assertEquals(new Vector(java.util.Arrays.asList(new String[] { "50 12 -1 300 100", nine, nine, nine, "-78 " + id + " 0 4" })), MoveHandlers.received);
		MoveHandlers.received.removeAllElements();
		NetAction.offline = true;
		new NetAction("", id, 0, 3).execute();
		// the number dialog takes '*' as itself
		PlayerData.letterMode = false;
		key('*');
		assertEquals("*", Display2.dialog.inputField.text);
		Display2.dialog.inputField.setText("2");
		key(-6);
		NetAction.offline = false;
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return MoveHandlers.received.size() == 2;
			}
		}));
		assertEquals("-78 " + id + " 0 3", MoveHandlers.received.elementAt(1));
	}
}
