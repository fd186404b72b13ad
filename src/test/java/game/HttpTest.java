/*
 * Points the settings and activation URLs at a local HTTP server before the MIDlet starts, then
 * checks the HTTP pieces one at a time. These are the code Form's activation, HttpPostTask's
 * failure path, fetchText's connection handling, JsonObject parsing, Cipher against the server's
 * encrypt, and ServerReplyHandler's id check. Tests share the MIDlet and GameMidlet.world's
 * running flag; the last test sets that flag itself rather than relying on test order.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import b.a.GameMidlet;
import http.HttpStandIn;

/* HTTP services against the stand-in: activation refused, failure callback, JSON reader and cipher, reply id check. */
public class HttpTest {
	/**
	 * Port of the local HTTP server, chosen by the system because 0 was asked for.
	 */
	static int port;

	@BeforeClass
	public static void startMidlet() throws Exception {
		port = HttpStandIn.start(0);
		// Set before Emulator.start, so if this class is the one that starts the MIDlet, its
		// settings request comes here.
		System.setProperty("game.http", "http://127.0.0.1:" + port + "/settings");
		System.setProperty("game.activation", "http://127.0.0.1:" + port + "/activation");
		Emulator.start();
	}

	/**
	 * Keeps the last reply text and counts failures, so a test can tell which callback a request
	 * ended in.
	 */
	static class Recorder implements GameListener {
		String reply;
		int failures;

		public void onMessage(String text) {
			reply = text;
		}

		public void onError() {
			failures++;
		}
	}

	@Test
	public void activationFromTheCodeFormIsRefused() throws Exception {
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				// A served count of 1 is the startup settings request; the code Form's activation
				// brings it to 2.
				return HttpStandIn.served == 1 && GameMidlet.world != null;
			}
		}));
		Display2.messageQueue.removeAllElements();
		Command ok = new Command("", Command.OK, 1);
		TextField field = new TextField("", "123", 50, TextField.PHONENUMBER);
		// Drives the listener directly with its own OK command and a field holding 123, without
		// showing any screen.
		new CodeCommandListener(ok, field).commandAction(ok, new Form(""));
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return HttpStandIn.served == 2 && !Display2.messageQueue.isEmpty();
			}
		}));
		assertFalse(GameMidlet.world.running);
	}

	@Test
	public void failedRequestsCallTheFailureCallback() throws Exception {
		Recorder missing = new Recorder();
		// run is called directly, so the request finishes on this thread before the assertions.
		new HttpPostTask("", "http://127.0.0.1:" + port + "/none", "", missing).run();
		// Binding port 0 and closing it at once yields a port with no listener, so the connection
		// is refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		Recorder refused = new Recorder();
		new HttpPostTask("", "http://127.0.0.1:" + closedPort + "/settings", "", refused).run();
		assertEquals(1, missing.failures);
		assertEquals(1, refused.failures);
		// The missing path ends only in onError; onMessage never runs.
		assertEquals(null, missing.reply);
	}

	/* a GET's text is read and its connection closed: the server, which keeps connections alive, sees the end */
	@Test
	public void fetchTextClosesItsConnection() throws Exception {
		// A plain socket server, so the test can see what the client does after reading the body.
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		final int[] end = { 0 };
		Thread serving = new Thread() {
			public void run() {
				try {
					Socket client = server.accept();
					client.setSoTimeout(3000);
					InputStream in = client.getInputStream();
					// Reads the request until four CR or LF characters in a row, which is the
					// blank line after the headers.
					for (int blank = 0; blank < 4; ) {
						int c = in.read();
						blank = c == '\r' || c == '\n' ? blank + 1 : 0;
					}
					// keep-alive leaves closing the connection to the client.
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: keep-alive\r\n\r\nhi".getBytes());
					// -1 means the client closed its end; a 3 s timeout instead throws, and the
					// catch stores -2.
					end[0] = in.read();
					client.close();
				} catch (IOException e) {
					end[0] = -2;
				}
			}
		};
		serving.start();
		assertEquals("hi", GameMidlet.fetchText("http://127.0.0.1:" + server.getLocalPort() + "/"));
		serving.join();
		server.close();
		assertEquals(-1, end[0]);
	}

	@Test
	public void jsonReaderAndCipherRoundTrip() throws Exception {
		JsonObject json = new JsonObject(" {\"n\": 12, \"big\": 5000000000, \"s\": \"a\\\"b\\u00e9\", \"t\": true,"
				+ " \"codes\": [3, 4], \"list\": [{\"k\": \"v\"}, {}], \"x\": null, \"d\": 1.5}");
		assertEquals(12, json.getInt("n"));
		assertEquals(5000000000L, json.getLong("big"));
		assertEquals("a\"b\u00e9", json.getString("s"));
		assertTrue(json.getBoolean("t"));
		// Array elements come back as Integer and are indexed with an Integer.
		assertEquals(new Integer(4), json.getArray("codes").get(new Integer(1)));
		assertEquals(2, json.getList("list").size());
		assertEquals("v", json.getList("list").get(0).getString("k"));
		String text = "{\"\":\"\u00e9\u20ac\"}";
		// Both an empty key and a three-byte key round-trip text with non-ASCII characters.
		assertEquals(text, new Cipher(new byte[0]).decrypt(HttpStandIn.encrypt(text, new byte[0])));
		byte[] key = { 7, -3, 100 };
		assertEquals(text, new Cipher(key).decrypt(HttpStandIn.encrypt(text, key)));
	}

	@Test
	public void activationReplyWithAnotherIdIsRejected() throws Exception {
		GameMidlet.world.running = true;
		ServerReplyHandler handler = new ServerReplyHandler(Console.get(), 5);
		// The reply's empty-key field is compared with the id the handler was given, 5: a 7 leaves
		// running as it was, a 5 clears it.
		handler.onMessage(HttpStandIn.encrypt("{\"\":7}", new byte[0]));
		assertTrue(GameMidlet.world.running);
		handler.onMessage(HttpStandIn.encrypt("{\"\":5}", new byte[0]));
		assertFalse(GameMidlet.world.running);
	}
}
