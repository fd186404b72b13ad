package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static game.Emulator.dismissMessages;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;

/* Saved accounts: the native List/Form screens opened from the login menu, driven by their own commands, kept in the store. */
public class AccountsTest {
	private static DisplayAccess display;
	private static GameState login;
	private static String atStart;

	@BeforeClass
	public static void startMidlet() throws Exception {
		display = Emulator.startAtLogin();
		login = (GameState) Display2.currentScene;
		atStart = stored();
	}

	@Before
	public void emptyStoreOnLoginScreen() throws Exception {
		dismissMessages();
		Prefs.write(Localizer.group12[0], null);
		login.userField.setText("");
		login.passField.setText("");
		display.setCurrent(Display2.mainScreen);
		waitCurrent(Display2.class);
	}

	private static Displayable waitCurrent(final Class type) throws InterruptedException {
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return type.isInstance(display.getCurrent());
			}
		}));
		return display.getCurrent();
	}

	/* the login screen's soft-key menu, entry at index (one key press down per step), chosen with the left soft key */
	private static void loginMenu(int index) throws Exception {
		display.keyPressed(-6);
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Display2.popup != null;
			}
		}));
		for (int i = 0; i < index; i++) {
			display.keyPressed(-2);
		}
		display.keyPressed(-6);
		Thread.sleep(300);
	}

	private static void waitShown(final Displayable screen) throws InterruptedException {
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return display.getCurrent() == screen;
			}
		}));
	}

	private static Object screenField(Displayable shown, String name) throws Exception {
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		Object screen = listener.invoke(shown);
		Field f = AccountListScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(screen);
	}

	private static void command(String name) throws Exception {
		Displayable shown = display.getCurrent();
		display.commandAction((Command) screenField(shown, name), shown);
	}

	private static List newAccount(String name, String password, boolean saved) throws Exception {
		Form form = (Form) screenField(display.getCurrent(), "accountForm");
		command("newCommand");
		waitShown(form);
		((TextField) form.get(0)).setString(name);
		((TextField) form.get(1)).setString(password);
		command("saveCommand");
		return saved ? (List) waitCurrent(List.class) : null;
	}

	private static String stored() {
		return Prefs.read(Localizer.group12[0]);
	}

	private static void assertWarning() throws InterruptedException {
		Alert alert = (Alert) waitCurrent(Alert.class);
		assertSame(AlertType.WARNING, alert.getType());
	}

	@Test
	public void listRoundTripFromLoginMenu() throws Exception {
		// the other records the program keeps at start (all under "" keys here) are no saved account
		assertNull(atStart);
		loginMenu(0);
		waitCurrent(Form.class);
		List list = newAccount("Bob", "pw", true);
		assertEquals(1, list.size());
		assertEquals("bob", list.getString(0));
		assertEquals("bob\u0001pw", stored());

		// a duplicate name is refused with a warning; the store keeps one entry
		newAccount("BOB", "other", false);
		assertWarning();
		assertEquals("bob\u0001pw", stored());

		display.setCurrent(list);
		waitShown(list);
		list = newAccount("dan", "y", true);
		assertEquals(2, list.size());
		assertEquals("bob\u0001pw\ndan\u0001y", stored());

		// edit the first: both fields required, then save replaces it
		list.setSelectedIndex(0, true);
		Form form = (Form) screenField(list, "accountForm");
		command("editCommand");
		waitShown(form);
		assertEquals("bob", ((TextField) form.get(0)).getString());
		assertEquals("pw", ((TextField) form.get(1)).getString());
		((TextField) form.get(1)).setString(" ");
		command("saveCommand");
		assertWarning();
		display.setCurrent(form);
		waitShown(form);
		((TextField) form.get(0)).setString("Carl");
		((TextField) form.get(1)).setString("x");
		command("saveCommand");
		list = (List) waitCurrent(List.class);
		assertEquals("carl", list.getString(0));
		assertEquals("carl\u0001x\ndan\u0001y", stored());

		// delete the selected one
		list.setSelectedIndex(0, true);
		command("deleteCommand");
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return display.getCurrent() instanceof List && ((List) display.getCurrent()).size() == 1;
			}
		}));
		assertEquals("dan", ((List) display.getCurrent()).getString(0));
		assertEquals("dan\u0001y", stored());

		// deleting the last one leaves no entry: the empty-accounts form shows
		command("deleteCommand");
		waitCurrent(Form.class);
		assertNull(stored());

		command("cancelCommand");
		assertSame(Display2.mainScreen, waitCurrent(Display2.class));
	}

	@Test
	public void saveAccountFromLoginFieldsThenSelectFillsThem() throws Exception {
		loginMenu(0);
		waitCurrent(Form.class);
		command("cancelCommand");
		assertSame(Display2.mainScreen, waitCurrent(Display2.class));

		login.userField.setText("Eve");
		login.passField.setText("pw");
		loginMenu(0);
		assertEquals("eve\u0001pw", stored());
		dismissMessages();
		// saving the same name again only shows a message
		loginMenu(0);
		assertTrue(!Display2.messageQueue.isEmpty());
		assertEquals("eve\u0001pw", stored());
		dismissMessages();
		login.userField.setText("zed");
		login.passField.setText("z");
		loginMenu(0);
		assertEquals("eve\u0001pw\nzed\u0001z", stored());
		dismissMessages();

		// the list opens with the current name selected; Select fills the login fields and returns to the canvas
		loginMenu(1);
		List list = (List) waitCurrent(List.class);
		assertEquals(1, list.getSelectedIndex());
		list.setSelectedIndex(0, true);
		command("selectCommand");
		assertSame(Display2.mainScreen, waitCurrent(Display2.class));
		assertEquals("eve", login.userField.text);
		assertEquals("pw", login.passField.text);
	}
}
