package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Key/value records kept in one record store; strings, bytes and images.
public class Prefs {
	public static String settingsKey = "";
	public static String storeKey = "";

	private static int findRecord(RecordStore rs, String key) throws RecordStoreException, IOException {
		RecordEnumeration en = rs.enumerateRecords(null, null, false);
		try {
			while (en.hasNextElement()) {
				int id = en.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
				if (in.readUTF().equals(key)) {
					return id;
				}
			}
		} finally {
			en.destroy();
		}
		return 0;
	}

	public static synchronized byte[] loadBytes(String key) {
		try {
			RecordStore rs = RecordStore.openRecordStore("", true);
			try {
				int id = findRecord(rs, key);
				if (id == 0) {
					return null;
				}
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
				in.readUTF();
				byte[] data = new byte[in.available()];
				in.readFully(data);
				return data;
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveBytes(String key, byte[] data) {
		try {
			writeRecord(key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// a write that fails is thrown to the caller
	public static synchronized void writeRecord(String key, byte[] data) throws IOException {
		try {
			RecordStore rs = RecordStore.openRecordStore("", true);
			try {
				int id = findRecord(rs, key);
				if (data == null) {
					if (id != 0) {
						rs.deleteRecord(id);
					}
					return;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(baos);
				out.writeUTF(key);
				out.write(data);
				byte[] rec = baos.toByteArray();
				if (id == 0) {
					rs.addRecord(rec, 0, rec.length);
				} else {
					rs.setRecord(id, rec, 0, rec.length);
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	public static String loadString(String key) {
		byte[] data = loadBytes(key);
		if (data == null) {
			return null;
		}
		try {
			// an empty string record reads as no record, as a record with no data does
			String value = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
			return value.length() == 0 ? null : value;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveString(String key, String value) {
		if (value == null) {
			saveBytes(key, null);
			return;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			new DataOutputStream(baos).writeUTF(value);
			saveBytes(key, baos.toByteArray());
		} catch (Exception e) {
		}
	}

	// the accounts' string record, apart from the other records whose keys are all "" here
	public static String read(String key) {
		return loadString("\u0001" + key);
	}

	public static void write(String key, String value) {
		saveString("\u0001" + key, value);
	}

	public static byte[] load(String key) {
		return loadBytes(key);
	}

	public static void save(String key, byte[] data) {
		saveBytes(key, data);
	}

	public static byte[] readRecord(String key) {
		return loadBytes(key);
	}

	// Records are written at once; nothing is held back.
	public static void flush() {
	}

	public static Image decodeImage(byte[] data) {
		try {
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return Image.createImage(1, 1);
		}
	}

	public static Image createImage(byte[] data) {
		return decodeImage(data);
	}

	// Pixels of the given colour become transparent.
	public static Image makeTransparent(Image src, int color) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] rgb = new int[w * h];
		src.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			if (rgb[i] == color) {
				rgb[i] = 0;
			}
		}
		return Image.createRGBImage(rgb, w, h, true);
	}

	public static int abs(int v) {
		return v < 0 ? -v : v;
	}
}
