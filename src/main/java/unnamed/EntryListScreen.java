/*
 * Keeps a list of saved name and password pairs, persists it as a single record, and lets the user
 * pick, edit, add or delete entries through LCDUI screens. The static entries vector is shared by
 * every instance and by addEntry; it is filled by initStatics and refilled from the record each
 * time showEntryList runs. commandAction branches on which screen sent the command. Loading an
 * entry copies its name and password into LoginScreen and starts a connection, and each change
 * goes through saveEntries before the list is rebuilt.
 */
package unnamed;

import a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class EntryListScreen implements Command2, CommandListener
{

    static {
		Static.regClass(155);
		initStatics();
	}
	
	private List entryList;
	private Form editForm;
	private TextField nameField;
	private TextField valueField;
	private Command saveCommand;
	private Command loadCommand;
	private Command addCommand;
	private Command deleteCommand;
	private Command editCommand;
	private Command backCommand;
	private Command cancelCommand;
	/**
	 * Each element holds a name and a password joined by StringTable.newlines[1]; the stored
	 * record joins elements with StringTable.newlines[0].
	 */
	private static Vector entries;
	/**
	 * Static, so the selection survives rebuilding the list and is shared with the delete and edit
	 * branches.
	 */
	private static int selectedIndex;
	/**
	 * True makes save replace the entry at selectedIndex; false makes save append a new entry
	 * after a duplicate-name check.
	 */
	private static boolean editing;
	private static String[] strings;

	public EntryListScreen()
	{
		// The name field accepts any text and the value field masks input; both cap input at 20
		// characters.
		nameField = new TextField(ServerConfig.nameLabel, null, 20, TextField.ANY);
		valueField = new TextField(ServerConfig.passwordLabel, null, 20, TextField.PASSWORD);
		saveCommand = new Command(strings[1], Command.OK, 1);
		loadCommand = new Command(strings[13], Command.OK, 1);
		addCommand = new Command(strings[11], Command.BACK, 2);
		deleteCommand = new Command(strings[2], Command.SCREEN, 2);
		editCommand = new Command(strings[12], Command.SCREEN, 2);
		backCommand = new Command(strings[7], Command.SCREEN, 2);
		cancelCommand = new Command(strings[8], Command.CANCEL, 2);
		// One form is built once and reused for both editing and adding; the title and the editing
		// flag are set by whichever command opens it.
		editForm = new Form("");
		editForm.append(nameField);
		editForm.append(valueField);
		editForm.addCommand(saveCommand);
		editForm.addCommand(cancelCommand);
		editForm.setCommandListener(this);
	}

	private static void showScreen(final Displayable d)
	{
		Display.getDisplay(GameMidlet.instance).setCurrent(d);
	}

	public final void showEntryList()
	{
		// The in-memory list is discarded and reread from the record, so it always reflects what
		// was last saved.
		entries.removeAllElements();

		String stored = Resources.loadRecord(StringTable.fieldGroupN[0]);

		if (stored != null)
		{
			String[] ids = StringTable.split(stored, StringTable.newlines[0]);

			for (int i = 0; i < ids.length; i++)
			{
				entries.addElement(ids[i]);
			}
		}

		if (entries.size() > 0)
		{
			entryList = new List(strings[14], List.IMPLICIT);

			for (int i = 0; i < entries.size(); i++)
			{
				String[] entryStrings = StringTable.split((String)entries.elementAt(i), StringTable.newlines[1]);
				 entryList.append(entryStrings[0], null);

				// Preselects the entry whose name matches the login screen's user field; with no
				// match the previous selectedIndex is kept.
				if (entryStrings[0].equals(LoginScreen.getInstance().userField.text))
				{
					selectedIndex = i;
				}
			}

			entryList.addCommand(loadCommand);
			entryList.addCommand(addCommand);
			entryList.addCommand(editCommand);
			entryList.addCommand(deleteCommand);
			entryList.addCommand(backCommand);
			entryList.setSelectedIndex(selectedIndex, true);
			entryList.setCommandListener(this);
			showScreen(entryList);
		}
		else
		{
			// With no entries, a plain form offers only the add and back commands instead of an
			// empty list.
			Form emptyForm = new Form(strings[9]);
			emptyForm.append(strings[15]);
			emptyForm.addCommand(addCommand);
			emptyForm.addCommand(backCommand);
			emptyForm.setCommandListener(this);
			showScreen(emptyForm);
		}
	}

	public final void commandAction(final Command c, final Displayable d)
	{
		if (d == entryList)
		{
			// The highlight is read first so load, delete and edit all act on the row the user
			// currently sees.
			selectedIndex = entryList.getSelectedIndex();

			if (c == loadCommand || c == List.SELECT_COMMAND)
			{
				// Settings4 is deactivated and ChatService reset before the login fields change
				// and the connection starts.
				if (Settings4.active)
				{
					Settings4.getInstance().setActive(false);
				}

				ChatService.reset();
				String[] entryStrings = StringTable.split((String)entries.elementAt(selectedIndex), StringTable.newlines[1]);
				LoginScreen.getInstance().userField.setText(entryStrings[0]);
				LoginScreen.getInstance().passwordField.setText(entryStrings[1]);
				LoginScreen.getInstance().onShow();
				Log.setStatus(ServerConfig.connectingText);
				// The start time is recorded just before connect so it marks the moment the
				// attempt begins.
				LoginScreen.getInstance().startTime = System.currentTimeMillis();
				LoginScreen.getInstance().connect();
				showScreen(Log.mainScreen);
				return;
			}

			if (c == deleteCommand)
			{
				if (entries.size() > 0)
				{
					for (int i = 0; i < entries.size(); i++)
					{
						// Only the element at selectedIndex is removed; the list is then saved,
						// the selection reset to the first row, and the screen rebuilt.
						if (i == selectedIndex)
						{
							entries.removeElementAt(i);
						}
					}
				}

				saveEntries();
				selectedIndex = 0;
				showEntryList();
				return;
			}

			if (c == editCommand)
			{
				editing = true;
				editForm.setTitle(strings[6]);
				String[] editStrings = StringTable.split((String)entries.elementAt(selectedIndex), StringTable.newlines[1]);
				nameField.setString(editStrings[0]);
				valueField.setString(editStrings[1]);
				showScreen(editForm);
				return;
			}
		}

		if (d == editForm)
		{
			if (c == saveCommand)
			{
				String name = nameField.getString().trim();
				String pwd = valueField.getString().trim();

				// Both fields are trimmed first, so input made only of spaces counts as empty and
				// triggers the warning.
				if (name.equals("") || pwd.equals(""))
				{
					showScreen(new Alert(strings[3], strings[18], null, AlertType.WARNING));
					return;
				}

				if (entries.size() > 0)
				{
					for (int i = 0; i < entries.size(); i++)
					{
						String[] entryStrings = StringTable.split((String)entries.elementAt(i), StringTable.newlines[1]);

						if (editing)
						{
							if (selectedIndex == i)
							{
								// Names are stored lowercased; for example, editing to "Bob" with
								// password "x" stores "bob", the separator, then "x". No duplicate
								// check runs in edit mode.
								entries.setElementAt(name.toLowerCase() + StringTable.newlines[1] + pwd, i);
							}
						}
						else
						{
							// Adding compares the lowercased input with each stored name and stops
							// with a warning on the first match, before anything is appended.
							if (name.toLowerCase().equals(entryStrings[0]))
							{
								showScreen(new Alert(strings[4], strings[17], null, AlertType.WARNING));
								return;
							}
						}
					}

					if (!editing)
					{
						entries.addElement(name.toLowerCase() + StringTable.newlines[1] + pwd);
					}
				}
				else
				{
					entries.addElement(name.toLowerCase() + StringTable.newlines[1] + pwd);
				}

				saveEntries();
				showEntryList();
				return;
			}

			if (c == cancelCommand)
			{
				showEntryList();
				return;
			}
		}

		// The back command, coming from the list or the empty form, opens the shared form in add
		// mode with both fields cleared.
		if (c == backCommand)
		{
			editing = false;
			editForm.setTitle(strings[16]);
			nameField.setString("");
			valueField.setString("");
			showScreen(editForm);
			return;
		}

		// Any command not matched above returns to the main screen.
		showScreen(Log.mainScreen);
	}

	private static void saveEntries()
	{
		String joined = "";

		// Separators go only between elements; three entries give a, separator, b, separator, c,
		// and an empty list saves an empty string.
		if (entries.size() > 0)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				joined = joined + (String)entries.elementAt(i);

				if (i < entries.size() - 1)
				{
					joined = joined + StringTable.newlines[0];
				}
			}
		}

		Resources.saveRecord(StringTable.fieldGroupN[0], joined);
	}

	/**
	 * Rejects an empty name or password, and rejects a name whose lowercase form equals a stored
	 * name, each with a message; otherwise it appends, saves, and shows a confirmation only while
	 * the main screen is current.
	 */
	static void addEntry(final String name, final String pwd)
	{
		if (name.equals("") || pwd.equals(""))
		{
			Log.showMessage(strings[5]);
			return;
		}
		else
		{
			if (entries.size() > 0)
			{
				for (int i = 0; i < entries.size(); i++)
				{
					String[] entryStrings = StringTable.split((String)entries.elementAt(i), StringTable.newlines[1]);

					if (name.toLowerCase().equals(entryStrings[0]))
					{
						Log.showMessage(strings[0]);
						return;
					}
				}
			}

			entries.addElement(name + "" + pwd);
			saveEntries();

			if (GameMidlet.display.getCurrent() == Log.mainScreen)
			{
				Log.showMessage(strings[10]);
			}

			return;
		}
	}

	// Decodes the string table, then loads the stored entries.
	public static void initStatics()
	{
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int length = ""
				.length();
		char chunkLength = '\u0015';
		int offset = -1;

		// Reads chunks whose length is the character just before them, the first chunk being 0x15
		// characters long; each decoded chunk fills the next slot of the table.
		outer: while (true)
		{
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int pass = -1;

			while (true)
			{
				String value = xorToString(toChars(chunk));

				switch (pass)
				{
					case 0:
					{
						decoded[count++] = value;

						// In the second pass, running out of data publishes the table and loads
						// the stored entries; otherwise the next length character is read and the
						// loop continues.
						if ((offset += chunkLength) < length)
						{
							chunkLength = data.charAt(offset);
							break;
						}

						strings = decoded;
						entries = new Vector();
						String stored = Resources.loadRecord(StringTable.fieldGroupN[0]);

						if (stored != null)
						{
							String[] ids = StringTable.split(stored, StringTable.newlines[0]);

							for (int i = 0; i < ids.length; i++)
							{
								entries.addElement(ids[i]);
							}

							return;
						}

						return;
					}
					default:
						decoded[count++] = value;

						if ((offset += chunkLength) < length)
						{
							chunkLength = data.charAt(offset);
							continue outer;
						}

						// The first pass ends by switching to the second data source and resetting
						// the offset and chunk length, after which pass becomes 0.
						data = "";
						length = ""
								.length();
						chunkLength = '\u0015';
						offset = -1;
						break;
				}

				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				pass = 0;
			}
		}
	}

	private static char[] toChars(final String s)
	{
		char[] chars = s.toCharArray();

		// A string of one character gets an extra XOR on that character before the keyed pass.
		if (chars.length < 2)
		{
			chars[0] ^= 0x48;
		}

		return chars;
	}

	// XORs each char with a repeating 7-value key.
	private static String xorToString(final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 7)
			{
				case 0:
					key = 83;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 55;
					break;
				case 4:
					key = 22;
					break;
				case 5:
					key = 44;
					break;
				default:
					key = 72;
					break;
			}

			// XOR is its own inverse, so applying the same key sequence twice restores the input;
			// index 7 reuses the key of index 0.
			chars[i] = (char)(chars[i] ^ key);
		}

		return new String(chars);
	}

	public static void clears()
	{
	// After this, initStatics must run again before showEntryList, saveEntries or addEntry touch
	// the entries vector.
	entries = null;
	 selectedIndex = 0;
	 editing = false;
	 strings = null;

	}
}
