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

/**
 * Loads, caches and persists the game's definition data.
 */
public final class WorldState {
    private static byte imageCount;
    private static short[] imageVersions;
    private static int tilesVersion;
    private static int dataVersion;
    public static TileDef[] tileDefs;
    public static CharacterDef[] charDefs;
    public static Image[] images;
    private static FrameDef[] frameDefs;
    public static Vector itemDefs;
    public static Vector offers;
    public static Vector zones;
    public static Hashtable entryCache;
    public static int pendingLoads;
    private static String[] strings;

    static {
        Static.regClass(80);
        initStatics();
    }

    // Decodes the packed string table in two passes, then sets up the containers.
    public static void initStatics() {
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0002';
        int pos = -1;
        for (int n = 0; length == 0 && n < decoded.length; n++) decoded[n] = "";
        outer:
        while (true) {
            pos++;
            String chunk = length == 0 ? "" : packed.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                String value = length == 0 ? "" : decodeChars(prepareChars(chunk));
                switch (state) {
                case 0:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < length) {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    itemDefs = new Vector();
                    offers = new Vector();
                    zones = new Vector();
                    entryCache = new Hashtable();
                    pendingLoads = -1;
                    return;

                default:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < length) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    length = ""
                            .length();
                    chunkLength = '\u000e';
                    pos = -1;
                    break;
                }
                pos++;
                chunk = length == 0 ? "" : packed.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }

    public static void reset() {
        pendingLoads = -1;
    }

    public static void load(byte newImageCount, short newVersions[], int newTilesVersion, int newDataVersion) {
        byte versionData[] = Prefs.readRecord(strings[8] + "\u0010");
        if (versionData != null) {
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(versionData);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            try {
                dataVersion = datainputstream.readInt();
                tilesVersion = datainputstream.readInt();
            } catch (IOException ioexception) {
                FileUtil.deleteRecord(strings[8] + "\u0010");
            }
        }
        pendingLoads = 0;
        images = new Image[newImageCount];
        if (!loadHeader()) {
            imageCount = newImageCount;
            imageVersions = newVersions;
            tilesVersion = -1;
            dataVersion = -1;
            for (int k = 0; k < newImageCount; k++) {
                Notifier.getInstance().requestImage((short) k);
                pendingLoads++;
            }

        } else if (imageCount > 0) {
            for (int l = 0; l < imageCount; l++) {
                byte[] imageData = Prefs.readRecord(strings[20] + String.valueOf(l));
                images[l] = Prefs.createImage(imageData);
            }

        }
        for (int i1 = 0; i1 < imageCount; i1++) {
            if (newVersions[i1] != imageVersions[i1]) {
                Notifier.getInstance().requestImage((short) i1);
                pendingLoads++;
            }
        }

        if (newImageCount - imageCount > 0) {
            short oldVersions[] = imageVersions;
            imageVersions = new short[newVersions.length];
            for (int j1 = 0; j1 < oldVersions.length; j1++) {
                imageVersions[j1] = oldVersions[j1];
            }

            for (int k1 = imageCount; k1 < newImageCount; k1++) {
                Notifier.getInstance().requestImage((short) k1);
                pendingLoads++;
            }
            imageCount = newImageCount;

        }
        if (!loadTiles()) {
            tilesVersion = newTilesVersion;
            Notifier.getInstance().requestTiles();
            pendingLoads++;
        } else if (tilesVersion != newTilesVersion) {
            tilesVersion = newTilesVersion;
            Notifier.getInstance().requestTiles();
            pendingLoads++;
        }
        if (!loadItems()) {
            dataVersion = newDataVersion;
            Notifier.getInstance().requestData();
            pendingLoads++;
        } else if (dataVersion != newDataVersion) {
            dataVersion = newDataVersion;
            Notifier.getInstance().requestData();
            pendingLoads++;
        }
        if (pendingLoads == 0) {
            Notifier.getInstance().onLoadComplete();
        }
        Prefs.flush();
    }

