/*
 * Keeps one Hashtable of settings plus a flag byte, read from a single Prefs record on the first
 * getInstance call and written back whole by saveRecord. The record holds the flag, then a short
 * count, then each key and value as UTF strings.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

// Stored server settings: a key/value table kept in one record.
public class RecordStore2 {
	public static RecordStore2 instance;
	private static String recordKey = "";
	public Hashtable entries = new Hashtable();
	public byte flag;

	public static RecordStore2 getInstance() {
		if (instance == null) {
			instance = new RecordStore2();
			instance.loadEntries();
		}
		return instance;
	}

	private void loadEntries() {
		byte[] data = Prefs.loadBytes(recordKey);
		if (data == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			flag = in.readByte();
			int n = in.readShort();
			for (int i = 0; i < n; i++) {
				String k = in.readUTF();
				entries.put(k, in.readUTF());
			}
		} catch (Exception e) {
			// A damaged record leaves the table empty but keeps any flag already read.
			entries.clear();
		}
	}

	public void saveRecord(Hashtable data, String key, String value, byte flag) throws NetworkException {
		// The caller's table is changed too, because key and value are added to it before the
		// merge. A null key or value makes put throw NullPointerException before anything is
		// saved.
		data.put(key, value);
		Enumeration keys = data.keys();
		while (keys.hasMoreElements()) {
			Object k = keys.nextElement();
			// Merging overwrites matching keys and keeps all other loaded entries.
			entries.put(k, data.get(k));
		}
		this.flag = flag;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			out.writeByte(flag);
			out.writeShort(entries.size());
			keys = entries.keys();
			while (keys.hasMoreElements()) {
				String k = (String)keys.nextElement();
				out.writeUTF(k);
				// Values are stored as their String.valueOf text. Prefs.saveBytes catches its own
				// write errors, so NetworkException comes only from building the bytes.
				out.writeUTF(String.valueOf(entries.get(k)));
			}
			Prefs.saveBytes(recordKey, baos.toByteArray());
		} catch (Exception e) {
			throw new NetworkException(e.getMessage());
		}
	}
}
