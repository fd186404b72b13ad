/* Stand-in for the game's HTTP services on 127.0.0.1 (port = first argument, 0 = free): /activation always refuses, /settings answers with the settings flag off; replies encrypted as game.Cipher decrypts. */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;

public class HttpStandIn implements Runnable {
	// the reply field names and the key are concealed in the client, so they are empty here too
	static final String KEY = "";
	static final String FIELD = "";
	public static int served;
	private final ServerSocket socket;

	private HttpStandIn(ServerSocket socket) {
		this.socket = socket;
	}

	/* Starts serving on a daemon thread; returns the port. Header lines are read leniently, since the client's header names are concealed (empty). */
	public static int start(int port) throws IOException {
		ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new HttpStandIn(socket));
		thread.setDaemon(true);
		thread.start();
		return socket.getLocalPort();
	}

	public void run() {
		while (true) {
			try {
				Socket client = socket.accept();
				try {
					serve(client.getInputStream(), client.getOutputStream());
				} finally {
					client.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static void serve(InputStream in, OutputStream out) throws IOException {
		String path = line(in).split(" ")[1];
		int length = 0;
		for (String header = line(in); header.length() > 0; header = line(in)) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		byte[] data = new byte[length];
		for (int n = 0; n < length; ) {
			n += in.read(data, n, length - n);
		}
		String body = new String(data, "UTF-8");
		if (path.equals("/activation")) {
			// request id echoed, then the message, then the result flag 0: refused
			reply(out, 200, "{" + field(body.split("\n")[0]) + "," + field("\"\"") + "," + field("0") + "}");
		} else if (path.equals("/settings")) {
			// status and message texts, then the settings flag, off
			reply(out, 200, "{" + field("\"\"") + "," + field("\"\"") + "," + field("false") + "}");
		} else {
			reply(out, 404, null);
		}
	}

	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				buffer.write(c);
			}
		}
		return new String(buffer.toByteArray(), "UTF-8");
	}

	static String field(String value) {
		return "\"" + FIELD + "\":" + value;
	}

	public static String encrypt(String text, byte[] key) {
		byte[] data = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		for (int i = 0; key.length > 0 && i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		return Base64.getEncoder().encodeToString(data);
	}

	static void reply(OutputStream out, int status, String json) throws IOException {
		byte[] bytes = json == null ? new byte[0] : encrypt(json, Base64.getDecoder().decode(KEY)).getBytes("UTF-8");
		if (json != null) {
			served++;
		}
		out.write(("HTTP/1.0 " + status + " \r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes("UTF-8"));
		out.write(bytes);
		out.flush();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("http.port", "8080")));
		while (true) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
