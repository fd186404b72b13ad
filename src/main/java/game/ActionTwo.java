/*
 * Builds and shows an options form with a four-entry multi-select group whose checks mirror four
 * Settings4 flags, plus a numeric field for Settings4.numericValue. Confirm and cancel go to
 * OptionsCommandListener, and item changes go to ItemStateHandler; both get the same group and
 * field. The labels come from a static string table that the static initializer builds after the
 * class registers itself with Static. clears drops that table, so execute only works after
 * initStatics has run again.
 */
package game;

import b.a.GameMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ActionTwo implements Action {
	private MainMenu owner;
	/**
	 * Indices 0 to 9 are read by execute, matching the ten slots initStatics fills.
	 */
	private static String[] strings;
	
	ActionTwo(MainMenu owner) {
		this.owner = owner;
	}
	
	public final void execute() {
		Form form = new Form(strings[1]);
		final ChoiceGroup group = new ChoiceGroup(strings[5], Choice.MULTIPLE);
		// The field is pre-filled with the current value, takes at most 100 characters, and
		// accepts only digits.
		final TextField field = new TextField(strings[2], new StringBuffer().append(Settings4.numericValue).toString(), 100, TextField.NUMERIC);
		group.append(strings[7], null);
		group.append(strings[9], null);

		group.append(strings[8], null);
		group.append(strings[4], null);
		// The flag order must match the append order above, because OptionsCommandListener reads
		// flags[0..3] back in the same order into the same four settings.
		group.setSelectedFlags(new boolean[] { Settings4.numericValueEnabled,Settings4.extraSettingsEnabled,Settings4.thirdOptionEnabled, Settings4.fourthOptionEnabled });
		form.append(group);
		// The field is placed on the form only when the first flag is already on at open time, but
		// both listeners always receive it.
		if (Settings4.numericValueEnabled) {
			form.append(field);
		}
		form.append(strings[0]);
		form.addCommand(new Command(strings[3], Command.OK, 0));
		form.addCommand(new Command(strings[6], Command.CANCEL, 1));
		form.setCommandListener(new OptionsCommandListener(this,group,field));
		form.setItemStateListener(new ItemStateHandler(this,group,form,field));
		GameMidlet.instance.showScreen(form);
	}
	
	// Decodes the class's string table: the first block is read in state -1, the second in state 0.
	public static void initStatics() {
		// The length must cover every index execute reads; a run beyond it throws
		// ArrayIndexOutOfBoundsException.
		String[] decoded = new String[10];
		int count = 0;
		String source = "";
		int sourceLen = source.length();
		int step = 45;
		int position = -1;
		// With an empty source, every slot gets a string up front, so no lookup returns null.
		for (int n = 0; sourceLen == 0 && n < decoded.length; n++) decoded[n] = "";
		outer:
		while (true) {
			position++;
			// Each entry is a run of step characters, and the character right after a run holds
			// the next run's length. Example: with step 45, the first run is characters 0 to 44,
			// character 45 is the next length, and the next run starts at 46 because position is
			// pre-incremented.
			String chunk = sourceLen == 0 ? "" : source.substring(position, position + step);
			int state = -1;
			while (true) {
				String result = sourceLen == 0 ? "" : decodeString(decodeChars(chunk));
				switch (state) {
				case 0:
					decoded[count++] = result;
					if ((position += step) < sourceLen) {
						step = source.charAt(position);
						break;
					}
					// The table is published only after the last entry, so execute never sees a
					// half-filled array.
					strings = decoded;
					return;
				default:
					decoded[count++] = result;
					if ((position += step) < sourceLen) {
						step = source.charAt(position);
						continue outer;
					}
					// After the first block ends, parsing switches to the second block, which
					// starts with a run length of 12.
					source = "";
					sourceLen = "".length();
					step = 12;
					position = -1;
					break;
				}
				position++;
				chunk = sourceLen == 0 ? "" : source.substring(position, position + step);
				state = 0;
			}
		}
	}
	/**
	 * A one-character input is XORed here by itself; longer input passes through unchanged to
	 * decodeString.
	 */
	private static char[] decodeChars(String input) {
		char[] charArr = input.toCharArray();
		if (charArr.length < 2) {
			charArr[0] = (char)(charArr[0] ^ 124);
		}
		return charArr;
	}

	/**
	 * XORs each character in place with one of seven keys, chosen by index mod 7. Indices 5 and 6
	 * of each cycle share a key.
	 */
	private static String decodeString(char[] charArr) {
		char key = ' ';
		int i = charArr.length;
		int j = 0; i = i;
		while (i > j) {
			
			key = charArr[j];
			
			int modVal = j%7;
			switch (modVal) {
			case 0:
				key = (char)(key ^ 72);
				break;
			case 1:
				key = (char)(key ^ 41);
				break;
			case 2:
				key = (char)(key ^ 30);
				break;
			case 3:
				key = (char)(key ^ 117);
				break;
			case 4:
				key = (char)(key ^ 90);
				break;
			case 5:
				key = (char)(key ^ 124);
				break;
			case 6:
			default:
				key = (char)(key ^ 124);
				break;
			}
			
			charArr[j] = (char)key;
			i = i;
			j++;
		}
		return new String(charArr);
	}
	
	public static void clears(){
		
		strings = null;
	}

	static {
		// Registers this class under id 35 before the table is built.
		Static.regClass(35);
		initStatics();
	}
}
