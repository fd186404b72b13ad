package game;

import b.a.GameMidlet;

/* Test helper: starts b.a.GameMidlet once in MicroEmulator's headless host. */
public class Emulator {

	public interface Condition {
		boolean holds();
	}

	public static synchronized void start() throws Exception {
		if (GameMidlet.instance == null) {
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "b.a.GameMidlet" });
		}
	}

	public static boolean waitFor(Condition condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
