/* Stand-in for the lib runtime layer (not in the tree): the record-store list and delete of javax.microedition.rms. */
package lib;

import javax.microedition.rms.RecordStoreException;

public class RecordStore {
	public static String[] bistRecordStores() {
		return javax.microedition.rms.RecordStore.listRecordStores();
	}

	public static void beleteRecordStore(String name) throws RecordStoreException {
		javax.microedition.rms.RecordStore.deleteRecordStore(name);
	}
}
