/*
 * Checks the record and world caches across repeated logins of one account. Tests share the cached
 * state and the server's revision tables, so each depends on what earlier ones left; that is why
 * the method names carry letter prefixes under NAME_ASCENDING. login clears the server's list of
 * served requests, logs in again and waits for the reload to settle, so CacheHandlers.served
 * afterwards lists exactly what that login asked for. Text from code 55 and code 77 messages is
 * collected in chat.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.CacheHandlers;
import server.GameServer;
import server.Handler;
import server.Session;

/* The resource caches (FileUtil, WorldState) filled through the stand-in game server after a login; runs in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CacheTest {
	private static GameServer server;
	/**
	 * Texts read from code 55 and code 77 messages, in arrival order.
	 */
	private static final Vector chat = new Vector();

	@BeforeClass
	public static void startMidlet() throws Exception {
		server = new GameServer(0).start();
		Handler text = new Handler() {
			public void handle(Session session, DataInputStream in) throws IOException {
				chat.addElement(in.readUTF());
			}
		};
		server.handle(55, text);
		server.handle(77, text);
		server.world.add("cat", "pw", true);
		System.setProperty("game.server", "socket://127.0.0.1:" + server.port());
		// Only the start is done here; each test logs in itself, so the first test can send chat
		// before any cache exists.
		Emulator.startAtLogin();
	}

	/* logs in again and waits until the record cache has been rebuilt (flushIfReady ran to its end) */
	private static void login() throws Exception {
		CacheHandlers.served.removeAllElements();
		// Record 0 as it was before the login; a different object afterwards shows the cache was
		// rebuilt, even when nothing was requested.
		final StoredRecord before = FileUtil.getRecord(0);
		CacheLoader.getClient().login("cat", "pw", "");
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return FileUtil.pendingCount == 0 && FileUtil.getRecord(0) != before && WorldState.pendingLoads == 0;
			}
		}));
		// Extra time after the counters settle, so held chat and the handling that follows the
		// rebuild finish before the asserts.
		Thread.sleep(500);
	}

	private static int pixel(Image image) {
		int[] rgb = new int[1];
		// Reads only the top-left pixel and masks off the alpha byte, leaving 0xRRGGBB for colour
		// comparisons.
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/* a chat line held while the cache is empty goes out when the first load ends; every block and record was asked for */
	@Test
	public void a_firstLoadFillsCacheThenFlushesHeldChat() throws Exception {
		ChatLog.getInstance().send("held");
		// Nothing is sent while the cache is still empty before the first login.
		assertTrue(chat.isEmpty());
		login();
		assertEquals(1, chat.size());
		Vector served = CacheHandlers.served;
		// Every code from 30 through 36 must be among the requests of a first load.
		for (int op = 30; op <= 36; op++) {
			assertTrue(served.contains(new Integer(op)));
		}
		assertEquals(2, FileUtil.frames.length);
		assertEquals("tower", FileUtil.entries[2].name);
		assertEquals(3000, FileUtil.findItem(4).delayMs);
		assertEquals(2, FileUtil.getRecord(0).image.getWidth());
	}

	/* the same revisions again: everything comes from the store, nothing is asked for */
	@Test
	public void b_secondLoadSameRevisionsRequestsNothing() throws Exception {
		// Cleared so the assertion below shows that labels were rebuilt from the store.
		FileUtil.labels = null;
		login();
		assertEquals(new Vector(), CacheHandlers.served);
		assertEquals("gate", ((FrameDef) FileUtil.labels.elementAt(0)).name);
		assertEquals(2, FileUtil.getRecord(0).image.getWidth());
	}

	/* one changed revision re-requests that block alone */
	@Test
	public void c_changedRevisionRequestsOnlyThatBlock() throws Exception {
		// Raises the revision at index 2; at the next login only request 32 goes out, while the
		// others stay as stored.
		CacheHandlers.REVISIONS[2]++;
		login();
		Vector labels = new Vector();
		labels.addElement(new Integer(32));
		assertEquals(labels, CacheHandlers.served);
	}

	/* record 1 is the first bytes of a PNG with another palette: copied onto record 0's bytes it recolours that image */
	@Test
	public void d_patchRecordAppliedOntoItsSource() throws Exception {
		assertEquals(0xff0000, pixel(FileUtil.getRecord(0).image));
		assertEquals(2, FileUtil.getRecord(1).image.getWidth());
		assertEquals(0x0000ff, pixel(FileUtil.getRecord(1).image));
	}

	/* WorldState's state message after the login: images, tiles and data arrive and are parsed; the data read again at
	   each login holds its one zone once */
	@Test
	public void e_worldStateLoadedThroughServer() throws Exception {
		assertEquals(2, WorldState.images[1].getWidth());
		assertEquals(2, WorldState.tileDefs.length);
		assertEquals("Dragon", WorldState.findCharacter(20).name);
		assertEquals(3, WorldState.findZone((short) 5).pointsX.length);
		assertEquals(1, WorldState.zones.size());
		assertEquals(2, WorldState.offers.size());
	}

	/* a stored image header, tiles or data that cannot be read is asked for again */
	@Test
	public void f_unreadableStoredBlocksAreAskedForAgain() throws Exception {
		// Overwrites three stored records with one-byte contents that cannot be parsed, so the
		// login must fetch them again.
		Prefs.writeRecord("\u0011", new byte[] { 2 });
		Prefs.writeRecord("\u0012", new byte[] { 0 });
		Prefs.writeRecord("\u0013", new byte[] { 0 });
		login();
		Vector served = CacheHandlers.served;
		assertTrue(served.contains(new Integer(-80)) && served.contains(new Integer(35)) && served.contains(new Integer(36)));
		assertEquals(2, WorldState.tileDefs.length);
		assertEquals("Dragon", WorldState.findCharacter(20).name);
	}

	/* an image the server adds is asked for once: the header keeps it, the next login asks for nothing */
	@Test
	public void g_addedImageIsKeptForTheNextLogin() throws Exception {
		// A version table listing three images; the one not yet stored is requested once, as -80.
		CacheHandlers.IMAGE_VERSIONS = new short[] { 1, 1, 1 };
		login();
		Vector image = new Vector();
		image.addElement(new Integer(-80));
		assertEquals(image, CacheHandlers.served);
		login();
		assertEquals(new Vector(), CacheHandlers.served);
		assertEquals(2, WorldState.images[2].getWidth());
	}
}
