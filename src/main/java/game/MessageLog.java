/*
 * Keeps a scrolling text log. Appended text is wrapped to the screen width and stored as at most
 * 100 lines, while the scroll bookkeeping lives in static fields that all logs share. lineCapacity
 * is the vertical space available. refresh compares it with lines × lineHeight to set overflow and
 * the ScrollBar range. Only the log currently selected in GameState refreshes on append.
 * lineHeight and separator are set by initStatics from the static initializer, and clears zeroes
 * them.
 */
package game;

import java.util.Vector;

public final class MessageLog {
	public boolean dirty;
	public String title;
	public MenuItem source;
	public MenuItem sink;
	public Vector lines;
	public String prefix;
	public int width;
	public boolean wrap;
	public int lineCapacity;
	static int lineHeight;
	/**
	 * Static, so every log shares one scroll position.
	 */
	public static int scrollOffset;
	static int maxOffset;
	static int spare;
	static int counter;
	public static int overflow;
	int gap = 0;
	int row;
	int col;
	boolean locked;
	long lastTick;
	long lastScroll;
	private static String separator;
	
	public MessageLog(String title, int width, MenuItem source, MenuItem sink, boolean wrap) {
		this.lines = new Vector();
		this.prefix = "";
		this.locked = false;
		this.title = title;
		this.width = width;
		this.source = source;
		this.wrap = wrap;
		// With no sink given, the current GameState's menu item is used when there is one.
		if ((sink == null) && (GameState.current != null)) {
			this.sink = GameState.current.menuItem;
		} else {
			this.sink = sink;
		}
		updateLimit();
		reset();
		this.dirty = true;
	}
	
	private void updateLimit() {
		// Example: height 320, titleHeight 20, padding 4, no wrap gives 320 - 20 - 8 - 7 = 285;
		// with wrap and a footer of 30 it gives 255.
		this.lineCapacity = ((Config2.getInstance().height - Config2.titleHeight - (Config.padding << 1) - 7) - (this.wrap ? 
				GameState.footer.height : 0));
	}
	
	public final void appendTagged(String tag, String text) {
		this.dirty = true;
		appendWrapped(new StringBuffer().append(tag).append(separator).append(text).toString());
	}
	
	public final void appendWrapped(String text) {
		// Wrap width example: screenWidth 240, border 5, scaleLevel 2 gives 240 - 10 - 30 - 10 =
		// 190.
		Vector wrapped = Display2.font.wrapText(text, Display2.screenWidth - ((GameState.border << 1) + 30 + 10 * (Config.scaleLevel - 1)));
		int size = wrapped.size();
		for (int i = 0; i < size; i++) {
			this.lines.addElement(wrapped.elementAt(i));
			// Trimming happens per wrapped line, so the log never holds more than 100 lines; the
			// oldest line is dropped first.
			if (this.lines.size() > 100) {
				this.lines.removeElementAt(0);
			}
		}
		// Logs that are not on screen only store their lines; the shared scroll state is left
		// alone.
		if (GameState.getInstance().getLog(GameState.getInstance().selectedIndex) == this) {
			refresh();
		}
	}
	
	public final void refresh() {
		int size = this.lines.size();
		ScrollBar.getInstance().setRange(size * lineHeight, this.lineCapacity);
		// Overflow is how far the content reaches past the visible space. Example: 30 lines × 12 =
		// 360 against a capacity of 285 gives 75, and a shorter log gives 0.
		if ((overflow = (size * lineHeight - this.lineCapacity)) < 0) {
			overflow = 0;
		}
		// The view follows new lines only when it is within one line of the bottom; otherwise the
		// reader's scroll position is kept.
		if (Prefs.abs(scrollOffset - overflow) <= lineHeight) {
			scrollOffset = overflow;
		}
	}
	
	public final void reset() {
		updateLimit();
		// Because refresh runs with both values at 0 and scrollOffset is then set to maxOffset,
		// reset always leaves the view at the top.
		maxOffset = (scrollOffset = 0);
		refresh();
		scrollOffset = maxOffset;
	}
	
	public static void initStatics() {
		String decStr = decodeString(decodeChars(""));
		separator = decStr;
		// refresh multiplies by lineHeight, so this must be set before any log is refreshed.
		lineHeight = Display2.font.getLineHeight();
	}
	private static char[] decodeChars(String input) {
		char[] charArr = input.toCharArray();
		if (charArr.length == 1) {
			charArr[0] = (char)(charArr[0] ^ 75);
		}
		return charArr;
	}

	/**
	 * XORs each character with a key chosen by index mod 7; indices 6 and above in each cycle
	 * share the last key.
	 */
	private static String decodeString(char[] charArr) {
		int i = (charArr).length;
		int j = 0;
		
		i = i;
		while (i > j) {
			
			char key = ' ';
			
			int modVal = j%7;
			switch (modVal) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 72;
				break;
			case 4:
				key = 122;
				break;
			case 5:
				key = 47;
				break;
			case 6:
			default:
				key = 75;
				break;
			}
			
			charArr[j] = (char)((charArr[j]) ^ key);
			i = i;
			j++;
		}
		return new String(charArr);
	}
	
	public static void clears(){
		lineHeight = 0;
		scrollOffset = 0;
		maxOffset = 0;
		spare = 0;
		counter = 0;
		overflow = 0;
		separator = null;
	}

	static {
		// Registers this class under id 40 before building its statics.
		Static.regClass(40);
		initStatics();
	}
}
