/*
 * Starts the game as a MIDlet. A static initializer registers the class and builds a 39-entry
 * string table by XOR-decoding length-prefixed chunks, and fills the label, group, value and pair
 * tables from it. The constructor reads a mode byte and a config text from resources, starts the
 * Log canvas thread, sets up engine, loader, handler and service, and shows the canvas. Static
 * helpers exit the app, fetch a page over HTTP, hand a URL to the platform or start a Worker
 * thread, and clears resets all shared static state.
 */
package a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Log;
import unnamed.Resources;
import unnamed.GameDataStore;
import unnamed.Static;
import unnamed.Service;
import unnamed.Handler;
import unnamed.Factory;
import unnamed.Loader;
import unnamed.Engine;
import unnamed.Worker;

public class GameMidlet extends MIDlet {

    private static String[] strings;

	static {
		Static.regClass(157);
		// Runs before any constructor, which matters because the constructor and fetchUrl index
		// into strings.
		initStrings();
	}

	// Decodes the string table: two blocks of chunks, each chunk followed by the length of the next one.
	public static void initStrings() {
		String[] out = new String[39];
		int count = 0;
		String concealed = "";
		int length = "".length();
		char nxt = '\n';
		int idx = -1;
		boolean lastBlock = false;
		while (true) {
			// idx sits on the previous chunk's length char, or at -1 when a block starts, so this
			// steps onto the chunk's first char: with nxt 10 the chunk spans indexes 0 to 9 and
			// the next length is read at 10.
			idx++;
			String part = concealed.substring(idx, idx + nxt);
			String decoded = toStr(toXor(part));
			out[count++] = decoded;
			if ((idx += nxt) < length) {
				nxt = concealed.charAt(idx);
				continue;
			}
			// A block ends when idx passes its length. After the first block the loop resets to
			// the second block. After the second block it stops.
			if (lastBlock) {
				break;
			}
			concealed = "";
			length = "".length();
			// The second block's first chunk is 17 chars long.
			nxt = '\u0011';
			idx = -1;
			lastBlock = true;
		}
		strings = out;
		// These tables pick entries from strings, so they can only be built once out is complete.
		labels = new String[][][] { { { strings[2], strings[37], strings[13], strings[25], strings[15], strings[18], strings[20], strings[38] }, { strings[8], strings[26], strings[16], strings[32]} }, { { strings[31], strings[0] } } };
		groups = new String[][][] { { { strings[21], strings[19], strings[33], strings[4], strings[11], strings[35], strings[34] }, { strings[9], strings[6], strings[7] } }, { { strings[27] } } };
		values = new int[][][] { { { 19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128 }, { 19128, 19128, 18128 } }, { { 19128 } } };
		pairs = new String[][] { {  strings[36], strings[29] }, { strings[5], strings[10] } };
		size = 8;
		mode = -1;
	}

	public static String[][][] labels;    
	public static String[][][] groups;    
	public static int[][][] values;    
	public static String[][] pairs;    
	public static int size;  
	public static byte mode;
	public static String config;
	private static Log canvas;
	public static GameMidlet instance;
	public static Loader loader;
	public static Handler handler;
	public static Vector items;
	public static Display display;
	public static int counter;
	

	public static String pendingUrl;
	public static String pendingText;
	public Thread thread;


