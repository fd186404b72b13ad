/*
 * Key and pointer callbacks arrive on the system event thread, which only posts them to a
 * synchronized queue; run()'s loop drains that queue at the start of each frame, so game state is
 * handled on the canvas thread. Input goes to the first active layer in priority order, message
 * box, popup, dialog, overlay and then scene, and that layer consumes it. Every frame also runs
 * the scene's update() and then clears the per-frame key and pointer flags. draw() paints the
 * layers in the reverse of their input order, so the message box ends up on top.
 */
package game;

import b.a.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* The game canvas: its thread runs the current scene each frame, it takes keys and pointer, and holds the popup menu,
   the input dialog, the message box and the painters. */
public final class Display2 extends Canvas implements Runnable {
	/**
	 * The constructor sets canvas, owner and mainScreen to the one instance; other screens return
	 * to mainScreen.
	 */
	public static Display2 canvas;
	public static Display2 owner;
	public static Display2 mainScreen;
	public String screen = "";
	public static boolean threadStarted;
	/**
	 * frame() skips all scene work while this is null.
	 */
	public static Scene currentScene;

	public static int screenWidth;
	public static int screenHeight;
	/**
	 * The height above the soft-key bar; the dialog's soft keys are tested in the strip below it.
	 */
	public static int canvasHeight;
	public static int centerX;
	public static int centerY;
	public static int screenCenterX;
	public static int screenCenterY;
	public static int originX;
	public static int softBarHeight;
	public static int barHeight;

	public static FontCache font;
	public static SoundResource painter;
	public static SoundResource soundResource;
	public static Renderer renderer;
	public static Background background;
	public static Overlay overlay;
	public static boolean overlayPending;
	/**
	 * A non-null popup is taken as an open menu, and it takes key and pointer input ahead of
	 * dialogs and the scene.
	 */
	public static MenuManager popup;
	public static int menuDepth;
	public static InputState inputDialog;
	public static InputState dialog;
	public static InputState context;
	public static Network network;
	public static Network activeDialog;
	public static RecordStore2 store;

	public static Vector messageQueue = new Vector();
	public static Vector pendingItems = new Vector();
	/**
	 * This is the same Vector object as GameMidlet.pendingEvents, so both names see the same
	 * contents.
	 */
	public static Vector pendingEvents = GameMidlet.pendingEvents = new Vector();
	public static int pendingCount;
	public static int tick;
	public static int layoutMode;
	public static int displayMode;
	public static int currentRoomId;
	public static boolean keyMode;
	public static boolean keyboardMode;
	public static boolean cacheImages;
	public static boolean cacheRegions;
	public static long cacheTimeout = 7 * 24 * 3600;
	public static String statusText = "";
	public static boolean progress;

	public static boolean[] keyStates = new boolean[10];
	/**
	 * keysPressed is the same array as keyStates, so a flag set through one name shows through the
	 * other.
	 */
	public static boolean[] keysPressed = keyStates;
	public static int pointerX;
	public static int pointerY;
	private static int pressX;
	private static int pressY;
	public static boolean pointerPressed;
	public static boolean pointerDragged;
	public static boolean pointerReleased;
	public static boolean pointerDown;
	/**
	 * Holds {type, a, b}: type 0 is a key with code a; types 1, 2 and 3 are press, drag and
	 * release at (a, b).
	 */
	private static final Vector events = new Vector();

	public Display2() {
		setFullScreenMode(true);
		canvas = owner = mainScreen = this;
		// Devices without pointer events run in key mode.
		keyMode = !hasPointerEvents();
		// sizeChanged ignores its arguments and reads the real size, so calling it here sets the
		// layout before the painters are built.
		sizeChanged(0, 0);
		// font and PlayerData.fontCache share one FontCache.
		font = PlayerData.fontCache = new FontCache(Image.createImage(1, 1), 1, FontCache.TEXT.getHeight());
		painter = soundResource = new SoundResource();
		renderer = new Renderer();
		background = new Background();
		// inputDialog, dialog and context are one InputState, so every name sees the same text and
		// visibility.
		inputDialog = dialog = context = new InputState();
		PlayerData.setLetterMode(true);
	}