    public static void storeImage(short index, short version, byte data[]) {
        if (index < 0 || images == null || imageVersions == null
                || index >= images.length || index >= imageVersions.length) {
            return;
        }
        pendingLoads--;
        images[index] = Prefs.createImage(data);
        short key = index;
        byte imageData[] = data;
        try {
            Prefs.writeRecord(strings[24] + String.valueOf(key), imageData);
            imageVersions[index] = version;
        } catch (Exception exception) {
        }
        byte count = imageCount;
        short versions[] = imageVersions;
        int tiles = tilesVersion;
        int dataVer = dataVersion;
        byte headerCount = count;
        short headerVersions[] = versions;
        int headerTiles = tiles;
        int headerData = dataVer;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try {
            dataoutputstream.writeByte(headerCount);
            dataoutputstream.writeInt(headerTiles);
            dataoutputstream.writeInt(headerData);
            for (int i2 = 0; i2 < headerCount; i2++) {
                dataoutputstream.writeShort(headerVersions[i2]);
            }

            byte header[] = bytearrayoutputstream.toByteArray();
            Prefs.writeRecord(strings[11] + "\u0011", header);
            dataoutputstream.close();
        } catch (Exception exception1) {
        }
        if (pendingLoads == 0) {
            Notifier.getInstance().onLoadComplete();
        }
    }

    public static void saveHeader() {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try {
            dataoutputstream.writeInt(dataVersion);
            dataoutputstream.writeInt(tilesVersion);
            byte header[] = bytearrayoutputstream.toByteArray();
            Prefs.writeRecord(strings[2] + "\u0010", header);
            dataoutputstream.close();
            return;
        } catch (Exception exception) {
            return;
        }
    }

