package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

/* Stand-in game server for the client's socket (wire format: game/Timer.java): accepts connections on 127.0.0.1:PORT,
   reads each client's packets and hands each to the Handler installed for its opcode; keeps its World in memory.
   Start: java -cp <classes> server.GameServer PORT   (client: -Dgame.server=socket://127.0.0.1:PORT) */
public class GameServer implements Runnable {
	public final World world = new World();
	private final Hashtable handlers = new Hashtable();
	private final ServerSocket socket;
	public int received;

	public GameServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		LoginHandlers.install(this);
		MoveHandlers.install(this);
		BoardHandlers.install(this);
		CacheHandlers.install(this);
	}

	/* later handler files add themselves here the same way: XHandlers.install(this) */
	public void handle(int opcode, Handler handler) {
		handlers.put(new Integer((byte) opcode), handler);
	}

	Handler handlerFor(byte opcode) {
		return (Handler) handlers.get(new Integer(opcode));
	}

	public int port() {
		return socket.getLocalPort();
	}

	public GameServer start() {
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void run() {
		try {
			while (true) {
				Socket client = socket.accept();
				Thread t = new Thread(new Session(this, client));
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
		}
	}

	public void stop() throws IOException {
		socket.close();
	}

	public static void main(String[] args) throws IOException {
		new GameServer(Integer.parseInt(args[0])).run();
	}
}
