package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextInput {
	private static final int INPUT_NORMAL = 0;
	private static final int INPUT_NUMERIC = 1;
	private static final int INPUT_PASSWORD = 2;
	private static final int INPUT_ALPHA = 3;
	public static boolean alphaMode = false;
	public static int caseMode;
	public static int lastSwitchTime = 0;
	private static final int CASE_LOWER = 0;
	private static final int CASE_UPPER = 1;
	private static final int CASE_CAPITALIZE = 2;
	public String hintText = "";
	public static GameFont font;
	public static int sessionCounter = 0;
	public String text = "";
	private String maskedText = "";
	public String displayText = "";
	public int areaX;
	public int areaY;
	public int areaWidth;
	public int areaHeight;
	public int cursorPos = 0;
	public int frameCount = 0;
	int maxLength = 500;
	public int scrollOffset = 0;
	boolean focused;
	private static int lastKey;
	public int pendingTicks = 0;
	private int cycleIndex = 0;
	public int blinkTimer = 10;
	private boolean inputLocked = false;
	int inputMode = INPUT_NORMAL;
	private static int stateIndex;
	private static int[] charWidths;
	public static int lastTick;

	public static void configureKeys(int flag) {
		if (flag == 1) {
			keyCharsNormal[0] = "";
			keyCharsNormal[10] = decodedStrings[33];
			keyCharsNormal[11] = "";
			cycleKeyCode = Canvas.KEY_POUND;
			altCycleKeyCode = Canvas.KEY_STAR;
		} else if (flag == 0) {
			keyCharsNormal[0] = decodedStrings[13];
			keyCharsNormal[10] = "";
			keyCharsNormal[11] = "";
			cycleKeyCode = Canvas.KEY_POUND;
			altCycleKeyCode = Canvas.KEY_STAR;
		} else if (flag == 2) {
			keyCharsNormal[0] = "";
			keyCharsNormal[10] = "";
			keyCharsNormal[11] = decodedStrings[37];
			cycleKeyCode = Canvas.KEY_STAR;
			altCycleKeyCode = Canvas.KEY_POUND;
		}
	}

	public final void setFocused(final boolean flag) {
		if (focused != flag) {
			caseMode = CASE_LOWER;
		}
		lastKey = -1984;
		lastSwitchTime = Log.currentTime();
		focused = flag;
	}

	private static String[] keyCharsNormal;
	private static String[] keyCharsAlt;
	public boolean autoBlur = true;
	private static String[] keyCharsAlpha;
	private MenuItem commandGroup;
	public static String[] symbolLabels;
	private static int cycleKeyCode;
	private static int altCycleKeyCode;
	private static Canvas canvas;
	public static Command2 activeHandler;
	private int cycleCharIndex = -1;
	private int cycleCharPos = 0;
	private int cycleStep = 0;
	private long lastCycleMillis = 0l;
	private static String cycleChars;
	private boolean pressed = false;
	private static int[][] keyGroups;

	static {
		Static.regClass(31);
		initStatics();
	}

	// Decodes the string table, then sets up the key maps and the static state.
	public static void initStatics() {
		String[] strArr = new String[41];
		int strIdx = 0;
		String encodedData = "";
		int encodedLen = "".length();
		char decodeInc = '\u0003';
		int decodeStart = -1;
		Text: while (true) {
			decodeStart++;
			String ciphertext = encodedData.substring(decodeStart, decodeStart + decodeInc);
			int decodeOrder = -1;
			while (true) {
				String plaintext = decodeString(xorDecodeChars(ciphertext));
				switch (decodeOrder) {
				case 0: {
					strArr[strIdx++] = plaintext;
					if ((decodeStart += decodeInc) < encodedLen) {
						decodeInc = encodedData.charAt(decodeStart);
						break;
					}
					decodedStrings = strArr;
					stateIndex = 1;
					charWidths = new int[] { };
					lastTick = 0;
					String[] tmpBuf = new String[12];
					String[] strRef = decodedStrings;
					tmpBuf[0] = strRef[6];
					tmpBuf[1] = strRef[26];
					tmpBuf[2] = strRef[30];
					tmpBuf[3] = strRef[9];
					tmpBuf[4] = strRef[5];
					tmpBuf[5] = strRef[17];
					tmpBuf[6] = strRef[1];
					tmpBuf[7] = strRef[32];
					tmpBuf[8] = strRef[34];
					tmpBuf[9] = strRef[14];
					tmpBuf[10] = "";
					tmpBuf[11] = "";
					keyCharsNormal = tmpBuf;
					keyCharsAlt = new String[] { "", "", strRef[16], strRef[4], strRef[18], strRef[24], strRef[35], strRef[19], strRef[25], strRef[11], "", "" };
					keyCharsAlpha = new String[] { strRef[6], strRef[3], strRef[36], strRef[29], strRef[8], strRef[20], strRef[21], strRef[31], strRef[12], strRef[39], "", "", strRef[28], strRef[22], strRef[2], strRef[40], strRef[10] };
					lastKey = -1984;
					caseMode = CASE_LOWER;
					symbolLabels = new String[] { strRef[27], strRef[15], strRef[7], strRef[0] };
					cycleKeyCode = 11;
					cycleChars = strRef[38];
					keyGroups = new int[][] { };
					return;
				}
				default:
					strArr[strIdx++] = plaintext;
					if ((decodeStart += decodeInc) < encodedLen) {
						decodeInc = encodedData.charAt(decodeStart);
						continue Text;
					}
					encodedData = "";
					encodedLen = "".length();
					decodeInc = '\u0002';
					decodeStart = -1;
					break;
				}
				decodeStart++;
				ciphertext = encodedData.substring(decodeStart, decodeStart + decodeInc);
				decodeOrder = 0;
			}
		}
	}

	public final MenuItem getCommandGroup() {
		activeHandler = commandGroup.handler;
		if (Log.menuMode == 0) {
			return commandGroup;
		} else {
			return null;
		}
	}

	public static void setAlphaMode(boolean flag) {
		alphaMode = flag;
		Log.textFont.stringWidth(decodedStrings[23]);
	}

	public TextInput() {
		text = "";
		lastTick = GameClock.ticks + 1;
		commandGroup = new MenuItem(ServerConfig.menuLabel, new TextInputListener(this));
		if (canvas == null) {
			canvas = Log.canvas;
		}
		setFocused(false);
		areaHeight = font.height;
	}

	private void adjustScroll(int scrollDirection) {
		if (inputMode == INPUT_PASSWORD) {
			displayText = maskedText;
		} else {
			displayText = text;
		}
		int cursorPixelX = Log.textFont.stringWidth(displayText.substring(0, cursorPos));
		if (scrollDirection == -1) {
			if (cursorPixelX + scrollOffset < 15 && cursorPos > 0 && cursorPos < displayText.length()) {
				scrollOffset += Log.textFont.stringWidth(displayText.substring(cursorPos, cursorPos + 1));
			}
		} else if (scrollDirection == 1) {
			if (cursorPixelX + scrollOffset > areaWidth - 25 && cursorPos < displayText.length() && cursorPos > 0) {
				scrollOffset -= Log.textFont.stringWidth(displayText.substring(cursorPos - 1, cursorPos));
			}
		} else {
			scrollOffset = -(cursorPixelX - (areaWidth - 12));
		}
		if (scrollOffset > 0) {
			scrollOffset = 0;
		} else if (scrollOffset < 0) {
			int totalTextWidth = Log.textFont.stringWidth(displayText) - (areaWidth - 12);
			if (scrollOffset < -totalTextWidth) {
				scrollOffset = -totalTextWidth;
			}
		}
	}

	private void insertChar(int charVal) {
		if (inputMode == INPUT_PASSWORD || inputMode == INPUT_ALPHA) {
			if (!(charVal >= 48 && charVal <= 57 || charVal >= 65 && charVal <= 90 || charVal >= 97 && charVal <= 122)) {
				return;
			}
		}
		if (text.length() < maxLength) {
			String newText = new StringBuffer(String.valueOf(text.substring(0, cursorPos))).append((char) charVal).toString();
			if (cursorPos < text.length()) {
				newText = new StringBuffer(String.valueOf(newText)).append(text.substring(cursorPos, text.length())).toString();
			}
			text = newText;
			cursorPos++;
			syncDisplayText();
			adjustScroll(0);
		}
	}

	public static void advanceCaseMode() {
		caseMode++;
		if (caseMode > 3) {
			caseMode = 0;
		}
		lastKey = cycleKeyCode;
		lastSwitchTime = Log.currentTime();
	}

	private void cycleKeyPress(int keyCode) {
		String[] currentMap;
		if (inputMode != INPUT_NORMAL && inputMode != INPUT_PASSWORD && inputMode != INPUT_ALPHA) {
			if (inputMode == INPUT_NUMERIC) {
				insertChar(keyCode == 58 ? 42 : keyCode == 59 ? 35 : keyCode);
				pendingTicks = 1;
			}
			return;
		}
		if (Log.qwertyKeyboard) {
			currentMap = keyCharsAlpha;
		} else if (inputMode == INPUT_PASSWORD || inputMode == INPUT_ALPHA) {
			currentMap = keyCharsAlt;
		} else {
			currentMap = keyCharsNormal;
		}
		if (Log.qwertyKeyboard) {
			// Maps the pressed key to the number key of the group that contains it.
			int mappedKey = -1;
			search: for (int i = 0; i < keyGroups.length; i++) {
				for (int j = 0; j < keyGroups[i].length; j++) {
					if (keyGroups[i][j] == keyCode) {
						mappedKey = i + 48;
						break search;
					}
				}
			}
			keyCode = mappedKey;
			if (keyCode == -1) {
				return;
			}
		}
		if (currentMap[keyCode - 48].length() == 0) {
			return;
		}
		if (keyCode == lastKey) {
			cycleIndex = (cycleIndex + 1) % currentMap[keyCode - 48].length();
			char c = currentMap[keyCode - 48].charAt(cycleIndex);
			if (caseMode == CASE_LOWER) {
				c = Character.toLowerCase(c);
			} else if (caseMode == CASE_UPPER) {
				c = Character.toUpperCase(c);
			} else if (caseMode == CASE_CAPITALIZE) {
				c = Character.toUpperCase(c);
			} else {
				c = currentMap[keyCode - 48].charAt(currentMap[keyCode - 48].length() - 1);
			}
			String newText = new StringBuffer(String.valueOf(text.substring(0, cursorPos - 1))).append(c).toString();
			if (cursorPos < text.length()) {
				newText = new StringBuffer(String.valueOf(newText)).append(text.substring(cursorPos, text.length())).toString();
			}
			text = newText;
			pendingTicks = charWidths[stateIndex];
			syncDisplayText();
		} else if (text.length() < maxLength) {
			if (caseMode == CASE_UPPER && lastKey != -1984) {
				caseMode = CASE_LOWER;
			}
			cycleIndex = 0;
			char c = currentMap[keyCode - 48].charAt(cycleIndex);
			if (caseMode == CASE_LOWER) {
				c = Character.toLowerCase(c);
			} else if (caseMode == CASE_UPPER) {
				c = Character.toUpperCase(c);
			} else if (caseMode == CASE_CAPITALIZE) {
				c = Character.toUpperCase(c);
			} else {
				c = currentMap[keyCode - 48].charAt(currentMap[keyCode - 48].length() - 1);
			}
			String newText = new StringBuffer(String.valueOf(text.substring(0, cursorPos))).append(c).toString();
			if (cursorPos < text.length()) {
				newText = new StringBuffer(String.valueOf(newText)).append(text.substring(cursorPos, text.length())).toString();
			}
			text = newText;
			pendingTicks = charWidths[stateIndex];
			cursorPos++;
			syncDisplayText();
			adjustScroll(0);
		}
		lastKey = keyCode;
	}

	public final boolean handleKey(int keyCode) {
		if (Log.qwertyKeyboard) {
			if (keyCode == 8 || keyCode == 127) {
				deleteChar();
				return true;
			}
		} else if (keyCode == 8 || keyCode == -8 || keyCode == 204) {
			deleteChar();
			return true;
		}
		if (!Log.qwertyKeyboard && (keyCode >= 65 && keyCode <= 122)) {
			alphaMode = true;
		}
		if (alphaMode && !Log.qwertyKeyboard) {
			if (keyCode == 45) {
				if (keyCode == lastKey && pendingTicks < charWidths[stateIndex]) {
					String newText = new StringBuffer(String.valueOf(text.substring(0, cursorPos - 1))).append('_').toString();
					if (cursorPos < text.length()) {
						newText = new StringBuffer(String.valueOf(newText)).append(text.substring(cursorPos, text.length())).toString();
					}
					text = newText;
					displayText = text;
					syncDisplayText();
					adjustScroll(0);
					lastKey = -1984;
					return false;
				} else {
					lastKey = 45;
				}
			}
			if (keyCode >= 32) {
				insertChar(keyCode);
				return false;
			}
		}
		if (!alphaMode && keyCode == cycleKeyCode) {
			advanceCaseMode();
			pendingTicks = 1;
			lastKey = keyCode;
			return false;
		}
		if (keyCode == altCycleKeyCode && inputMode == INPUT_NORMAL) {
			lastCycleMillis = System.currentTimeMillis() / 100l;
			if (cycleCharIndex == -1) {
				for (int i = cursorPos; i > 0; i--) {
					char c = text.charAt(i - 1);
					for (int j = 0; j < cycleChars.length(); j++) {
						if (c == cycleChars.charAt(j)) {
							cycleCharPos = j;
							cycleStep = 0;
							cycleCharIndex = i - 1;
							return false;
						}
					}
				}
				cycleCharIndex = -1;
				return false;
			}
			cycleStep++;
			if (cycleStep >= 6) {
				cycleStep = 0;
			}
			String textBefore = text.substring(0, cycleCharIndex);
			String textAfter = text.substring(cycleCharIndex + 1);
			String cycledChar = cycleChars.substring(cycleCharPos + cycleStep, cycleCharPos + cycleStep + 1);
			text = new StringBuffer(String.valueOf(textBefore)).append(cycledChar).append(textAfter).toString();
			return false;
		}
		// '*' and '#' take the key map slots after '9'; typed as they are where no key map is used.
		int typed = keyCode;
		if (keyCode == Canvas.KEY_STAR) {
			keyCode = 58;
		}
		if (keyCode == Canvas.KEY_POUND) {
			keyCode = 59;
		}
		if (Log.qwertyKeyboard && keyCode >= 48) {
			if (alphaMode) {
				insertChar(typed);
				pendingTicks = 1;
			} else {
				cycleKeyPress(keyCode);
			}
		} else if (keyCode >= 48 && keyCode <= 59) {
			cycleKeyPress(keyCode);
		} else {
			cycleIndex = 0;
			lastKey = -1984;
			if (keyCode == 14) {
				if (cursorPos > 0) {
					cursorPos--;
					adjustScroll(0);
					blinkTimer = 10;
					return false;
				}
			} else if (keyCode == 15) {
				if (cursorPos < text.length()) {
					cursorPos++;
					adjustScroll(0);
					blinkTimer = 10;
					return false;
				}
			} else if (keyCode == 19) {
				deleteChar();
				return false;
			} else {
				lastKey = keyCode;
			}
		}
		return true;
	}

	public final void paint(Graphics g) {
		if (inputMode == INPUT_PASSWORD) {
			displayText = maskedText;
		} else {
			displayText = text;
		}
		g.setClip(0, 0, Log.screenWidth + 20, Log.screenHeight);
		g.setColor(7829367);
		Log.skin.drawTextInput(g, areaX, areaY, areaWidth, areaHeight, this, focused);
	}

	public final void deleteChar() {
		if (cursorPos > 0 && text.length() > 0) {
			text = new StringBuffer(String.valueOf(text.substring(0, cursorPos - 1))).append(text.substring(cursorPos, text.length())).toString();
			cursorPos--;
			adjustScroll(0);
			syncDisplayText();
		}
	}

	private void syncDisplayText() {
		if (inputMode == INPUT_PASSWORD) {
			maskedText = "";
			for (int i = 0; i < text.length(); i++) {
				maskedText = new StringBuffer(String.valueOf(maskedText)).append("").toString();
			}
			if (pendingTicks > 0 && cursorPos > 0) {
				maskedText = new StringBuffer(String.valueOf(maskedText.substring(0, cursorPos - 1))).append(text.charAt(cursorPos - 1)).append(maskedText.substring(cursorPos, maskedText.length())).toString();
			}
		}
	}

	public final void update() {
		frameCount++;
		if (pendingTicks > 0) {
			pendingTicks--;
			if (pendingTicks == 0 || caseMode > CASE_CAPITALIZE) {
				cycleIndex = 0;
				if (focused && caseMode == CASE_UPPER && lastKey != cycleKeyCode) {
					caseMode = CASE_LOWER;
				}
				lastKey = -1984;
				syncDisplayText();
			}
		}
		if (blinkTimer > 0) {
			blinkTimer--;
		}
		if (Log.pointerDown && Log.activeDialog == null && Log.pointerDown && Log.pointerIn(0, 0, Log.screenWidth, Log.screenHeight - Log.softKeyHeight / 2)) {
			if (Log.pointerIn(areaX, areaY - 6, areaWidth, areaHeight + 12)) {
				if (!focused) {
					focused = true;
				} else {
					if (!Profile.keyboardShown) {
						pressed = true;
						Profile.keyboardShown = true;
						Log.canvas.c();
					}
					Log.current.touchHandled = true;
				}
			} else {
				if (pressed) {
					Profile.keyboardShown = false;
					Log.canvas.c();
					pressed = false;
				}
				if (autoBlur) {
					focused = false;
				}
			}
		}
		if (cycleCharIndex != -1) {
			if (System.currentTimeMillis() / 100l - lastCycleMillis > 5l) {
				cycleCharIndex = -1;
			}
		}
		if (focused && Log.overlay == null) {
			if (Log.keyStates[4]) {
				if (inputMode != INPUT_PASSWORD) {
					cursorPos--;
					if (cursorPos < 0) {
						cursorPos = 0;
					}
					adjustScroll(-1);
				}
				Log.keyStates[4] = false;
			} else if (Log.keyStates[6]) {
				if (inputMode != INPUT_PASSWORD) {
					cursorPos++;
					if (cursorPos > text.length()) {
						cursorPos = text.length();
					}
					adjustScroll(1);
				}
				Log.keyStates[6] = false;
			}
		}
	}

	public final String getText() {
		return text;
	}

	static boolean isFocused(final TextInput self) {
		return self.focused;
	}

	public final void setText(String text) {
		if (text == null) {
			return;
		}
		lastKey = -1984;
		pendingTicks = 0;
		cycleIndex = 0;
		this.text = text;
		displayText = text;
		syncDisplayText();
		cursorPos = text.length();
		adjustScroll(0);
	}

	private static char[] xorDecodeChars(String encoded) {
		char[] charArray = encoded.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 70;
		}
		return charArray;
	}

	private static String decodeString(char[] chars) {
		int n = chars.length;
		for (int i = 0; n > i; i++) {
			char ch = chars[i];
			int xorKey;
			switch (i % 7) {
			case 0:
				xorKey = 82;
				break;
			case 1:
				xorKey = 43;
				break;
			case 2:
				xorKey = 4;
				break;
			case 3:
				xorKey = 26;
				break;
			case 4:
				xorKey = 95;
				break;
			case 5:
				xorKey = 111;
				break;
			default:
				xorKey = 70;
				break;
			}
			chars[i] = (char) (ch ^ xorKey);
		}
		return new String(chars);
	}

	public static void clears() {
		stateIndex = 0;
		charWidths = null;
		lastTick = 0;
		keyCharsNormal = null;
		keyCharsAlt = null;
		keyCharsAlpha = null;
		lastKey = 0;
		alphaMode = false;
		caseMode = 0;
		lastSwitchTime = 0;
		symbolLabels = null;
		cycleKeyCode = 0;
		altCycleKeyCode = 0;
		font = null;
		canvas = null;
		sessionCounter = 0;
		activeHandler = null;
		cycleChars = null;
		keyGroups = null;
		decodedStrings = null;
	}

	private static String[] decodedStrings;

}