	public void sizeChanged(int w, int h) {
		screenWidth = getWidth();
		screenHeight = getHeight();
		// With a 240x320 screen and a font 16 pixels high: bar 22, canvasHeight 298, centre (120,
		// 160).
		softBarHeight = barHeight = FontCache.TEXT.getHeight() + 6;
		canvasHeight = screenHeight - softBarHeight;
		centerX = screenCenterX = originX = screenWidth / 2;
		centerY = screenCenterY = screenHeight / 2;
	}

	/* starts the first scene: the intro */
	public final void init() {
		IntroScene.getInstance().enter();
	}

	public final void run() {
		while (true) {
			long start = System.currentTimeMillis();
			try {
				frame();
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
			// serviceRepaints() blocks until paint has finished, so painting never overlaps the
			// next frame.
			serviceRepaints();
			// Each frame is budgeted 60 ms: 45 ms of work leaves a 15 ms sleep, and 55 ms leaves
			// 5, which is raised to the 10 ms minimum.
			long wait = 60 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 10 ? wait : 10);
			} catch (InterruptedException e) {
			}
		}
	}

	private void frame() {
		tick++;
		// All queued events are applied in order before input is routed, so a press and a release
		// in the same frame both set their flags.
		while (!events.isEmpty()) {
			int[] e;
			synchronized (events) {
				e = (int[]) events.elementAt(0);
				events.removeElementAt(0);
			}
			if (e[0] == 0) key(e[1]);
			else pointer(e[0], e[1], e[2]);
		}
		if (currentScene != null) {
			if (!messageQueue.isEmpty()) {
				// A release on the left half of the screen answers yes, and anywhere else answers
				// no.
				if (pointerReleased) answer(pointerX < centerX);
			} else if (popup != null) {
				if (pointerDown || pointerReleased) popup.pointer();
			} else if (dialog.visible) {
				dialog.inputField.update();
				// The left half of the soft-key strip confirms the dialog, and the right half
				// closes it.
				if (pointerReleased && releasedIn(0, canvasHeight, centerX, softBarHeight)) dialog.confirm();
				else if (pointerReleased && releasedIn(centerX, canvasHeight, centerX, softBarHeight)) dialog.close();
			} else {
				if (overlay != null) {
					overlay.update();
					if (pointerReleased && OverlayScreen.blocking) overlay.handleEvent(0);
				}
				currentScene.handleInput();
			}
			// The scene keeps updating while a message, popup or dialog holds the input.
			currentScene.update();
		}
		// Key states and the press, drag and release flags last exactly one frame; pointerDown
		// stays set until a release.
		resetKeys();
		pointerPressed = pointerDragged = pointerReleased = false;
	}

	private void key(int code) {
		int action = 0;
		// Positive codes skip game-action mapping in letter mode so they can reach text input;
		// getGameAction failures leave action 0.
		if (code < 0 || !PlayerData.letterMode) {
			try {
				action = getGameAction(code);
			} catch (Exception e) {
			}
		}
		// Directions and fire map to keypad-style indexes: up 2, down 8, left 4, right 6, fire 5.
		int k = action == UP ? 2 : action == DOWN ? 8 : action == LEFT ? 4 : action == RIGHT ? 6 : action == FIRE ? 5 : 0;
		if (k != 0) keyStates[k] = true;
		// Codes -6 and -7 are handled as the left and right soft keys.
		boolean left = code == -6;
		boolean right = code == -7;
		boolean fire = k == 5;
		if (!messageQueue.isEmpty()) {
			if (left || fire) answer(true);
			else if (right) answer(false);
		} else if (popup != null) {
			if (k == 2) popup.move(-1);
			else if (k == 8) popup.move(1);
			else if (left || fire) popup.select();
			else if (right) popup.close();
		} else if (dialog.visible) {
			if (left || fire) dialog.confirm();
			else if (right) dialog.close();
			else dialog.inputField.handleKey(code);
		} else if (overlay != null && (left || right || fire)) {
			// The right soft key sends 1 to the overlay, and the left soft key or fire sends 0.
			overlay.handleEvent(right ? 1 : 0);
		} else if (currentScene != null) {
			if (left) activate(currentScene.leftKey());
			else if (right) activateRight();
			else if (fire) activate(currentScene.focusedItem != null ? currentScene.focusedItem : currentScene.rightKey());
			else currentScene.handleKey(code);
		}
	}

	private void pointer(int type, int x, int y) {
		pointerX = x;
		pointerY = y;
		// Only a press records the start point that isPointerIn and the drag offsets use.
		if (type == 1) {
			pressX = x;
			pressY = y;
			pointerPressed = pointerDown = true;
		} else if (type == 2) {
			pointerDragged = true;
		} else {
			pointerReleased = true;
			pointerDown = false;
		}
	}

	private static void post(int type, int a, int b) {
		// Synchronized because the event thread adds entries while the canvas thread removes them.
		synchronized (events) {
			events.addElement(new int[]{type, a, b});
		}
	}

	protected final void keyPressed(int code) {
		post(0, code, 0);
	}

	protected final void keyRepeated(int code) {
		// Repeats are queued like fresh presses, so a held key keeps acting.
		post(0, code, 0);
	}

	protected final void pointerPressed(int x, int y) {
		post(1, x, y);
	}

	protected final void pointerDragged(int x, int y) {
		post(2, x, y);
	}

	protected final void pointerReleased(int x, int y) {
		post(3, x, y);
	}

	public static void activate(MenuItem item) {
		if (item != null) item.activate();
	}

	public static void activateRight() {
		// Requires a current scene; with no right soft-key item the scene's onBack() runs instead.
		MenuItem item = currentScene.rightKey();
		if (item != null) item.activate();
		else currentScene.onBack();
	}

	public final void paint(Graphics g) {
		if (currentScene != null) currentScene.paintAll(g);
	}

	/* the canvas layers over the scene: overlay, progress box, input dialog, popup menu, message box */
	public static void draw(Graphics g) {
		resetGraphics(g);
		// Graphics is reset around the overlay, so its translation or clip cannot shift the layers
		// after it.
		if (overlay != null) overlay.render(g);
		resetGraphics(g);
		if (progress) {
			// The progress box is two lines high and centred vertically.
			painter.drawBox(g, 8, centerY - font.getLineHeight(), screenWidth - 16, font.getLineHeight() * 2, 0);
			font.drawText(g, statusText, centerX, centerY - font.getHeight() / 2, 2);
		}
		if (dialog.visible) dialog.paint(g);
		if (popup != null) popup.paint(g);
		// Only the first queued message is painted; the others wait until it is answered.
		if (!messageQueue.isEmpty()) {
			Vector lines = font.wrapText(((MenuItem) messageQueue.elementAt(0)).label, screenWidth - 32);
			// Three wrapped lines of 16 pixels give a box 64 pixels high, centred on centerY.
			int h = lines.size() * font.getLineHeight() + 16;
			painter.drawBox(g, 8, centerY - h / 2, screenWidth - 16, h, 0);
			for (int i = 0; i < lines.size(); i++) {
				font.drawText(g, (String) lines.elementAt(i), centerX, centerY - h / 2 + 8 + i * font.getLineHeight(), 2);
			}
		}
	}

	public static void paintDialogs(Graphics g) {
		draw(g);
	}

	public static void paintTop(Graphics g) {
		draw(g);
	}

	/* shades the screen under an overlay */
	public static void drawOverlay(Graphics g) {
		resetGraphics(g);
		g.setColor(0);
		// Every second row is drawn in black, leaving the rows between visible.
		for (int y = 0; y < screenHeight; y += 2) g.drawLine(0, y, screenWidth, y);
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public static void resetGraphics(Graphics g) {
		// Translating by the negative of the current offset returns the origin to (0, 0).
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		resetClip(g);
	}

	public static void refresh() {
		canvas.repaint();
	}

	/* message box: a plain message (id -1) closes on any answer; a question runs its Action or the scene's handleAction(id) on yes */
	private static void answer(boolean yes) {
		MenuItem m = (MenuItem) messageQueue.elementAt(0);
		// The message is removed before its action runs, so the action can queue a new message.
		messageQueue.removeElementAt(0);
		if (yes && (m.action != null || m.id >= 0)) m.activate();
	}

	public static void showMessage(String text) {
		// Id -1 with no action makes this a plain message.
		messageQueue.addElement(new MenuItem(text, -1));
	}

	public static void showAlert(String text) {
		showMessage(text);
	}

	public static void askYesNo(String text, int id) {
		messageQueue.addElement(new MenuItem(text, id));
	}

	/**
	 * The third argument is ignored.
	 */
	public static void askConfirm(String text, int id, Object unused) {
		askYesNo(text, id);
	}

	public static void showConfirm(String text, Action action) {
		messageQueue.addElement(new MenuItem(text, action));
	}

	public static void confirmAction(String text, Action action) {
		showConfirm(text, action);
	}

	public static void showMessageWithListener(String text, Action listener) {
		showConfirm(text, listener);
	}

	public static void showOptions(String title, Vector items) {
		// The title is set on the shared MenuManager before show() opens it.
		MenuManager.getInstance().title = title;
		MenuManager.getInstance().show(items, 1);
	}

	public static void setStatus(String text) {
		statusText = text;
	}

	public static void showStatus(String text) {
		setStatus(text);
	}

	public static void loadScene(String text) {
		// This only stores the text; the box appears once showProgress() is called.
		setStatus(text);
	}

	public static void setProgressText(String text) {
		setStatus(text);
	}

	public static void showProgress() {
		progress = true;
	}

	public static void hideProgress() {
		progress = false;
	}

	public static void resetKeys() {
		for (int i = 0; i < keyStates.length; i++) keyStates[i] = false;
	}

	public static void clearInput() {
		resetKeys();
		// Unlike the end of a frame, this also clears pointerDown.
		pointerPressed = pointerDragged = pointerReleased = pointerDown = false;
	}

	public static void onFocusChange() {
		Focus.active = false;
	}

	public static boolean isKeyPressed(int k) {
		return keyStates[k];
	}

	public static boolean isKeyDown(int k) {
		return keyStates[k];
	}

	public static boolean pointerIn(int x, int y, int w, int h) {
		// The ranges are half-open: x passes when x <= pointerX < x + w.
		return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	/* where the pointer went down */
	public static boolean isPointerIn(int x, int y, int w, int h) {
		return pressX >= x && pressX < x + w && pressY >= y && pressY < y + h;
	}

	public static boolean releasedIn(int x, int y, int w, int h) {
		// True only during the frame in which the release was applied.
		return pointerReleased && pointerIn(x, y, w, h);
	}

	public static int dragOffsetX() {
		// Positive when the pointer has moved left: a press at 100 that is now at 70 gives 30.
		return pressX - pointerX;
	}

	public static int dragOffsetY() {
		return pressY - pointerY;
	}

	public static int getTime() {
		// The cast keeps the low 32 bits, so the value wraps and can be negative.
		return (int) System.currentTimeMillis();
	}

	/* shifts each character by n */
	public static String transform(String s, int n) {
		StringBuffer b = new StringBuffer();
		// Shifting "abc" by 1 gives "bcd".
		for (int i = 0; i < s.length(); i++) b.append((char) (s.charAt(i) + n));
		return b.toString();
	}

	/* the int stored under key, or def */
	public static int readRecord(String key, int def) {
		try {
			// Any failure, whether loading or parsing, returns def.
			return Integer.parseInt(Prefs.loadString(key));
		} catch (Exception e) {
			return def;
		}
	}
}
