package game;

import b.a.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public final class FileUtil {

  // Cached content revisions (used to decide when to refresh each resource)
  private static int frameRevision;
  private static int entryRevision;
  private static int labelRevision;
  // Tile frame definitions
  public static TileDef[] frames;
  // Content item records
  public static ItemEntry[] entries;
  // Frame labels
  public static Vector labels;
  // Downloaded image records
  private static Vector records;
  private static Hashtable recordsById;
  // Offscreen image cache for tile regions
  private static Hashtable imageCache;
  // Number of outstanding async resource downloads
  public static int pendingCount;
  // Item list records
  public static Vector itemList;
  // Additional content revisions
  private static int itemRevision;
  private static int slotRevision;
  // Slot records
  public static Vector slots;
  // Bound entry list
  public static Vector boundList;
  // Cache tables (object, state, virtual item entries)
  public static Hashtable objectCache;
  public static Hashtable stateCache;
  public static Hashtable virtualEntries;
  // Game events
  public static Vector events;
  // Token loaded from storage or generated locally
  public static String token;
  // Local seed used to derive a fallback token
  private static String seed;
  // Decoded string table
  private static String[] strings;

  static {
    Static.regClass(78);
    initStatics();
  }

  // Decodes the string table from two packed segments
  public static void initStatics() {
    String[] strs = new String[22];
    int sp = 0;
    String data = "";
    int delim = data.length();
    int key = 14;
    int i = -1;
    for (; delim == 0 && sp < strs.length; sp++) strs[sp] = "";
    while (delim > 0) {
      int off = i + 1;
      int next = off + key;
      char[] c = data.substring(off, next).toCharArray();
      if (c.length < 2) {
        c[0] = (char)(c[0] ^ 74);
      }
      for (int j = 0; j < c.length; j++) {
        c[j] = (char)(c[j] ^ new char[]{'\r', '}', '\u0011', '-', '\u001f', '-', 'J'}[(j % 7)]);
      }
      strs[(sp++)] = new String(c);
      i = next;
      if (i >= delim) {
        break;
      }
      key = data.charAt(i);
    }
    data = "";
    delim = data.length();
    key = 8;
    i = -1;
    while (delim > 0) {
      int off = i + 1;
      int next = off + key;
      char[] c = data.substring(off, next).toCharArray();
      if (c.length < 2) {
        c[0] = (char)(c[0] ^ 74);
      }
      for (int j = 0; j < c.length; j++) {
        c[j] = (char)(c[j] ^ new char[]{'\r', '}', '\u0011', '-', '\u001f', '-', 'J'}[(j % 7)]);
      }
      strs[(sp++)] = new String(c);
      i = next;
      if (i >= delim) {
        break;
      }
      key = data.charAt(i);
    }
    strings = strs;
    records = new Vector();
    recordsById = new Hashtable();
    pendingCount = -1;
    itemList = new Vector();
    slots = new Vector();
    objectCache = new Hashtable();
    stateCache = new Hashtable();
    virtualEntries = new Hashtable();
    events = new Vector();
  }

  public static void deleteAllStores() {
    try {
      String[] stores = RecordStore.listRecordStores();
      if (stores != null) {
        for (int i = 0; i < stores.length; i++)
          RecordStore.deleteRecordStore(stores[i]);
      }
    }
    catch (Exception e) {
    }
  }

  public static void applyState(Vector incomingRecords, int frameRev, int entryRev, int labelRev, int itemRev, int slotRev)
  {
    String[] strs = strings;
    Prefs.saveString(strs[1] + "\u0002", strs[15]);

    try {
      pendingCount = 0;
      byte[] revisionData = Prefs.loadBytes(strs[20] + "\u0003");
      if (revisionData != null) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(revisionData));
        entryRevision = in.readInt();
        itemRevision = in.readInt();
        frameRevision = in.readInt();
        labelRevision = in.readInt();
        slotRevision = in.readInt();
      }

      if (!loadRecords()) {
        records = incomingRecords;
        int count = records.size();
        for (int i = 0; i < count; i++) {
          StoredRecord r = (StoredRecord)records.elementAt(i);
          ChangeNotifier.getInstance().notifyRecordChanged(r.id);
          pendingCount += 1;
        }
      } else {
        int n = incomingRecords.size();
        for (int i = 0; i < n; i++) {
          StoredRecord incoming = (StoredRecord)incomingRecords.elementAt(i);
          StoredRecord existing = findRecord(incoming.id);
          if (existing == null) {
            records.addElement(incoming);
            ChangeNotifier.getInstance().notifyRecordChanged(incoming.id);
            pendingCount += 1;
          } else if (incoming.version != existing.version) {
            ChangeNotifier.getInstance().notifyRecordChanged(incoming.id);
            pendingCount += 1;
          }
        }
      }

      byte[] tileData = Prefs.loadBytes(strs[21] + "\u0005");
      token = Prefs.loadString(strs[2] + "\u000b");

      boolean framesLoaded = false;
      if (tileData != null) {
        frames = parseFrames(tileData);
        framesLoaded = true;
      }
      if (!framesLoaded) {
        frameRevision = frameRev;
        ChangeNotifier.getInstance().requestFrames();
        pendingCount += 1;
      } else if (frameRevision != frameRev) {
        frameRevision = frameRev;
        ChangeNotifier.getInstance().requestFrames();
        pendingCount += 1;
      }

      byte[] headerData = Prefs.loadBytes(strs[8] + "\u0006");
      boolean entriesLoaded = false;
      if (token == null) {
        char[] sc = seed.toCharArray();
        int len = 0;
        for (int i = 1; i < sc.length - 1; i += 2) {
          len += Integer.parseInt(String.valueOf(sc[i]));
        }
        String lenStr = String.valueOf(len);
        token = new StringBuffer().append(lenStr.length()).append(seed.substring(0, 5)).append(len).append(seed.substring(5, seed.length())).toString();
      }
      if (headerData != null) {
        entries = buildEntryArray(parseEntries(headerData, false));
        entriesLoaded = true;
      }

      if (!entriesLoaded) {
        entryRevision = entryRev;
        ChangeNotifier.getInstance().requestEntries();
        pendingCount += 1;
      } else if (entryRevision != entryRev) {
        entryRevision = entryRev;
        ChangeNotifier.getInstance().requestEntries();
        pendingCount += 1;
      } else {
        resolveEntryLinks();
      }

      byte[] labelData = Prefs.loadBytes(strs[17] + "\u0007");
      boolean labelsLoaded = false;
      if (labelData != null) {
        loadLabels(labelData);
        labelsLoaded = true;
      }

      if (!labelsLoaded) {
        labelRevision = labelRev;
        ChangeNotifier.getInstance().requestLabels();
        pendingCount += 1;
      } else if (labelRevision != labelRev) {
        labelRevision = labelRev;
        ChangeNotifier.getInstance().requestLabels();
        pendingCount += 1;
      }

      byte[] itemData = Prefs.loadBytes(strs[14] + "\u0008");
      boolean itemsLoaded = false;
      if (itemData != null) {
        itemList = parseItems(itemData);
        itemsLoaded = true;
      }

      if (!itemsLoaded) {
        itemRevision = itemRev;
        ChangeNotifier.getInstance().requestItems();
        pendingCount += 1;
      } else if (itemRevision != itemRev) {
        itemRevision = itemRev;
        ChangeNotifier.getInstance().requestItems();
        pendingCount += 1;
      }

      byte[] slotData = Prefs.loadBytes(strs[18] + "\u0009");
      boolean slotsLoaded = false;
      if (slotData != null) {
        loadSlots(slotData);
        slotsLoaded = true;
      }

      if (!slotsLoaded) {
        slotRevision = slotRev;
        ChangeNotifier.getInstance().requestSlots();
        pendingCount += 1;
      } else if (slotRevision != slotRev) {
        slotRevision = slotRev;
        ChangeNotifier.getInstance().requestSlots();
        pendingCount += 1;
      }

      flushIfReady();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void updateRecord(StoredRecord r) {
    pendingCount -= 1;
    int count = records.size();
    for (int i = 0; i < count; i++) {
      StoredRecord existing = (StoredRecord)records.elementAt(i);
      if (existing.id == r.id) {
        existing.data = r.data;
        existing.version = r.version;
        existing.sourceId = r.sourceId;
        break;
      }
    }
    flushIfReady();
  }

  private static void saveRecords() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      dos.writeShort(records.size());
      for (int i = 0; i < records.size(); i++) {
        StoredRecord r = (StoredRecord)records.elementAt(i);
        dos.writeShort(r.id);
        dos.writeShort(r.sourceId);
        dos.writeInt(r.data.length);
        dos.write(r.data);
        dos.writeShort(r.version);
      }
      String[] strs = strings;
      Prefs.saveBytes(strs[13] + "\u0004", baos.toByteArray());
      dos.close();
      Prefs.saveString(strs[10] + "\u000b", token);
    }
    catch (Exception e) {
    }
  }

  private static boolean loadRecords() {
    DataInputStream in = openRecord(strings[6] + "\u0004");
    long currentDay = System.currentTimeMillis() / 86400000L;
    seed = String.valueOf(String.valueOf((int)(currentDay - 15340L)).length()) + System.currentTimeMillis() + String.valueOf((int)(currentDay - 15340L));
    if (in == null) {
      return false;
    }
    try {
      int count = in.readShort();
      records = new Vector();
      for (int i = 0; i < count; i++) {
        StoredRecord r = new StoredRecord();
        r.id = in.readShort();
        r.sourceId = in.readShort();
        int dataLength = in.readInt();
        if ((dataLength < 0) || (dataLength > in.available())) {
          throw new IOException();
        }
        r.data = new byte[dataLength];
        in.read(r.data);
        r.version = in.readShort();
        records.addElement(r);
      }
      in.close();
    }
    catch (Exception e) {
      deleteRecord(strings[6] + "\u0004");
    }
    return true;
  }

  private static ItemEntry[] buildEntryArray(Vector v) {
    int maxIndex = 0;
    for (int i = 0; i < v.size(); i++) {
      ItemEntry e = (ItemEntry)v.elementAt(i);
      if (e.index > maxIndex) {
        maxIndex = e.index;
      }
    }
    ItemEntry[] arr = new ItemEntry[maxIndex + 1];
    for (int i = 0; i < v.size(); i++) {
      ItemEntry e = (ItemEntry)v.elementAt(i);
      if (e.index >= 0) {
        arr[e.index] = e;
      }
    }
    return arr;
  }

  public static Vector parseEntries(byte[] data, boolean singleOnly) {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    Vector result = new Vector();
    try {
      int count = 1;
      if (!singleOnly) {
        count = in.readShort();
      }
      for (int i = 0; i < count; i++) {
        short idx = in.readShort();
        int firstValue = in.readInt();
        short secondValue = in.readShort();
        short linkIdx = in.readShort();
        if (linkIdx == -2) {
          SimpleEntry e = new SimpleEntry();
          e.index = idx;
          e.values[0] = firstValue;
          e.values[1] = secondValue;
          e.linkIndex = linkIdx;
          e.name = in.readUTF();
          e.kind = in.readByte();
          e.rank = in.readShort();
          result.addElement(e);
        } else if (linkIdx == -1) {
          CompositeEntry c = new CompositeEntry();
          c.index = idx;
          c.values[0] = firstValue;
          c.values[1] = secondValue;
          c.linkIndex = linkIdx;
          c.name = in.readUTF();
          c.kind = in.readByte();
          c.group = in.readByte();
          c.flags = in.readByte();
          c.level = in.readByte();
          c.rank = in.readShort();
          c.partIds = new short[15];
          c.partCounts = new byte[15];
          c.partFlags = new byte[15];
          for (int j = 0; j < 15; j++) {
            c.partIds[j] = in.readShort();
            c.partCounts[j] = in.readByte();
            c.partFlags[j] = in.readByte();
          }
          result.addElement(c);
        } else {
          LinkEntry l = new LinkEntry();
          l.index = idx;
          l.values[0] = firstValue;
          l.values[1] = secondValue;
          l.linkIndex = linkIdx;
          l.target = in.readShort();
          result.addElement(l);
        }
      }
    } catch (Exception e) {
      e.getMessage();
    }
    return result;
  }

  public static void setEntries(byte[] data) {
    pendingCount -= 1;
    entries = buildEntryArray(parseEntries(data, false));
    Prefs.saveBytes(strings[12] + "\u0006", data);
    resolveEntryLinks();
    flushIfReady();
  }

  private static void resolveEntryLinks() {
    for (int i = 0; i < entries.length; i++) {
      if ((entries[i] != null) && (entries[i].linkIndex >= 0) && (entries[i].linkIndex < entries.length) && (entries[entries[i].linkIndex] != null)) {
        ItemEntry linked = entries[entries[i].linkIndex];
        entries[i].name = linked.name;
        entries[i].kind = linked.kind;
        entries[i].group = linked.group;
        entries[i].rank = linked.rank;
      }
    }
  }

  private static void loadLabels(byte[] data) {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    try {
      DataInputStream in = new DataInputStream(bais);
      int count = in.readShort();
      labels = new Vector();
      for (int i = 0; i < count; i++) {
        FrameDef l = new FrameDef();
        l.id = in.readShort();
        l.name = in.readUTF();
        in.readUTF();
        l.values[0] = in.readInt();
        l.kind = in.readByte();
        l.count = in.readShort();
        labels.addElement(l);
      }
    } catch (Exception e) {
      e.getMessage();
    }
  }

  public static void setLabels(byte[] data) {
    pendingCount -= 1;
    loadLabels(data);
    Prefs.saveBytes(strings[0] + "\u0007", data);
    flushIfReady();
  }

  private static TileDef[] parseFrames(byte[] data) {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    TileDef[] arr = null;
    try {
      DataInputStream in = new DataInputStream(bais);
      int count = in.readShort();
      Vector v = new Vector();
      int max = 0;
      for (int i = 0; i < count; i++) {
        TileDef t = new TileDef();
        t.id = in.readShort();
        if (t.id > max) {
          max = t.id;
        }
        t.spriteId = in.readShort();
        t.x = (short)in.readUnsignedByte();
        t.y = (short)in.readUnsignedByte();
        t.width = in.readByte();
        t.height = in.readByte();
        if (t.id < 0) {
          continue;
        }
        v.addElement(t);
      }
      arr = new TileDef[max + 1];
      for (int i = 0; i < v.size(); i++) {
        TileDef t = (TileDef)v.elementAt(i);
        arr[t.id] = t;
      }
    } catch (IOException e) {
      e.getMessage();
    }
    return arr;
  }

  public static void saveSettings() {
    Prefs.saveString(Config2.configKey, new StringBuffer().append(GameMidlet.titleText).append(Settings.settingsKey).toString());
    Prefs.saveString(GameMidlet.serverUrl, new StringBuffer().append(Prefs.storeKey).append(ChatLog.chatKey).toString());
    Prefs.saveString(Prefs.storeKey, new StringBuffer().append(GameMidlet.frameCount).append(MenuOwner.saveKey).toString());
  }

  public static void setFrames(byte[] data) {
    pendingCount -= 1;
    frames = parseFrames(data);
    Prefs.saveBytes(strings[5] + "\u0005", data);
    flushIfReady();
  }

  private static Vector parseItems(byte[] data) {
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      int count = in.readShort();
      Vector result = new Vector();
      for (int i = 0; i < count; i++) {
        ItemRecord it = new ItemRecord();
        it.id = in.readShort();
        it.name = in.readUTF();
        in.readUTF();
        it.typeId = in.readShort();
        it.stackSize = in.readShort();
        it.weight = in.readByte();
        it.level = in.readByte();
        it.delayMs = in.readShort();
        if (it.delayMs == 32767) {
          it.delayMs = -1;
        }
        if (it.delayMs >= 0) {
          it.delayMs *= 1000;
        }
        it.price = in.readShort();
        it.category = in.readByte();
        it.parts = new Vector();
        int partCount = in.readByte();
        for (int j = 0; j < partCount; j++) {
          ItemPart p = new ItemPart();
          p.partId = in.readByte();
          p.count = in.readByte();
          it.parts.addElement(p);
        }
        result.addElement(it);
      }
      return result;
    } catch (IOException e) {
    }
    return new Vector();
  }

  public static void setItems(byte[] data) {
    pendingCount -= 1;
    itemList.removeAllElements();
    itemList = parseItems(data);
    Prefs.saveBytes(strings[7] + "\u0008", data);
    flushIfReady();
  }

  private static void loadSlots(byte[] data) {
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      slots = new Vector();
      short count = in.readShort();
      strings[16].concat(String.valueOf(count));
      for (int i = 0; i < count; i++) {
        SlotEntry s = new SlotEntry();
        s.itemId = in.readShort();
        s.amount = in.readShort();
        s.kind = in.readByte();
        s.slotX = in.readByte();
        s.slotY = in.readByte();
        slots.addElement(s);
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void setSlots(byte[] data) {
    pendingCount -= 1;
    slots.removeAllElements();
    loadSlots(data);
    Prefs.saveBytes(strings[9] + "\u0009", data);
    flushIfReady();
  }

  private static void flushIfReady() {
    if (pendingCount == 0) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      try {
        dos.writeInt(entryRevision);
        dos.writeInt(itemRevision);
        dos.writeInt(frameRevision);
        dos.writeInt(labelRevision);
        dos.writeInt(slotRevision);
        Prefs.saveBytes(strings[11] + "\u0003", baos.toByteArray());
        dos.close();
      } catch (Exception e) {
      }
      saveRecords();
      int count = records.size();
      for (int i = 0; i < count; i++) {
        StoredRecord r = (StoredRecord)records.elementAt(i);
        if (r.sourceId != -1) {
          StoredRecord src = findRecord(r.sourceId);
          byte[] buf = src.data;
          System.arraycopy(r.data, 0, buf, 0, r.data.length);
          r.data = buf;
        }
        r.image = Prefs.decodeImage(r.data);
      }
      if (Display2.cacheImages || Display2.cacheRegions) {
        imageCache = new Hashtable();
      }
      for (int i = 0; i < records.size(); i++) {
        StoredRecord r = (StoredRecord)records.elementAt(i);
        r.data = null;
        recordsById.put(new StringBuffer().append(r.id).toString(), r);
      }
      for (int i = 0; i < records.size(); i++) {
        StoredRecord r = (StoredRecord)records.elementAt(i);
        if (imageCache != null) {
          cacheImage(r);
        }
      }
      records.removeAllElements();
      records = null;
      GameMidlet.world.refresh();
      ChatLog.getInstance().flush();
    }
  }

  private static void cacheImage(StoredRecord r) {
    Image sheet = Image.createImage(r.image.getWidth(), r.image.getHeight());
    Graphics g = sheet.getGraphics();
    g.setColor(16711935);
    g.fillRect(0, 0, sheet.getWidth(), sheet.getHeight());
    for (int i = 0; i < frames.length; i++) {
      if (r.id == frames[i].spriteId) {
        g.drawRegion(r.image, frames[i].x * Scale.factor, frames[i].y * Scale.factor, frames[i].width * Scale.factor, frames[i].height * Scale.factor, ChannelInfo.transform, frames[i].x, frames[i].y, 0);
      }
    }
    for (int i = 0; i < entries.length; i++) {
      if ((entries[i] != null) && (entries[i].linkIndex >= 0) && (entries[i].index < 2000)) {
        CompositeEntry e = (CompositeEntry)getEntry(entries[i].linkIndex);
        for (int j = 0; j < e.partIds.length; j++) {
          TileDef f = frames[e.partIds[j]];
          if (((LinkEntry)entries[i]).target == r.id) {
            int sx = f.x * Scale.factor;
            int sy = f.y * Scale.factor;
            int sw = f.width * Scale.factor;
            int sh = f.height * Scale.factor;
            g.drawRegion(getRecord(r.id).image, sx, sy, sw, sh, ChannelInfo.transform, f.x, f.y, 0);
          }
        }
      }
    }
    sheet = Prefs.makeTransparent(sheet, -65281);
    StoredRecord record = new StoredRecord();
    record.sourceId = r.sourceId;
    record.id = r.id;
    record.image = sheet;
    record.version = r.version;
    imageCache.put(new StringBuffer().append(record.id).toString(), record);
  }

  public static void drawCachedRegion(Graphics g, int resId, int x, int y, int w, int h, int destX, int destY, int transform) {
    if ((transform == Sprite.TRANS_NONE) || ((!Display2.cacheImages) && (!Display2.cacheRegions))) {
      g.drawRegion(getRecord(resId).image, x * Scale.factor, y * Scale.factor, w * Scale.factor, h * Scale.factor, transform, destX, destY, 0);
    } else {
      g.drawRegion(((StoredRecord)imageCache.get(String.valueOf(resId))).image, x * Scale.factor, y * Scale.factor, w * Scale.factor, h * Scale.factor, Sprite.TRANS_NONE, destX, destY, 0);
    }
  }

  public static void drawEntryImage(Graphics g, int id, int x, int y, int anchor) {
    if (getObjectEntry((short)id).lastAccess != -1) {
      g.drawImage(getObjectEntry((short)id).image, x, y, anchor);
    }
  }

  public static DataInputStream openRecord(String name) {
    byte[] data = Prefs.loadBytes(name);
    if (data == null) {
      return null;
    }
    return new DataInputStream(new ByteArrayInputStream(data));
  }

  public static void saveUserInfo() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      dos.writeByte(GameMidlet.licenseState);
      dos.writeUTF(GameMidlet.configText);
      Prefs.saveBytes(strings[19], baos.toByteArray());
      dos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void loadUserInfo() {
    DataInputStream dis = openRecord(strings[19]);
    if (dis != null) {
      try {
        GameMidlet.licenseState = dis.readByte();
        GameMidlet.configText = dis.readUTF();
        dis.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void saveTextTable() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      dos.writeByte(Flags.getInstance().states[4]);
      dos.writeByte(GameMidlet.stringTable[Flags.getInstance().states[4]].length);
      for (int i = 0; i < GameMidlet.stringTable[Flags.getInstance().states[4]].length; i++) {
        dos.writeByte(GameMidlet.stringTable[Flags.getInstance().states[4]][i].length);
        dos.writeUTF(GameMidlet.labelGroups[Flags.getInstance().states[4]][i][0]);
        for (int j = 0; j < GameMidlet.stringTable[Flags.getInstance().states[4]][i].length; j++) {
          dos.writeUTF(GameMidlet.labelGroups[Flags.getInstance().states[4]][i][j + 1]);
          dos.writeUTF(GameMidlet.stringTable[Flags.getInstance().states[4]][i][j]);
          dos.writeInt(GameMidlet.intTable[Flags.getInstance().states[4]][i][j]);
        }
      }
      Prefs.saveBytes(strings[19], baos.toByteArray());
      dos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void loadTextTable() {
    String[] strs = strings;
    DataInputStream in = openRecord(strs[4]);
    if (in != null) {
      try {
        if (in.readByte() == Flags.getInstance().states[4]) {
          byte n = in.readByte();
          if (n == 0) {
            deleteRecord(strs[19]);
          } else {
            GameMidlet.labelGroups = new String[2][n][];
            GameMidlet.stringTable = new String[2][n][];
            GameMidlet.intTable = new int[2][n][];
            for (int i = 0; i < n; i++) {
              byte groupCount = in.readByte();
              GameMidlet.labelGroups[Flags.getInstance().states[4]][i] = new String[groupCount + 1];
              GameMidlet.labelGroups[Flags.getInstance().states[4]][i][0] = in.readUTF();
              GameMidlet.stringTable[Flags.getInstance().states[4]][i] = new String[groupCount];
              GameMidlet.intTable[Flags.getInstance().states[4]][i] = new int[groupCount];
              for (int j = 0; j < groupCount; j++) {
                GameMidlet.labelGroups[Flags.getInstance().states[4]][i][(j + 1)] = in.readUTF();
                GameMidlet.stringTable[Flags.getInstance().states[4]][i][j] = in.readUTF();
                GameMidlet.intTable[Flags.getInstance().states[4]][i][j] = in.readInt();
              }
            }
            in.close();
          }
        }
      }
      catch (IOException e) {
        e.printStackTrace();
        deleteRecord(strs[19]);
      }
    }
  }

  private static StoredRecord findRecord(int id) {
    int count = records.size();
    for (int i = 0; i < count; i++) {
      StoredRecord r = (StoredRecord)records.elementAt(i);
      if (r.id == id) {
        return r;
      }
    }
    return null;
  }

  public static StoredRecord getRecord(int id) {
    return (StoredRecord)recordsById.get(String.valueOf(id));
  }

  public static ItemRecord findItem(int id) {
    int count = itemList.size();
    for (int i = 0; i < count; i++) {
      if (((ItemRecord)itemList.elementAt(i)).id == id) {
        return (ItemRecord)itemList.elementAt(i);
      }
    }
    return null;
  }

  public static void deleteRecord(String name) {
    try {
      Prefs.saveBytes(strings[3].concat(String.valueOf(name)), null);
    } catch (Exception e) {
    }
  }

  public static void setBoundList(Vector list) {
    boundList = list;
  }

  public static EntryRef findRefById(Vector refs, int entryId) {
    int count = refs.size();
    for (int i = 0; i < count; i++) {
      EntryRef r = (EntryRef)refs.elementAt(i);
      if (r.entryId == entryId) {
        return r;
      }
    }
    return null;
  }

  public static boolean isValidKind(int v) {
    switch (v) {
    case 10:
    case 20:
    case 30:
    case 40:
    case 50:
      return true;
    }
    return false;
  }

  public static CompositeEntry findLinkedEntry(Vector refs, int targetId) {
    if (refs == null) {
      return null;
    }
    for (int i = 0; i < refs.size(); i++) {
      EntryRef r = (EntryRef)refs.elementAt(i);
      ItemEntry e = getEntry(r.entryId);
      if ((r != null) && ((e instanceof CompositeEntry)) && (((CompositeEntry)e).group == targetId)) {
        return (CompositeEntry)e;
      }
    }
    return null;
  }

  public static EntryRef findRefByKind(int group, Vector refs) {
    int count = refs.size();
    for (int i = 0; i < count; i++) {
      EntryRef r = (EntryRef)refs.elementAt(i);
      ItemEntry e = getEntry(r.entryId);
      if (e.group == group) {
        return r;
      }
    }
    return null;
  }

  public static ItemEntry getEntry(short id) {
    if (id >= 2000) {
      ItemEntry e = (ItemEntry)virtualEntries.get(String.valueOf(id));
      if (e == null) {
        e = new CompositeEntry();
        e.index = -1;
        virtualEntries.put(String.valueOf(id), e);
        CacheLoader.getInstance().requestItem(id);
      }
      return e;
    }
    return entries[id];
  }

  public static String getEntryName(ItemEntry e) {
    if (e.linkIndex >= 0) {
      ItemEntry linked = getEntry(e.linkIndex);
      return linked.name;
    }
    return e.name;
  }

  public static CacheEntry getStateEntry(short id) {
    CacheEntry e = (CacheEntry)stateCache.get(String.valueOf(id));
    if (e == null) {
      e = new CacheEntry();
      stateCache.put(String.valueOf(id), e);
      CacheLoader.getInstance().requestState(id);
    } else if (e.lastAccess >= 0) {
      e.lastAccess = (int)(System.currentTimeMillis() / 1000L);
    }
    return e;
  }

  public static CacheEntry getObjectEntry(short id) {
    CacheEntry e = (CacheEntry)objectCache.get(String.valueOf(id));
    if (e == null) {
      e = new CacheEntry();
      objectCache.put(String.valueOf(id), e);
      ChangeNotifier.getInstance().notifyObjectRequested(id);
    } else if (e.lastAccess >= 0) {
      e.lastAccess = (int)(System.currentTimeMillis() / 1000L);
    }
    return e;
  }

  public static void pruneCaches() {
    if (objectCache.size() > 50) {
      Enumeration keys = objectCache.keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        CacheEntry e = (CacheEntry)objectCache.get(key);
        if ((e.lastAccess != -1) && 
          (System.currentTimeMillis() / 1000L - e.lastAccess > Display2.cacheTimeout)) {
          objectCache.remove(key);
        }
      }
    }
    if (stateCache.size() > 50) {
      Enumeration keys = stateCache.keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        CacheEntry e = (CacheEntry)stateCache.get(key);
        if ((e.lastAccess != -1) && 
          (System.currentTimeMillis() / 1000L - e.lastAccess > Display2.cacheTimeout)) {
          stateCache.remove(key);
        }
      }
    }
  }

  public static int getEntryLevel(ItemEntry e) {
    return e.linkIndex >= 0 ? ((CompositeEntry)getEntry(e.linkIndex)).level : ((CompositeEntry)e).level;
  }

  public static GameEvent findEvent(short eventId) {
    for (int i = 0; i < events.size(); i++) {
      GameEvent e = (GameEvent)events.elementAt(i);
      if (e.eventId == eventId) {
        return e;
      }
    }
    return null;
  }

  public static void clears()
  {
    frameRevision = 0;
    entryRevision = 0;
    labelRevision = 0;
    frames = null;
    entries = null;
    labels = null;
    records = null;
    recordsById = null;
    imageCache = null;
    pendingCount = 0;
    itemList = null;
    itemRevision = 0;
    slotRevision = 0;
    slots = null;
    boundList = null;
    objectCache = null;
    stateCache = null;
    virtualEntries = null;
    events = null;
    token = null;
    seed = null;
    strings = null;
  }
}