    private static void parseData(byte data[]) throws IOException {
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
        DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
        short count = datainputstream.readShort();
        checkCount(count);
        CharacterDef characters[] = new CharacterDef[count];
        for (int i = 0; i < count; i++) {
            characters[i] = new CharacterDef();
            characters[i].id = datainputstream.readByte();
            characters[i].name = datainputstream.readUTF();
            characters[i].lowerName = characters[i].name.toLowerCase();
            characters[i].flags = new byte[2];
            characters[i].flags[0] = datainputstream.readByte();
            characters[i].flags[1] = datainputstream.readByte();
            characters[i].level = datainputstream.readShort();
            characters[i].health = datainputstream.readShort();
            characters[i].range[0] = datainputstream.readShort();
            characters[i].attack = datainputstream.readShort();
            characters[i].defense = datainputstream.readShort();
            characters[i].slots = new short[8];
            for (int j = 0; j < characters[i].slots.length; j++) {
                characters[i].slots[j] = datainputstream.readShort();
            }

        }

        count = datainputstream.readShort();
        checkCount(count);
        frameDefs = new FrameDef[count];
        for (int k = 0; k < count; k++) {
            frameDefs[k] = new FrameDef();
            frameDefs[k].id = datainputstream.readByte();
            frameDefs[k].offsets[0] = datainputstream.readShort();
        }

        for (int l = 0; l < characters.length; l++) {
            characters[l].range[1] = datainputstream.readShort();
        }

        for (int i1 = 0; i1 < frameDefs.length; i1++) {
            frameDefs[i1].offsets[1] = datainputstream.readShort();
        }

        count = datainputstream.readShort();
        itemDefs = new Vector();
        for (int j1 = 0; j1 < count; j1++) {
            ItemDef item = new ItemDef();
            item.id = datainputstream.readByte();
            item.name = datainputstream.readUTF();
            item.description = datainputstream.readUTF();
            item.prices[0] = datainputstream.readInt();
            item.prices[1] = datainputstream.readShort();
            item.icon = datainputstream.readShort();
            item.level = datainputstream.readShort();
            for (int k1 = 0; k1 < 3; k1++) {
                item.stats[k1] = datainputstream.readShort();
            }

            item.category = datainputstream.readByte();
            for (int l1 = 0; l1 < 3; l1++) {
                for (int i2 = 0; i2 < 12; i2++) {
                    item.modifiers[l1][i2] = datainputstream.readByte();
                }

            }

            item.slot = datainputstream.readByte();
            item.attack = datainputstream.readShort();
            item.defense = datainputstream.readShort();
            item.duration = datainputstream.readShort();
            itemDefs.addElement(item);
        }

        offers = new Vector();
        byte byteCount = datainputstream.readByte();
        for (int j2 = 0; j2 < byteCount; j2++) {
            Offer offer = new Offer();
            offer.premium = true;
            offer.id = datainputstream.readShort();
            offer.itemId = datainputstream.readShort();
            offer.currency = datainputstream.readByte();
            offer.quantity = datainputstream.readByte();
            offer.title = datainputstream.readUTF();
            offer.price = datainputstream.readShort();
            offer.amount = datainputstream.readShort();
            offers.addElement(offer);
        }

        byteCount = datainputstream.readByte();
        for (int k2 = 0; k2 < byteCount; k2++) {
            Offer skipped = new Offer();
            skipped.premium = false;
            skipped.id = datainputstream.readShort();
            skipped.itemId = datainputstream.readShort();
            skipped.title = datainputstream.readUTF();
            skipped.price = datainputstream.readShort();
            skipped.amount = datainputstream.readShort();
        }

        byteCount = datainputstream.readByte();
        checkCount(byteCount);
        CharacterDef extraCharacters[] = new CharacterDef[byteCount];
        for (int l2 = 0; l2 < byteCount; l2++) {
            extraCharacters[l2] = new CharacterDef();
            extraCharacters[l2].extended = true;
            extraCharacters[l2].id = datainputstream.readShort();
            extraCharacters[l2].name = datainputstream.readUTF();
            extraCharacters[l2].lowerName = extraCharacters[l2].name.toLowerCase();
            extraCharacters[l2].level = datainputstream.readShort();
            extraCharacters[l2].range[0] = datainputstream.readShort();
            extraCharacters[l2].range[1] = datainputstream.readShort();
            extraCharacters[l2].price = datainputstream.readShort();
            extraCharacters[l2].defense = datainputstream.readShort();
            extraCharacters[l2].type = datainputstream.readByte();
            extraCharacters[l2].slots = new short[8];
            for (int i3 = 0; i3 < extraCharacters[l2].slots.length; i3++) {
                extraCharacters[l2].slots[i3] = datainputstream.readShort();
            }

        }

        count = datainputstream.readShort();
        zones = new Vector();
        for (int j3 = 0; j3 < count; j3++) {
            Zone zone = new Zone();
            zone.id = datainputstream.readShort();
            zone.name = datainputstream.readUTF();
            zone.x = datainputstream.readShort();
            zone.y = datainputstream.readShort();
            short pointCount = datainputstream.readShort();
            checkCount(pointCount);
            zone.pointsX = new short[pointCount];
            zone.pointsY = new short[pointCount];
            for (int k3 = 0; k3 < pointCount; k3++) {
                zone.pointsX[k3] = datainputstream.readShort();
                zone.pointsY[k3] = datainputstream.readShort();
            }

            zones.addElement(zone);
        }

        byteCount = datainputstream.readByte();
        for (int l3 = 0; l3 < byteCount; l3++) {
            Offer offer = new Offer();
            offer.premium = false;
            offer.id = datainputstream.readShort();
            offer.itemId = datainputstream.readShort();
            offer.title = datainputstream.readUTF();
            offer.price = datainputstream.readInt();
            offer.amount = datainputstream.readInt();
            offers.addElement(offer);
        }

        charDefs = new CharacterDef[characters.length + extraCharacters.length];
        for (int i4 = 0; i4 < characters.length; i4++) {
            charDefs[i4] = characters[i4];
        }

        for (int j4 = characters.length; j4 < extraCharacters.length + characters.length; j4++) {
            charDefs[j4] = extraCharacters[j4 - characters.length];
        }

    }

