package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Login (-10), register (-11) and quick start (-12): checks against the World's accounts and answers (game/Timer.java). */
public class LoginHandlers {
	public static void install(GameServer server) {
		server.handle(-10, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				String user = in.readUTF();
				String pass = in.readUTF();
				World.Account account = session.server.world.find(user);
				if (account == null) {
					refuse(session, -10, "unknown user " + user);
				} else if (!account.pass.equals(pass)) {
					refuse(session, -10, "wrong password for " + user);
				} else {
					enter(session, -10, account);
				}
			}
		});
		server.handle(-11, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				String user = in.readUTF();
				String pass = in.readUTF();
				World.Account account = session.server.world.add(user, pass, true);
				if (account == null) {
					refuse(session, -11, "name taken: " + user);
					return;
				}
				Packet reply = new Packet(-11);
				reply.out.writeByte(1);
				reply.out.writeUTF(account.name);
				reply.out.writeUTF(account.pass);
				session.send(reply);
			}
		});
		server.handle(-12, new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				enter(session, -12, session.server.world.addGuest());
			}
		});
	}

	static void refuse(Session session, int opcode, String message) throws IOException {
		Packet reply = new Packet(opcode);
		reply.out.writeByte(0);
		reply.out.writeUTF(message);
		session.send(reply);
	}

	static void enter(Session session, int opcode, World.Account account) throws IOException {
		session.account = account;
		Packet reply = new Packet(opcode);
		reply.out.writeByte(1);
		reply.out.writeBoolean(account.registered);
		reply.out.writeUTF(account.name);
		reply.out.writeUTF(account.pass);
		session.server.world.writeBoard(reply.out);
		session.send(reply);
	}
}
