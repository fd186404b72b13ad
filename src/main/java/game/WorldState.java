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
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(versionData));
            try {
                dataVersion = in.readInt();
                tilesVersion = in.readInt();
            } catch (IOException e) {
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
            for (int i = 0; i < newImageCount; i++) {
                Notifier.getInstance().requestImage((short) i);
                pendingLoads++;
            }

        } else if (imageCount > 0) {
            for (int i = 0; i < imageCount; i++) {
                byte[] imageData = Prefs.readRecord(strings[20] + String.valueOf(i));
                images[i] = Prefs.createImage(imageData);
            }

        }
        for (int i = 0; i < imageCount; i++) {
            if (newVersions[i] != imageVersions[i]) {
                Notifier.getInstance().requestImage((short) i);
                pendingLoads++;
            }
        }

        if (newImageCount - imageCount > 0) {
            short oldVersions[] = imageVersions;
            imageVersions = new short[newVersions.length];
            for (int i = 0; i < oldVersions.length; i++) {
                imageVersions[i] = oldVersions[i];
            }

            for (int i = imageCount; i < newImageCount; i++) {
                Notifier.getInstance().requestImage((short) i);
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
        try {
            Prefs.writeRecord(strings[24] + String.valueOf(index), data);
            imageVersions[index] = version;
        } catch (Exception e) {
        }
        byte headerCount = imageCount;
        short headerVersions[] = imageVersions;
        int headerTiles = tilesVersion;
        int headerData = dataVersion;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(headerCount);
            out.writeInt(headerTiles);
            out.writeInt(headerData);
            for (int i = 0; i < headerCount; i++) {
                out.writeShort(headerVersions[i]);
            }

            Prefs.writeRecord(strings[11] + "\u0011", bytes.toByteArray());
            out.close();
        } catch (Exception e) {
        }
        if (pendingLoads == 0) {
            Notifier.getInstance().onLoadComplete();
        }
    }

    public static void saveHeader() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(dataVersion);
            out.writeInt(tilesVersion);
            Prefs.writeRecord(strings[2] + "\u0010", bytes.toByteArray());
            out.close();
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static void parseData(byte data[]) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        short count = in.readShort();
        checkCount(count);
        CharacterDef characters[] = new CharacterDef[count];
        for (int i = 0; i < count; i++) {
            characters[i] = new CharacterDef();
            characters[i].id = in.readByte();
            characters[i].name = in.readUTF();
            characters[i].lowerName = characters[i].name.toLowerCase();
            characters[i].flags = new byte[2];
            characters[i].flags[0] = in.readByte();
            characters[i].flags[1] = in.readByte();
            characters[i].level = in.readShort();
            characters[i].health = in.readShort();
            characters[i].range[0] = in.readShort();
            characters[i].attack = in.readShort();
            characters[i].defense = in.readShort();
            characters[i].slots = new short[8];
            for (int j = 0; j < characters[i].slots.length; j++) {
                characters[i].slots[j] = in.readShort();
            }

        }

        count = in.readShort();
        checkCount(count);
        frameDefs = new FrameDef[count];
        for (int i = 0; i < count; i++) {
            frameDefs[i] = new FrameDef();
            frameDefs[i].id = in.readByte();
            frameDefs[i].offsets[0] = in.readShort();
        }

        for (int i = 0; i < characters.length; i++) {
            characters[i].range[1] = in.readShort();
        }

        for (int i = 0; i < frameDefs.length; i++) {
            frameDefs[i].offsets[1] = in.readShort();
        }

        count = in.readShort();
        itemDefs = new Vector();
        for (int i = 0; i < count; i++) {
            ItemDef item = new ItemDef();
            item.id = in.readByte();
            item.name = in.readUTF();
            item.description = in.readUTF();
            item.prices[0] = in.readInt();
            item.prices[1] = in.readShort();
            item.icon = in.readShort();
            item.level = in.readShort();
            for (int j = 0; j < 3; j++) {
                item.stats[j] = in.readShort();
            }

            item.category = in.readByte();
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 12; k++) {
                    item.modifiers[j][k] = in.readByte();
                }

            }

            item.slot = in.readByte();
            item.attack = in.readShort();
            item.defense = in.readShort();
            item.duration = in.readShort();
            itemDefs.addElement(item);
        }

        offers = new Vector();
        byte byteCount = in.readByte();
        for (int i = 0; i < byteCount; i++) {
            Offer offer = new Offer();
            offer.premium = true;
            offer.id = in.readShort();
            offer.itemId = in.readShort();
            offer.currency = in.readByte();
            offer.quantity = in.readByte();
            offer.title = in.readUTF();
            offer.price = in.readShort();
            offer.amount = in.readShort();
            offers.addElement(offer);
        }

        byteCount = in.readByte();
        for (int i = 0; i < byteCount; i++) {
            Offer skipped = new Offer();
            skipped.premium = false;
            skipped.id = in.readShort();
            skipped.itemId = in.readShort();
            skipped.title = in.readUTF();
            skipped.price = in.readShort();
            skipped.amount = in.readShort();
        }

        byteCount = in.readByte();
        checkCount(byteCount);
        CharacterDef extraCharacters[] = new CharacterDef[byteCount];
        for (int i = 0; i < byteCount; i++) {
            extraCharacters[i] = new CharacterDef();
            extraCharacters[i].extended = true;
            extraCharacters[i].id = in.readShort();
            extraCharacters[i].name = in.readUTF();
            extraCharacters[i].lowerName = extraCharacters[i].name.toLowerCase();
            extraCharacters[i].level = in.readShort();
            extraCharacters[i].range[0] = in.readShort();
            extraCharacters[i].range[1] = in.readShort();
            extraCharacters[i].price = in.readShort();
            extraCharacters[i].defense = in.readShort();
            extraCharacters[i].type = in.readByte();
            extraCharacters[i].slots = new short[8];
            for (int j = 0; j < extraCharacters[i].slots.length; j++) {
                extraCharacters[i].slots[j] = in.readShort();
            }

        }

        count = in.readShort();
        zones = new Vector();
        for (int i = 0; i < count; i++) {
            Zone zone = new Zone();
            zone.id = in.readShort();
            zone.name = in.readUTF();
            zone.x = in.readShort();
            zone.y = in.readShort();
            short pointCount = in.readShort();
            checkCount(pointCount);
            zone.pointsX = new short[pointCount];
            zone.pointsY = new short[pointCount];
            for (int j = 0; j < pointCount; j++) {
                zone.pointsX[j] = in.readShort();
                zone.pointsY[j] = in.readShort();
            }

            zones.addElement(zone);
        }

        byteCount = in.readByte();
        for (int i = 0; i < byteCount; i++) {
            Offer offer = new Offer();
            offer.premium = false;
            offer.id = in.readShort();
            offer.itemId = in.readShort();
            offer.title = in.readUTF();
            offer.price = in.readInt();
            offer.amount = in.readInt();
            offers.addElement(offer);
        }

        charDefs = new CharacterDef[characters.length + extraCharacters.length];
        for (int i = 0; i < characters.length; i++) {
            charDefs[i] = characters[i];
        }

        for (int i = characters.length; i < extraCharacters.length + characters.length; i++) {
            charDefs[i] = extraCharacters[i - characters.length];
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
        } catch (Exception e) {
            FileUtil.deleteRecord(strings[9] + "\u0012");
            return false;
        }
        return true;
    }

    private static void parseTiles(byte data[]) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        short count = in.readShort();
        Vector tiles = new Vector();
        short maxId = 0;
        for (int i = 0; i < count; i++) {
            TileDef tile = new TileDef();
            tile.id = in.readShort();
            if (tile.id < 0) {
                throw new IOException();
            }
            if (tile.id > maxId) {
                maxId = tile.id;
            }
            tile.imageId = in.readShort();
            tile.x = in.readByte();
            tile.y = in.readByte();
            tile.width = in.readByte();
            tile.height = in.readByte();
            tiles.addElement(tile);
        }

        tileDefs = new TileDef[maxId + 1];
        for (int j = 0; j < count; j++) {
            TileDef def = (TileDef) tiles.elementAt(j);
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
        } catch (Exception e) {
            FileUtil.deleteRecord(strings[6] + "\u0013");
            return false;
        }
        return true;
    }

    private static boolean loadHeader() {
        DataInputStream in = FileUtil.openRecord(strings[23] + "\u0011");
        if (in == null) {
            return false;
        }
        try {
            imageCount = in.readByte();
            tilesVersion = in.readInt();
            dataVersion = in.readInt();
            imageVersions = new short[imageCount];
            for (int i = 0; i < imageCount; i++) {
                imageVersions[i] = in.readShort();
            }

            in.close();
            return true;
        } catch (IOException e) {
            FileUtil.deleteRecord(strings[23] + "\u0011");
        }
        return false;
    }

    public static FrameDef findFrame(int id) {
        for (int i = 0; i < frameDefs.length; i++) {
            if (frameDefs[i].id == id) {
                return frameDefs[i];
            }
        }

        return null;
    }

    public static CharacterDef findCharacter(int id) {
        for (int i = 0; i < charDefs.length; i++) {
            if (id == charDefs[i].id) {
                return charDefs[i];
            }
        }

        return null;
    }

    public static ItemDef findItem(int id) {
        int count = itemDefs.size();
        for (int i = 0; i < count; i++) {
            ItemDef item = (ItemDef) itemDefs.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }

        return null;
    }

    public static CharacterDef findCharacterCode(int id) {
        for (int i = 0; i < charDefs.length; i++) {
            if (charDefs[i].id == id) {
                return charDefs[i];
            }
        }

        return null;
    }

    public static void drawFrame(Graphics g, int id, int x, int y, int anchor) {
        if (getCacheEntry((short) id).lastAccess != -1) {
            g.drawImage(getCacheEntry((short) id).image, x, y, anchor);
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
            Enumeration keys = entryCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry = (CacheEntry) entryCache.get(key);
                if (entry.lastAccess != -1 && System.currentTimeMillis() / 1000L - entry.lastAccess > Display2.cacheTimeout) {
                    entryCache.remove(key);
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