    public static void buildSessionKey() {
        GameMidlet.frameCount = (int) (System.currentTimeMillis() % 6L);
        ClockSource.sync();
        DeviceInfo.refresh();
        MenuOwner.clearInputs();
        ConfigText.configValue = Display2.transform(ConfigText.configValue, 8);
        ConfigText.configValue = strings[14] + String.valueOf(ConfigText.configValue);
        Console.logLine = ConfigText.configValue + GameMidlet.titleText + MenuOwner.saveKey + Display2.transform(GameMidlet.serverUrl, -3);
        for (int i = 0; i < GameMidlet.serverUrl.length() + GameMidlet.titleText.length(); i++) {
            String previous = Console.logLine;
            String propertyPrefix = Display2.transform(GameMidlet.serverUrl, -3) + Display2.transform(GameMidlet.titleText, 2) + Display2.transform(DeviceInfo.deviceModel + String.valueOf(i - 7), -3);
            int offset = i - GameMidlet.frameCount;
            String s = System.getProperty(propertyPrefix + ConfigText.configValue.substring(3) + strings[17]);
            String part;
            if (s == null) {
                if (offset % 2 == 0) {
                    part = GameMidlet.titleText + strings[15] + GameMidlet.serverUrl + strings[5] + GameMidlet.frameCount * 82 + strings[21] + offset + strings[1];
                } else if (offset % 3 == 0) {
                    part = GameMidlet.titleText + strings[16] + GameMidlet.frameCount + GameMidlet.serverUrl + strings[18] + GameMidlet.frameCount * 93 + offset + strings[22];
                } else {
                    part = GameMidlet.titleText + strings[0] + GameMidlet.serverUrl + GameMidlet.frameCount + strings[4] + GameMidlet.frameCount * 121 + strings[13] + offset + strings[3];
                }
                GameState.cachedHost += GameMidlet.serverUrl;
            } else {
                GameState.cachedHost += DeviceInfo.deviceModel;
                part = strings[19] + GameMidlet.serverUrl + "" + Display2.transform(s, GameMidlet.frameCount) + offset + strings[7];
            }
            Console.logLine = previous + part;
            MenuOwner.saveKey += Console.logLine.substring(0, 2);
        }

        DeviceInfo.refresh();
    }

    public static void applyData(byte data[]) throws IOException {
        pendingLoads--;
        parseData(data);
        Prefs.writeRecord(strings[12] + "\u0012", data);
        if (pendingLoads == 0) {
            Notifier.getInstance().onLoadComplete();
        }
    }

    private static boolean loadItems() {
        byte data[] = Prefs.readRecord(strings[9] + "\u0012");
        if (data == null) {
            return false;
        }
        try {
            parseData(data);
        } catch (Exception exception) {
            FileUtil.deleteRecord(strings[9] + "\u0012");
            return false;
        }
        return true;
    }

    private static void parseTiles(byte data[]) throws IOException {
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
        DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
        short count = datainputstream.readShort();
        Vector vector = new Vector();
        short maxId = 0;
        for (int i = 0; i < count; i++) {
            TileDef tile = new TileDef();
            tile.id = datainputstream.readShort();
            if (tile.id < 0) {
                throw new IOException();
            }
            if (tile.id > maxId) {
                maxId = tile.id;
            }
            tile.imageId = datainputstream.readShort();
            tile.x = datainputstream.readByte();
            tile.y = datainputstream.readByte();
            tile.width = datainputstream.readByte();
            tile.height = datainputstream.readByte();
            vector.addElement(tile);
        }

        tileDefs = new TileDef[maxId + 1];
        for (int j = 0; j < count; j++) {
            TileDef def = (TileDef) vector.elementAt(j);
            tileDefs[def.id] = def;
        }

    }

    public static void applyTiles(byte data[]) throws IOException {
        pendingLoads--;
        parseTiles(data);
        Prefs.writeRecord(strings[6] + "\u0013", data);
        if (pendingLoads == 0) {
            Notifier.getInstance().onLoadComplete();
        }
    }

