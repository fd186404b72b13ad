package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Consumer of one client opcode: reads the body, replies through the session. */
public interface Handler {
	void handle(Session session, DataInputStream body) throws IOException;
}
