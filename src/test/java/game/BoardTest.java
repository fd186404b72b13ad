/*
 * Logs one player in once for the whole class, then before each test puts the board back in front
 * and closes any open popup, so every test starts from the same scene. Tests drive the app through
 * key codes and pointer events on MicroEmulator's DisplayAccess. They reach the soft-key menu
 * through boardMenu and the options Form through openOptions, and command fires a Form's command
 * through the display. The server stores the int of every code-52 message in mapLoads, which is
 * how the tap test sees that an entry was opened. The server, display and logged-in app are shared
 * by all tests, so each test sets the values it checks.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static game.Emulator.key;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;

import server.GameServer;
import server.Handler;
import server.Session;
import server.World;

/* The board scene after login through the stand-in game server: its menus, the options forms, tap and drag. */
public class BoardTest {
	private static GameServer server;
	private static DisplayAccess display;
	/**
	 * Ints read from each code-52 message, in arrival order; it is only ever appended to, so a
	 * later test still sees loads made by earlier ones.
	 */
	private static final Vector mapLoads = new Vector();

	@BeforeClass
	public static void loginToBoard() throws Exception {
		server = new GameServer(0).start();
		// Registered before the MIDlet is started, so every code-52 message the app sends after
		// login is recorded.
		server.handle(52, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				mapLoads.addElement(new Integer(in.readInt()));
			}
		});
		// gus is the account that logs in; hal sits four tiles to the right on the same row, the
		// same spots boardUnits uses (x 2 and 6, y 6).
		place(server.world.add("gus", "pw", false), 2, 6);
		place(server.world.add("hal", "pw", true), 6, 6);
		// Set before the MIDlet starts, so the address is in place when the app opens its
		// connection.
		System.setProperty("game.server", "socket://127.0.0.1:" + server.port());
		display = Emulator.startAtLogin();
		Emulator.logIn("gus", "pw");
		// Gives the board time to load after the scene switch that logIn waits for.
		Thread.sleep(500);
	}

	@Before
	public void onBoard() throws InterruptedException {
		backToBoard();
	}

	private static void place(World.Account a, int x, int y) {
		a.tileX = x;
		a.tileY = y;
	}

	/**
	 * Fails the test at once if the condition does not hold within Emulator.waitFor's 200 polls of
	 * 50 ms, about 10 s.
	 */
	private static void waitFor(Emulator.Condition c) throws InterruptedException {
		assertTrue(Emulator.waitFor(c));
	}

	/* the board's soft-key menu, choosing the entry with this id, or else the one whose action is of this class */
	private static void boardMenu(int id, Class action) throws Exception {
		// The left soft key opens the popup; the wait lets the frame that builds it run before its
		// items are read.
		key(-6);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Display2.popup != null;
			}
		});
		Vector items = Display2.popup.items;
		int index = 0;
		// An id of 0 or more is matched against MenuItem.id; a negative id matches by action class
		// instead, as in boardMenu(-1, MainMenu.class). If nothing matches, elementAt runs past
		// the end and throws, failing the test.
		while (id >= 0 ? ((MenuItem) items.elementAt(index)).id != id : !action.isInstance(((MenuItem) items.elementAt(index)).action)) {
			index++;
		}
		// Moves the highlight down index times and then chooses with the left soft key, which
		// assumes the popup opens on entry 0.
		for (int i = 0; i < index; i++) {
			key(-2);
		}
		key(-6);
	}

	/* waits until a screen of this type, other than the one given, is current */
	private static Displayable waitShown(final Class type, final Displayable other) throws InterruptedException {
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				// Excluding the given screen means that when a second Form replaces a first one,
				// the wait does not end on the Form that is still showing.
				return type.isInstance(display.getCurrent()) && display.getCurrent() != other;
			}
		});
		return display.getCurrent();
	}

	/**
	 * Reads the screen's command listener by reflection; tests check its class to tell which
	 * screen opened.
	 */
	private static Object listener(Displayable shown) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		return m.invoke(shown);
	}

	/**
	 * Fires the first command of the given type, such as Command.OK, through
	 * display.commandAction; if the screen has no such command, nothing happens.
	 */
	private static void command(Displayable shown, int type) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector commands = (Vector) m.invoke(shown);
		for (int i = 0; i < commands.size(); i++) {
			if (((Command) commands.elementAt(i)).getCommandType() == type) {
				display.commandAction((Command) commands.elementAt(i), shown);
				return;
			}
		}
	}

	/**
	 * Makes the main screen current and waits for it, then closes any leftover popup so the next
	 * soft-key press opens a fresh menu.
	 */
	private static void backToBoard() throws InterruptedException {
		display.setCurrent(Display2.mainScreen);
		waitShown(Display2.class, null);
		if (Display2.popup != null) {
			Display2.popup.close();
		}
	}

	/**
	 * Chooses the MainMenu entry, moves down once to its second item and chooses it, then returns
	 * the Form that appears.
	 */
	private static Form openOptions() throws Exception {
		boardMenu(-1, MainMenu.class);
		key(-2);
		key(-6);
		return (Form) waitShown(Form.class, null);
	}

	/* each soft-key menu entry reaches its screen: MainMenu (its first entry flips the option), accounts, console, focus, code Form */
	@Test
	public void menuEntriesReachTheirScreens() throws Exception {
		// The old value is kept so the check holds whichever way an earlier test left the option.
		boolean option = OptionPrefs.enabled;
		boardMenu(-1, MainMenu.class);
		assertEquals(2, Display2.popup.items.size());
		key(-6);
		assertEquals(!option, OptionPrefs.enabled);

		boardMenu(-1, AccountListScreen.class);
		assertTrue(listener(waitShown(Form.class, null)) instanceof AccountListScreen);
		backToBoard();

		boardMenu(-1, MenuOptionAction.class);
		assertTrue(((MenuItem) Display2.popup.items.elementAt(0)).action instanceof SoundToggleAction);
		// The right soft key leaves the popup without choosing anything.
		key(-7);

		// Cleared first, so the assertion shows that entry 1 is what set it.
		Focus.active = false;
		boardMenu(1, null);
		assertTrue(Focus.active);

		boardMenu(4, null);
		assertTrue(listener(waitShown(Form.class, null)) instanceof CodeCommandListener);
		backToBoard();
	}

	/* update (6) is answered with a message run as the board's queued action; refresh (3) reloads the board's units */
	@Test
	public void updateAndRefreshAreAnsweredByServer() throws Exception {
		final MenuOwner board = MenuOwner.getInstance();
		boardMenu(2, null);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !Display2.messageQueue.isEmpty();
			}
		});
		assertEquals("no update", ((MenuItem) Display2.messageQueue.elementAt(0)).label);
		// The answer arrives only through the message queue: no next screen and no pending action
		// are set.
		assertTrue(MenuOwner.nextScreen == null && board.pendingAction == null);
		key(-6);

		// Test order is not fixed, so kim, whom the register test adds, may or may not already
		// exist. gus and hal take indices 0 and 1, so zed ends up at 2, or at 3 when kim is there.
		int last = server.world.find("kim") != null ? 3 : 2;
		server.world.add("zed", "pw", true);
		key(-2);
		// Snapshot of the server's received count, so the wait ends once the refresh's request has
		// arrived.
		final int sent = server.received;
		boardMenu(5, null);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return server.received > sent;
			}
		});
		// Lets the reloaded unit list reach the board before the selection is checked.
		Thread.sleep(500);
		assertEquals(0, board.selectedIndex);
		key(-1);
		assertEquals("up from the first unit wraps to the last: the server's new account", last, board.selectedIndex);
	}

	/* the register dialog (three fields) sends -11; the answer puts the new credentials on the login screen and drops the entry */
	@Test
	public void registerDialogRegistersAndDropsItsEntry() throws Exception {
		boardMenu(3, null);
		Form form = (Form) waitShown(Form.class, null);
		assertTrue(listener(form) instanceof Network);
		((TextField) form.get(0)).setString("Kim");
		((TextField) form.get(1)).setString("pw2");
		// The name is typed as Kim, but the server lookup and the login field below both give kim.
		command(form, Command.OK);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameState.registered && !Display2.messageQueue.isEmpty();
			}
		});
		assertEquals("pw2", server.world.find("kim").pass);
		assertEquals("kim", GameState.getInstance().userField.text);
		// The first press dismisses the reply message and the second opens the board menu again,
		// which must no longer hold entry 3.
		key(-6);
		key(-6);
		for (int i = 0; i < Display2.popup.items.size(); i++) {
			assertTrue(((MenuItem) Display2.popup.items.elementAt(i)).id != 3);
		}
		key(-7);
	}

	/* options OK: box 0 shows the number field, the flags and number are kept; box 1 opens the sources Form, whose OK keeps its values */
	@Test
	public void optionsOkKeepsValues() throws Exception {
		Form form = openOptions();
		ChoiceGroup boxes = (ChoiceGroup) form.get(0);
		// Ticks boxes 0, 1 and 3; notifyStateChanged hands the change to the Form's listener as a
		// user's tick would, so the number field stays shown.
		boxes.setSelectedFlags(new boolean[] { true, true, false, true });
		boxes.notifyStateChanged();
		((TextField) form.get(1)).setString("42");
		command(form, Command.OK);
		// With box 1 ticked, OK leads to a second Form; passing the first Form as the screen to
		// exclude makes the wait end on the new one.
		final Form sources = (Form) waitShown(Form.class, form);
		assertTrue(Settings4.numericValueEnabled && Settings4.extraSettingsEnabled && !Settings4.thirdOptionEnabled && Settings4.fourthOptionEnabled);
		assertEquals(42, Settings4.numericValue);
		assertTrue(listener(sources) instanceof SourceCommandListener);
		((ChoiceGroup) sources.get(0)).setSelectedFlags(new boolean[] { true, false, true });
		((TextField) sources.get(1)).setString("7");
		command(sources, Command.OK);
		waitShown(Display2.class, null);
		// The source flags land in two classes: the first in Settings4, the second and third in
		// Settings2.
		assertTrue(Settings4.firstSourceEnabled && !Settings2.secondSourceEnabled && Settings2.thirdSourceEnabled);
		assertEquals(7, Settings4.sourceValue);

		// a blank number keeps the one there was, and OK still goes back to the board
		form = openOptions();
		((ChoiceGroup) form.get(0)).setSelectedFlags(new boolean[] { true, false, false, false });
		((TextField) form.get(1)).setString("");
		command(form, Command.OK);
		waitShown(Display2.class, null);
		// With box 1 now unticked, OK returns straight to the board and no sources Form opens.
		assertFalse(Settings4.extraSettingsEnabled);
		assertEquals(42, Settings4.numericValue);
	}

	/* options Cancel on either Form keeps the old values; unticking box 0 hides the number field */
	@Test
	public void optionsCancelKeepsOldValues() throws Exception {
		// Known starting values are set directly so the test can show that Cancel leaves them
		// unchanged.
		Settings4.numericValueEnabled = true;
		Settings4.numericValue = 5;
		Settings4.sourceValue = 3;
		Form form = openOptions();
		// Box 0 is ticked, so item 1 of the Form is the number field.
		assertTrue(form.get(1) instanceof TextField);
		ChoiceGroup boxes = (ChoiceGroup) form.get(0);
		boxes.setSelectedFlags(new boolean[] { false, false, false, false });
		boxes.notifyStateChanged();
		// After unticking, item 1 is no longer a TextField: the number field has been taken out.
		assertFalse(form.get(1) instanceof TextField);
		command(form, Command.CANCEL);
		waitShown(Display2.class, null);
		assertTrue(Settings4.numericValueEnabled);
		assertEquals(5, Settings4.numericValue);

		form = openOptions();
		((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
		command(form, Command.OK);
		Form sources = (Form) waitShown(Form.class, form);
		((TextField) sources.get(1)).setString("9");
		command(sources, Command.CANCEL);
		waitShown(Display2.class, null);
		assertEquals(3, Settings4.sourceValue);
	}

	/* a tap selects the unit under it, a press held over frames on the selected unit opens its entry (map load 52);
	   a drag scrolls the board */
	@Test
	public void tapSelectsAndDragScrolls() throws Exception {
		final MenuOwner board = MenuOwner.getInstance();
		Display2.currentRoomId = -1;
		// Loads a blank 34 * 12 byte map with the two units from boardUnits, using the same
		// 16-pixel cell size as the tap coordinates below.
		board.loadLevel(FontCache.load("", 16, 16), new byte[34 * 12], boardUnits(), 16, board.rightItem);
		Thread.sleep(300);
		// Screen point over unit 1, shifted by the board's offset and scroll: x is tile 6 * 16 +
		// 8, the middle of the cell, and y is 10 pixels above row 6. With offset and scroll both 0
		// this gives (104, 86).
		int x = board.offsetX + 6 * 16 + 8 - MenuOwner.scrollX;
		int y = board.offsetY + 6 * 16 - 10 - MenuOwner.scrollY;
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return board.selectedIndex == 1;
			}
		});
		// A second press on the selected unit, held 300 ms over several frames, opens it, and the
		// server then records map 1.
		display.pointerPressed(x, y);
		Thread.sleep(300);
		display.pointerReleased(x, y);
		waitFor(new Emulator.Condition() {
			public boolean holds() {
				return mapLoads.contains(new Integer(1));
			}
		});

		int before = MenuOwner.scrollX;
		int py = board.offsetY + 16;
		// Two 30-pixel moves to the left, each given a frame, take the pointer from 150 to 90, so
		// scrollX must grow by 60.
		display.pointerPressed(150, py);
		Thread.sleep(200);
		display.pointerDragged(120, py);
		Thread.sleep(200);
		display.pointerDragged(90, py);
		Thread.sleep(200);
		assertEquals(before + 60, MenuOwner.scrollX);
		display.pointerReleased(90, py);
		Thread.sleep(300);
		// Releasing a drag is not taken as a tap, so the selection stays on unit 1.
		assertEquals(1, board.selectedIndex);

		// a drag released in the frame that sampled it is taken as a release, with no error in the frame
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// Errors in the app's frame loop show up only as printed traces, so System.err is captured
		// and searched afterwards.
		System.setErr(new PrintStream(errors, true));
		try {
			// Nine rounds of press, drag and release, alternating 20 pixels left and right, with
			// the release right after the drag so both land within one frame's sampling.
			for (int i = 0; i < 9; i++) {
				display.pointerPressed(150, py);
				Thread.sleep(150);
				display.pointerDragged(i % 2 == 0 ? 130 : 170, py);
				display.pointerReleased(i % 2 == 0 ? 130 : 170, py);
				Thread.sleep(150);
			}
		} finally {
			// Restored in finally, so later tests print to the real stream even when a sleep is
			// interrupted.
			System.setErr(err);
		}
		assertFalse(errors.toString(), errors.toString().contains("ArithmeticException"));
	}

	/**
	 * Two units with empty labels at tiles (2,6) and (6,6), the same spots as gus and hal on the
	 * server.
	 */
	private static Vector boardUnits() {
		Vector units = new Vector();
		for (int i = 0; i < 2; i++) {
			MapItem unit = new MapItem();
			unit.tileX = 2 + 4 * i;
			unit.tileY = 6;
			unit.label = "";
			units.addElement(unit);
		}
		return units;
	}
}