    private static boolean loadTiles() {
        byte data[] = Prefs.readRecord(strings[10] + "\u0013");
        if (data == null) {
            return false;
        }
        try {
            parseTiles(data);
        } catch (Exception exception) {
            FileUtil.deleteRecord(strings[6] + "\u0013");
            return false;
        }
        return true;
    }

    private static boolean loadHeader() {
        DataInputStream datainputstream = FileUtil.openRecord(strings[23] + "\u0011");
        if (datainputstream == null) {
            return false;
        }
        try {
            imageCount = datainputstream.readByte();
            tilesVersion = datainputstream.readInt();
            dataVersion = datainputstream.readInt();
            imageVersions = new short[imageCount];
            for (int i = 0; i < imageCount; i++) {
                imageVersions[i] = datainputstream.readShort();
            }

            datainputstream.close();
            return true;
        } catch (IOException ioexception) {
            FileUtil.deleteRecord(strings[23] + "\u0011");
        }
        return false;
    }

    public static FrameDef findFrame(int i) {
        for (int j = 0; j < frameDefs.length; j++) {
            if (frameDefs[j].id == i) {
                return frameDefs[j];
            }
        }

        return null;
    }

    public static CharacterDef findCharacter(int i) {
        for (int j = 0; j < charDefs.length; j++) {
            if (i == charDefs[j].id) {
                return charDefs[j];
            }
        }

        return null;
    }

    public static ItemDef findItem(int i) {
        int j = itemDefs.size();
        for (int k = 0; k < j; k++) {
            ItemDef item = (ItemDef) itemDefs.elementAt(k);
            if (item.id == i) {
                return item;
            }
        }

        return null;
    }

    public static CharacterDef findCharacterCode(int i) {
        for (int j = 0; j < charDefs.length; j++) {
            if (charDefs[j].id == i) {
                return charDefs[j];
            }
        }

        return null;
    }

    public static void drawFrame(Graphics g, int i, int j, int k, int l) {
        if (getCacheEntry((short) i).lastAccess != -1) {
            g.drawImage(getCacheEntry((short) i).image, j, k, l);
        }
    }

    public static CacheEntry getCacheEntry(short id) {
        CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(id));
        if (entry == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(id), entry);
            Notifier.getInstance().requestEntry(id);
        } else if (entry.lastAccess >= 0) {
            entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    public static void trimCache() {
        if (entryCache.size() > 50) {
            Enumeration enumeration = entryCache.keys();
            while (enumeration.hasMoreElements()) {
                String s = (String) enumeration.nextElement();
                CacheEntry entry = (CacheEntry) entryCache.get(s);
                if (entry.lastAccess != -1 && System.currentTimeMillis() / 1000L - entry.lastAccess > Display2.cacheTimeout) {
                    entryCache.remove(s);
                }
            }
        }
    }

    public static Zone findZone(short id) {
        for (int i = 0; i < zones.size(); i++) {
            Zone zone = (Zone) zones.elementAt(i);
            if (zone.id == id) {
                return zone;
            }
        }

        return null;
    }

    private static void checkCount(int n) throws IOException {
        if (n < 0) {
            throw new IOException();
        }
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x64;
        }
        return chars;
    }

    private static String decodeChars(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 106;
                break;

            case 1:
                key = 46;
                break;

            case 2:
                key = 73;
                break;

            case 3:
                key = 127;
                break;

            case 4:
                key = 5;
                break;

            case 5:
                key = 32;
                break;

            default:
                key = 100;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        imageCount = 0;
        imageVersions = null;
        tilesVersion = 0;
        dataVersion = 0;
        tileDefs = null;
        charDefs = null;
        images = null;
        frameDefs = null;
        itemDefs = null;
        offers = null;
        zones = null;
        entryCache = null;
        pendingLoads = 0;
        strings = null;
    }
}