	public GameMidlet() {
		instance = this;
		
		InputStream in;
		StringBuffer sb;
		in = getClass()
			.getResourceAsStream(strings[28]);
		sb = new StringBuffer();
		try {
			int ch;
			while ((ch = in.read()) != -1) {
				sb.append((char) ch);
			}
			// If the resource is missing or is not a valid byte, the exception leaves mode at the
			// -1 set in initStrings, and that triggers loadPlayer below.
			mode = Byte.parseByte(sb.toString());
		} catch ( Exception e) {
			e.printStackTrace();
		}

		if (GameMidlet.mode == -1) GameDataStore.loadPlayer();
		
		in = Resources.openStream(strings[17]);
		sb = new StringBuffer();
		
		try {
			int ch;
			while ((ch = in.read()) != -1) {
				sb.append((char) ch);
			}
			config = sb.toString();
		} catch (Exception e) {
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		
		canvas = new Log();
		// Log.threadStarted is static, so a later GameMidlet instance does not start a second
		// canvas thread.
		if (!Log.threadStarted) new Thread(canvas).start();
		Log.threadStarted = true;
	
		Engine engine = Engine.getInstance();
		
		engine.init();
		loader = new Loader();
		handler = new Handler();
		Service.getInstance().init();
		canvas.sizeChanged(0, 0);
		canvas.prepare();
		
		Display.getDisplay(this).setCurrent(canvas);
		
		engine = Engine.getInstance();
		engine.factory = Factory.create();
		
		String r = Resources.readText(strings[24]);
		
		// When the marker text is missing or different, every record store is wiped.
		if (r == null || !r.equals(strings[12]))
			GameDataStore.deleteAllRecordStores();
	}

	public final void show(Displayable disp) {
		Display.getDisplay(this).setCurrent(disp);
	}

	public void destroyApp(boolean unconditional) {
		instance.notifyDestroyed();
	}

	public static void exitApp() {
		try {
			instance.destroyApp(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void pauseApp() {
    }

	protected void startApp() {
		display = Display.getDisplay(this);
		// Runs on each start or resume, so the canvas is shown again after a pause.
		display.setCurrent(canvas);
    }

    /**
     * Worker receives url before name, the reverse of this method's parameter order. Each call
     * starts a new thread.
     */
    public static void startWorker(String name, String url) {
		new Thread(new Worker(url, name)).start();
    }

    /**
     * Makes a blocking request with a method and two headers from the string table, then decodes
     * the body with a charset from the table. It returns null for any non-200 status or any
     * IOException, which includes an unsupported charset.
     */
    public static String fetchUrl(String url) {
		HttpConnection conn = null;
		InputStream in = null;
		ByteArrayOutputStream out;
		try {
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(strings[3]);
			conn.setRequestProperty(strings[23], strings[1]);
			conn.setRequestProperty(strings[22], strings[14]);

			if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			in = conn.openInputStream();
			out = new ByteArrayOutputStream();
			int ch;
			while ((ch = in.read()) != -1) out.write(ch);
			String text = new String(out.toByteArray(), strings[30]);
			out.close();
			return text;
		} catch (IOException e) {
		} finally {
			try {
				if (conn != null) conn.close();
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	public static void openLink(String url) {
		try {
			instance.platformRequest(url);
			// This is reached only if platformRequest did not throw, so the app closes after
			// handing over the URL and keeps running when the platform cannot handle it.
			instance.notifyDestroyed();
		} catch (ConnectionNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}


	private static char[] toXor(String s) {
		char[] arr = s.toCharArray();
		// A one-char chunk gets an extra XOR with 0x65. toStr then applies 0x3f at index 0, so the
		// net key is 0x5a.
		if (arr.length < 2) arr[0] ^= 0x65;
		return arr;
	}

	private static String toStr(char[] arr) {
		for (int i = 0, len = arr.length; i < len; i++) {
			int k;
			// The key repeats every 7 chars. Index 8 gives 8 % 7 = 1, so the key is 0x33.
			switch (i % 7) {
				case 0: k = 0x3f;
					break;
				case 1: k = 0x33;
					break;
				case 2: k = 0x20;
					break;
				case 3: k = 0x25;
					break;
				case 4: k = 0x17;
					break;
				case 5: k = 0x4c;
					break;
				default: k = 0x65;
					break;
			}
			arr[i] = (char)(arr[i]^k);
		}
		return new String(arr);
	}

	/**
	 * Afterwards instance and strings are null. From then on openLink and fetchUrl throw
	 * NullPointerException, while exitApp only prints it.
	 */
	public static void clears() {
		labels = null;
		groups = null;
		values = null;
		pairs = null;
		size = 0;
		mode = 0;
		config = null;
		canvas = null;
		instance = null;
		loader = null;
		handler = null;
		items = null;
		display = null;
		counter = 0;
		pendingUrl = null;
		pendingText = null;
		strings = null;
    }
}
