/*
 * Handles the commands of ActionTwo's options form. On OK it copies the four group flags back into
 * Settings4, parses the numeric field when the first flag is set, and mirrors the second flag into
 * SoundPrefs.enabled. When that second flag is set, it goes on to a second form with three source
 * checks and a decimal value, handled by SourceCommandListener. Every other path, including
 * cancel, returns to Display2.mainScreen. Labels come from a seven-entry string table built in the
 * static initializer.
 */
package game;

import b.a.GameMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class OptionsCommandListener implements CommandListener {
	private ActionTwo owner;
	private final ChoiceGroup group;
	private final TextField valueField;
	private static String[] strings;
	
	OptionsCommandListener(ActionTwo owner, ChoiceGroup group, TextField valueField) {
		this.owner = owner;
		this.group = group;
		this.valueField = valueField;
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command.getCommandType() == Command.OK) {
			// getSelectedFlags needs an array at least as long as the group, which has four
			// entries.
			boolean[] flags = new boolean[4];
			group.getSelectedFlags(flags);
			Settings4.numericValueEnabled = flags[0];
			Settings4.extraSettingsEnabled = flags[1];
			Settings4.thirdOptionEnabled = flags[2];
			Settings4.fourthOptionEnabled = flags[3];
			if (flags[0]) {
				try {
					// Short limits the value to -32768 through 32767, so input such as 40000
					// leaves the old value in place.
					Settings4.numericValue = Short.parseShort(valueField.getString());
				} catch (NumberFormatException e) {
					// a blank or too large number keeps the value there was
				}
			}
			// Set on every OK, so unticking the second entry turns it off.
			SoundPrefs.enabled = flags[1];
			if (flags[1]) {
				Form form = new Form(strings[4]);
				final ChoiceGroup sourceGroup;
				(sourceGroup = new ChoiceGroup("", Choice.MULTIPLE)).append(strings[6], null);
				sourceGroup.append(strings[0], null);
				sourceGroup.append(strings[3], null);
				sourceGroup.setSelectedIndex(0, Settings4.firstSourceEnabled);
				sourceGroup.setSelectedIndex(1, Settings2.secondSourceEnabled);
				sourceGroup.setSelectedIndex(2, Settings2.thirdSourceEnabled);
				form.append(sourceGroup);
				// Pre-filled with the current source value; DECIMAL allows a fractional entry.
				final TextField field = new TextField(strings[1], new StringBuffer().append(Settings4.sourceValue).toString(), 100, TextField.DECIMAL);
				form.append(field);
				form.addCommand(new Command(strings[5], Command.OK, 0));
				form.addCommand(new Command(strings[2], Command.CANCEL, 0));
				form.setCommandListener(new SourceCommandListener(this, sourceGroup, field));
				GameMidlet.instance.showScreen(form);
				// Returning here leaves the new form on screen instead of the main screen;
				// SourceCommandListener handles what comes next.
				return;
			}
		}
		GameMidlet.instance.showScreen(Display2.mainScreen);
	}
	
	// Decodes the class's string table: the first block is read in state -1, the second in state 0.
	public static void initStatics() {
		// Seven slots, one for each label index this class reads.
		String[] decoded = new String[7];
		int count = 0;
		String source = "";
		int sourceLen = "".length();
		int step = 14;
		int i = -1;
		for (int n = 0; sourceLen == 0 && n < decoded.length; n++) decoded[n] = "";
		outer:
		while (true) {
			i += 1;
			// Each entry is a run of step characters, and the next length sits in the character
			// after the run.
			String chunk = sourceLen == 0 ? "" : source.substring(i, i + step);
			int state = -1;
			while (true) {
				String result = sourceLen == 0 ? "" : decodeString(decodeChars(chunk));
				switch (state) {
				case 0:
					decoded[count++] = result;
					if ((i += step) < sourceLen) {
						step = source.charAt(i);
						break;
					}
					// Published only after the last entry, so the table is never seen half filled.
					strings = decoded;
					return;
				default:
					decoded[count++] = result;
					if ((i += step) < sourceLen) {
						step = source.charAt(i);
						continue outer;
					}
					// After the first block ends, parsing starts the second block with a run
					// length of 3.
					source = "";
					sourceLen = "".length();
					step = 3;
					i = -1;
					break;
				}
				i += 1;
				chunk = sourceLen == 0 ? "" : source.substring(i, i + step);
				state = 0;
			}
		}
	}
	private static char[] decodeChars(String input) {
		char[] charArr = input.toCharArray();
		if (charArr.length < 2) {
			charArr[0] = (char)(charArr[0] ^ 117);
		}
		return charArr;
	}

	/**
	 * XORs each character in place with a key chosen by index mod 7.
	 */
	private static String decodeString(char[] charArr) {
		int i = (charArr).length;
		int j = 0;
		
		i = i;
		while (i > j) {
			
			int modVal = j%7;
			switch (modVal) {
			case 0:
				charArr[j] = (char)((charArr[j]) ^ 80);
				break;
			case 1:
				charArr[j] = (char)((charArr[j]) ^ 33);
				break;
			case 2:
				charArr[j] = (char)((charArr[j]) ^ 125);
				break;
			case 3:
				charArr[j] = (char)((charArr[j]) ^ 98);
				break;
			case 4:
				charArr[j] = (char)((charArr[j]) ^ 69);
				break;
			case 5:
				charArr[j] = (char)((charArr[j]) ^ 107);
				break;
			case 6:
			default:
				charArr[j] = (char)((charArr[j]) ^ 117);
				break;
			}
			
			
			i = i;
			j++;
		}
		return new String(charArr);
	}
	
	public static void clears(){
		
		strings = null;
	}

	static {
		// Registers this class under id 36 before building its statics.
		Static.regClass(36);
		initStatics();
	}
}
