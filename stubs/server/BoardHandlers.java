package server;

import java.io.DataInputStream;
import java.io.IOException;

/* The board's requests: update (6) answers byte 0 (a message) and its UTF text; refresh (3) answers the board again
   in the login answer's format under opcode 3 (refused with a message when the session has not logged in). */
public class BoardHandlers {
	static void install(GameServer server) {
		server.handle(6, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				Packet reply = new Packet(6);
				reply.out.writeByte(0);
				reply.out.writeUTF("no update");
				session.send(reply);
			}
		});
		server.handle(3, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				if (session.account == null) {
					LoginHandlers.refuse(session, 3, "not logged in");
				} else {
					LoginHandlers.enter(session, 3, session.account);
				}
			}
		});
	}
}
