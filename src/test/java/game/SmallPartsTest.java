/*
 * Drives the started MIDlet with emulated key presses and checks the smaller game parts by what
 * they change: the current screen, popup item counts, Display2.messageQueue, static fields, and
 * the frames the program writes to a local socket. startMidlet opens a loopback server socket and
 * points the game.server property at it. A daemon thread then appends each frame read from that
 * socket to the shared frames vector, which sent and intAt later filter and decode. startMidlet
 * also times the DelayedMessage thread from start and counts what it queued, then moves to the
 * login screen. All tests share that one MIDlet and its static state, so several close the menu,
 * dismiss messages or remove what they added before returning.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static game.Emulator.dismissMessages;
import static game.Emulator.key;
import static game.Emulator.type;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;

import b.a.GameMidlet;

/* The smaller parts: TextInputMenu, MessageLog, OpenListAction -> ConnectAction -> Worker, MenuAction -> Callback,
   MenuOptionAction -> SoundToggleAction, DelayedMessage, CountdownTimer, ImageOverlay, StringTable2. */
public class SmallPartsTest {
	/* frames the program sent to the game server stand-in: {opcode, body...} */
	static final Vector frames = new Vector();
	/**
	 * Milliseconds from just before Emulator.start() until the DelayedMessage thread ended;
	 * delayedMessageComesFourSecondsAfterStart expects at least 4000.
	 */
	static long delayedMessageAfter;
	/**
	 * Messages the DelayedMessage thread added to Display2.messageQueue while it was being joined;
	 * the test expects exactly 1.
	 */
	static int queuedByDelayedMessage;
	static DisplayAccess display;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// Port 0 lets the system choose a free port, with a backlog of 5, bound to loopback only;
		// the chosen port is read back for the game.server property.
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread listener = new Thread() {
			public void run() {
				try {
					// Only one connection is ever accepted. Each frame is one opcode byte, a
					// four-byte big-endian body length read by readInt, and that many body bytes
					// read fully.
					DataInputStream in = new DataInputStream(server.accept().getInputStream());
					// The loop ends only by an exception, for instance EOFException when the
					// program closes the connection; it is swallowed, so frames simply stops
					// growing.
					while (true) {
						byte op = in.readByte();
						byte[] body = new byte[in.readInt()];
						in.readFully(body);
						frames.addElement(new Object[] { new Byte(op), body });
					}
				} catch (Exception e) {
				}
			}
		};
		// A daemon thread, so the blocked accept or read does not keep the JVM running after the
		// tests.
		listener.setDaemon(true);
		listener.start();
		// Set before the emulator starts, so the address is already in place when the program
		// reads it.
		System.setProperty("game.server", "socket://127.0.0.1:" + server.getLocalPort());
		long start = System.currentTimeMillis();
		Emulator.start();
		// GameMidlet's ActionTarget.getInstance() started the DelayedMessage
		Thread delayed = Emulator.delayedMessage();
		// Taken before the join, so only messages queued while waiting for the thread are counted:
		// for example 0 before and 1 after gives queuedByDelayedMessage 1.
		int before = Display2.messageQueue.size();
		delayed.join();
		delayedMessageAfter = System.currentTimeMillis() - start;
		queuedByDelayedMessage = Display2.messageQueue.size() - before;
		// The DisplayAccess kept here is the one every test uses to send key presses, pointer
		// events and commands.
		display = Emulator.startAtLogin();
	}

	/* opens TextInputMenu's menu as the automation root menu does (its OptionsMenu item) and picks an item of it */
	static void pickTextInputMenuItem(int index) throws Exception {
		new GameState2(1).execute();
		key(-2);
		key(-6);
		// The popup must have its four items before picking; pressing -2 index times and then -6
		// picks item index, counted from 0.
		assertEquals(4, Display2.popup.items.size());
		for (int i = 0; i < index; i++) key(-2);
		key(-6);
	}

	/**
	 * Returns the bodies of the frames whose opcode matches, in the order they were sent. The
	 * stored opcode is a signed byte, so negative opcodes such as -78 must be passed negative.
	 * Counting before and after an action isolates the frames that action caused.
	 */
	static Vector sent(int opcode) {
		Vector bodies = new Vector();
		for (int i = 0; i < frames.size(); i++) {
			Object[] f = (Object[]) frames.elementAt(i);
			if (((Byte) f[0]).byteValue() == opcode) bodies.addElement(f[1]);
		}
		return bodies;
	}

	/**
	 * Reads a big-endian int; the & 0xff masks stop sign extension of each byte. Bytes FF FF FF FF
	 * give -1, and 00 00 00 4D give 77.
	 */
	static int intAt(byte[] body, int offset) {
		return ((body[offset] & 0xff) << 24) | ((body[offset + 1] & 0xff) << 16) | ((body[offset + 2] & 0xff) << 8) | (body[offset + 3] & 0xff);
	}

	@Test
	public void textInputMenuNoteIsSavedAndReadAtNextClassLoad() throws Exception {
		pickTextInputMenuItem(2);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return display.getCurrent() instanceof TextBox;
			}
		}));
		TextBox box = (TextBox) display.getCurrent();
		// The newline is there on purpose: the note read back below must be "abcd", without it.
		box.setString("ab\ncd");
		// Displayable offers no public getter for its commands, so reflection reaches getCommands
		// to find the OK command, which commandAction then delivers as a user would.
		Method getCommands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(box, new Object[0]);
		Command ok = null;
		for (int i = 0; i < commands.size(); i++) {
			if (((Command) commands.elementAt(i)).getCommandType() == Command.OK) ok = (Command) commands.elementAt(i);
		}
		display.commandAction(ok, box);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return display.getCurrent() instanceof Display2;
			}
		}));
		assertEquals(4, Display2.popup.items.size());
		MenuManager.getInstance().close();
		// Cleared first, so the assertion can pass only if initStatics read the saved note back.
		TextInputMenu.lastInput = "";
		TextInputMenu.initStatics();
		assertEquals("abcd", TextInputMenu.lastInput);
	}

	@Test
	public void textInputMenuNumberIgnoresNonNumberAndToggleFlips() throws Exception {
		pickTextInputMenuItem(1);
		assertTrue(Display2.context.visible);
		// Cleared before typing, so the number is read from "12" alone and not from text left by
		// an earlier test.
		Display2.context.input.setText("");
		type("12");
		key(-6);
		assertEquals(12, TextInputMenu.number);
		assertEquals(4, Display2.popup.items.size());
		MenuManager.getInstance().close();

		pickTextInputMenuItem(1);
		Display2.context.input.setText("");
		type("x3");
		key(-6);
		// "x3" is rejected: the number keeps 12, and the popup is already gone, so no close is
		// needed here.
		assertEquals(12, TextInputMenu.number);
		assertNull(Display2.popup);

		boolean was = TextInputMenu.optionOn;
		pickTextInputMenuItem(0);
		assertEquals(!was, TextInputMenu.optionOn);
	}

	@Test
	public void messageLogWrapsKeepsHundredLinesAndFollowsTheEnd() throws Exception {
		MessageLog log = new MessageLog("", 0, null, null, false);
		GameState.getInstance().logs.addElement(log);
		// The new log must be the selected one, because the scroll bar total checked below follows
		// the selected log.
		assertSame(log, GameState.getInstance().getLog(GameState.getInstance().selectedIndex));
		StringBuffer longText = new StringBuffer();
		while (Display2.font.stringWidth(longText.toString()) < Display2.screenWidth * 2) longText.append("word ");
		log.appendTagged("tag", longText.toString());
		assertTrue(log.lines.size() > 1);
		assertTrue(((String) log.lines.elementAt(0)).startsWith("tag"));
		// The tagged text's lines plus 150 more go over the cap: 100 lines remain, the oldest are
		// dropped, and the last one is "line149".
		for (int i = 0; i < 150; i++) log.appendWrapped("line" + i);
		assertEquals(100, log.lines.size());
		assertEquals("line149", log.lines.lastElement());
		assertEquals(100 * MessageLog.lineHeight, ScrollBar.getInstance().total);
		assertTrue(MessageLog.overflow > 0);
		assertEquals(MessageLog.overflow, MessageLog.scrollOffset);
		// scrolled up, a new line leaves the view where it is
		MessageLog.scrollOffset = 0;
		log.appendWrapped("more");
		assertEquals(0, MessageLog.scrollOffset);
		GameState.getInstance().logs.removeElement(log);
	}

	@Test
	public void openListActionRepeatsTheItemUseTheTypedNumberOfTimes() throws Exception {
		ItemDef item = new ItemDef();
		item.id = 77;
		// Uses from earlier tests are counted first, so only this action's frames are compared.
		int before = sent(56).size();
		new OpenListAction(new ConfigText(), item).execute();
		assertTrue(Display2.inputDialog.visible);
		type("3");
		key(-6);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return sent(56).size() >= 3;
			}
		}));
		// The wait above passes at three uses; the pause then lets any extra use arrive, so the
		// count must be exactly three.
		Thread.sleep(1500);
		Vector uses = sent(56);
		assertEquals(before + 3, uses.size());
		byte[] body = (byte[]) uses.lastElement();
		// The body's first int is -1 and its second is the item id, 77.
		assertEquals(-1, intAt(body, 0));
		assertEquals(77, intAt(body, 4));
	}

	@Test
	public void menuActionCallbackKeepsTheTypedText() throws Exception {
		new MenuAction(new Menu()).execute();
		type("hi");
		key(-6);
		assertEquals("hi", InputScreen.inputText);
	}

	@Test
	public void consoleItemTogglesOfflineMode() throws Exception {
		boolean was = NetAction.offline;
		Console.get().consoleItem.activate();
		// The console item opens a one-item popup; picking it flips NetAction.offline and queues
		// one message, which dismissMessages clears for later tests.
		assertEquals(1, Display2.popup.items.size());
		key(-6);
		assertEquals(!was, NetAction.offline);
		assertEquals(1, Display2.messageQueue.size());
		dismissMessages();
	}

	@Test
	public void delayedMessageComesFourSecondsAfterStart() {
		assertTrue(delayedMessageAfter >= 4000);
		assertEquals(1, queuedByDelayedMessage);
	}

	@Test
	public void countdownShowsEachSecondEndsOrStopsWhenDismissed() throws Exception {
		// The worker is set on the shared midlet instance, because the test reads that field
		// becoming null as the sign that the countdown has ended.
		GameMidlet.instance.worker = new CountdownTimer(3);
		GameMidlet.instance.worker.start();
		Thread.sleep(1500);
		// After 1.5 s of a three-second countdown, two messages are queued.
		assertEquals(2, Display2.messageQueue.size());
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameMidlet.instance.worker == null;
			}
		}));
		assertTrue(Display2.messageQueue.isEmpty());

		GameMidlet.instance.worker = new CountdownTimer(30);
		GameMidlet.instance.worker.start();
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !Display2.messageQueue.isEmpty();
			}
		}));
		// Pressing -6 while a countdown message shows ends the countdown early: the worker is
		// cleared and the queue emptied.
		display.keyPressed(-6);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return GameMidlet.instance.worker == null;
			}
		}));
		assertTrue(Display2.messageQueue.isEmpty());
	}

	@Test
	public void imageOverlayClosesOnBackAndSelect() throws Exception {
		ImageOverlay overlay = new ImageOverlay();
		overlay.start();
		assertSame(overlay, Display2.overlay);
		// The pause comes before the first key only; both -7 and -6 close the overlay, which
		// clears Display2.overlay.
		Thread.sleep(300);
		key(-7);
		assertNull(Display2.overlay);
		overlay.start();
		key(-6);
		assertNull(Display2.overlay);
	}

	@Test
	public void stringTable2SignalLoadsTheFeatureRooms() throws Exception {
		int before = sent(52).size();
		StringTable2.handleSignal("x");
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return sent(52).size() >= 6;
			}
		}));
		Vector loads = sent(52);
		assertEquals(before + 6, loads.size());
		// Six map loads (opcode 52) follow the signal, and their first ints are 4 to 9 in order.
		for (int i = 0; i < 6; i++) assertEquals(4 + i, intAt((byte[]) loads.elementAt(before + i), 0));
	}
}
