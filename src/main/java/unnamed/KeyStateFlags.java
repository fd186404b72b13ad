/*
 * Holds static held-state flags for key codes and touch that other code reads. onKeyReleased
 * clears the flag matching the released code, and for touch it also records the release time in
 * Timing. clears resets every flag to false and drops the decoded prefix string.
 */
package unnamed;

import java.io.PrintStream;

public final class KeyStateFlags
{
	public static boolean key62Held;
	public static boolean key66Held;
	public static boolean key64Held;
	public static boolean key73Held;
	public static boolean key71Held;
	public static boolean touchHeld;
	public static boolean key63Held;
	public static boolean key65Held;

  private static String logPrefix;

    static {
		Static.regClass(156);
		initStatics();
	}
	
	public static void onKeyReleased(final int keyCode)
	{
		// Codes in this list skip the logging branch; all others reach it.
		if (keyCode != -97 && keyCode != -98 && keyCode != 54 && keyCode != 55 && keyCode != -80 && keyCode != 51 && keyCode != 53 && keyCode != 57)
		{
			PrintStream out = System.out;
			// the result is discarded; nothing is printed
			logPrefix.concat(String.valueOf(keyCode));
		}

		switch (keyCode)
		{
			// A release of code -64 clears touch state and stamps the release time for Timing.
			case -64:
				touchHeld = false;
				Timing.touchReleaseTime = System.currentTimeMillis();
				break;
			// Code 8 clears a flag owned by Settings2 rather than one declared here.
			case 8:
				Settings2.key8Held = false;
				break;
			case 62:
				key62Held = false;
				break;
			case 64:
				key64Held = false;
				break;
			case 65:
				key65Held = false;
				break;
			case 66:
				key66Held = false;
				break;
			case 71:
				key71Held = false;
				break;
			case 73:
				key73Held = false;
				break;
		}
	}

	public static void initStatics()
	{
	// The prefix is decoded once at class load and used only by the logging branch of
	// onKeyReleased.
	logPrefix = xorToString(toChars("")) ;
	
	}

	private static char[] toChars(final String s)
	{
		char[] chars = s.toCharArray();

		// A single-character string gets an extra XOR with 0x74 on its only character.
		if (chars.length < 2)
		{
			chars[0] ^= 0x74;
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
					key = 1;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 49;
					break;
				case 4:
					key = 29;
					break;
				case 5:
					key = 64;
					break;
				default:
					key = 116;
					break;
			}

			chars[i] = (char)(chars[i] ^ key);
		}

		return new String(chars);
	}

	public static void clears()
	{
		// key63Held is reset here, though onKeyReleased has no case for it.
		key62Held = false;
 key66Held = false;
 key64Held = false;
 key73Held = false;
 key71Held = false;
     touchHeld = false;
 key63Held = false;
 key65Held = false;
	logPrefix = null;

	}
}
