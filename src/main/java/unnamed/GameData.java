package unnamed;

import a.GameMidlet;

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
 * Game data loading system.
 * <p>
 * Parses and stores tile, actor, region, NPC, link and script definitions, loads the images and manages the image
 * cache.
 */
public final class GameData {
    
    private static byte imageCount;
    private static short[] imageVersions;
    private static int tilesVersion;
    private static int defsVersion;
    public static TileDef[] tileDefs;
    public static ActorDef[] actorDefs;
    public static Image[] images;
    private static RegionDef[] regionDefs;
    public static Vector npcDefs;
    public static Vector linkDefs;
    public static Vector scriptDefs;
    public static Hashtable cache;
    public static int pendingLoads;
    
    private static String[] strings;
    
    static {
        Static.regClass(80);
        initStatics();
    }
    
    // Decodes two packed string blocks; each entry is preceded by its length and XOR-masked.
    public static void initStatics() {
        String[] string = new String[25];
        int a = 0;
        String s = "";
        int l = s.length();
        char i = '\u0002';
        int j = -1;
        outer: while (true) {
            j++;
            String part = s.substring(j, j + i);
            int pass = -1;
            while (true) {
                String decoded = XOR(toCharBuffer(part));
                switch (pass) {
                    case 0:
                        string[a++] = decoded;
                        if ((j += i) < l) {
                            i = s.charAt(j);
                            break;
                        }
                        strings = string;
                        npcDefs = new Vector();
                        linkDefs = new Vector();
                        scriptDefs = new Vector();
                        cache = new Hashtable();
                        pendingLoads = 0xFFFFFFFF;
                        return;
                    default:
                        string[a++] = decoded;
                        if ((j += i) < l) {
                            i = s.charAt(j);
                            continue outer;
                        }
                        s = "";
                        l = s.length();
                        i = '\u000e';
                        j = -1;
                        break;
                }
                j++;
                part = s.substring(j, j + i);
                pass = 0;
            }
        }
    }
    

    public static void invalidatePending() {
        pendingLoads = 0xFFFFFFFF;
    }

    public static void applyState(byte pImageCount, short[] pImageVersions, int pTilesVersion, int pDefsVersion) {
        byte[] _stamps = null;
        if ((_stamps = Prefs.load(strings[8])) != null) {
            DataInputStream _in = new DataInputStream(new ByteArrayInputStream(_stamps));
            try {
                defsVersion = _in.readInt();
                tilesVersion = _in.readInt();
            } catch (IOException ignored) {
                FileUtil.delete(strings[8]);
            }
        }
        pendingLoads = 0;
        images = new Image[pImageCount];
        if (!tryLoadHeader()) {
            imageCount = pImageCount;
            imageVersions = pImageVersions;
            tilesVersion = -1;
            defsVersion = -1;
            for (int i = 0; i < pImageCount; i++) {
                LoadQueue.getInstance().requestImage((short) i);
                pendingLoads++;
            }
        } else if (imageCount > 0) {
            for (int i = 0; i < imageCount; i++) {
                byte[] _buffer = Prefs.load(strings[20].concat(String.valueOf(i)));
                images[i] = Prefs.createImage(_buffer);
            }
        }
        for (int i = 0; i < imageCount; i++) {
            if (pImageVersions[i] != imageVersions[i]) {
                LoadQueue.getInstance().requestImage((short) i);
                pendingLoads++;
            }
        }
        if (pImageCount - imageCount > 0) {
            short[] _oldImageVersions = imageVersions;
            imageVersions = new short[pImageVersions.length];
            for (int i = 0; i < _oldImageVersions.length; i++) {
                imageVersions[i] = _oldImageVersions[i];
            }
            for (int i = imageCount; i < pImageCount; i++) {
                LoadQueue.getInstance().requestImage((short) i);
                pendingLoads++;
            }
            imageCount = pImageCount;
        }
        if (!tryLoadTiles()) {
            tilesVersion = pTilesVersion;
            
            // tiles
            LoadQueue.getInstance().requestTiles();
            pendingLoads++;
        } else if (tilesVersion != pTilesVersion) {
            tilesVersion = pTilesVersion;
            
            // tiles
            LoadQueue.getInstance().requestTiles();
            pendingLoads++;
        }
        if (!tryLoadDefs()) {
            defsVersion = pDefsVersion;
            
            // definitions
            LoadQueue.getInstance().requestDefs();
            pendingLoads++;
        } else if (defsVersion != pDefsVersion) {
            defsVersion = pDefsVersion;
            
            // definitions
            LoadQueue.getInstance().requestDefs();
            pendingLoads++;
        }
        if (pendingLoads == 0) {
            LoadQueue.getInstance().finishLoading();
        }
        Prefs.flush();
    }

    public static void setImage(short pIndex, short pVersion, byte[] pData) {
        pendingLoads--;
        if (pIndex >= 0 && pIndex < images.length && pIndex < imageVersions.length) {
            images[pIndex] = Prefs.createImage(pData);
            try {
                Prefs.save(strings[24] + pIndex, pData);
                imageVersions[pIndex] = pVersion;
            } catch (Exception e) {
            }
        }
        byte _headerCount = imageCount;
        short[] _headerVersions = imageVersions;
        int _headerTiles = tilesVersion;
        int _headerDefs = defsVersion;
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        DataOutputStream _out = new DataOutputStream(_bytes);
        try {
            _out.writeByte(_headerCount);
            _out.writeInt(_headerTiles);
            _out.writeInt(_headerDefs);
            for (int i = 0; i < _headerCount; i++) {
                _out.writeShort(_headerVersions[i]);
            }
            byte[] _buffer = _bytes.toByteArray();
            Prefs.save(strings[11], _buffer);
            _out.close();
        } catch (Exception err) {
        }
        if (pendingLoads == 0) {
            LoadQueue.getInstance().finishLoading();
        }
    }

    public static void saveStamps() {
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        DataOutputStream _out = new DataOutputStream(_bytes);
        try {
            _out.writeInt(defsVersion);
            _out.writeInt(tilesVersion);
            byte[] _buffer = _bytes.toByteArray();
            Prefs.save(strings[2], _buffer);
            _out.close();
        } catch (Exception e) {
        }
    }

    private static void parseDefs(byte[] pData) throws IOException {
        DataInputStream _in = new DataInputStream(new ByteArrayInputStream(pData));
        short _actorCount = _in.readShort();
        if (_actorCount < 0) {
            throw new IOException();
        }
        ActorDef[] _actors = new ActorDef[_actorCount];
        for (int _actorIndex = 0; _actorIndex < _actorCount; _actorIndex++) {
            _actors[_actorIndex] = new ActorDef();
            _actors[_actorIndex].id = _in.readByte();
            _actors[_actorIndex].name = _in.readUTF();
            
            _actors[_actorIndex].lowerName = _actors[_actorIndex].name.toLowerCase();
            
            _actors[_actorIndex].kinds = new byte[2];
            _actors[_actorIndex].kinds[0] = _in.readByte();
            _actors[_actorIndex].kinds[1] = _in.readByte();
            _actors[_actorIndex].imageId = _in.readShort();
            
            _actors[_actorIndex].level = _in.readShort();
            _actors[_actorIndex].range[0] = _in.readShort();
            _actors[_actorIndex].attack = _in.readShort();
            _actors[_actorIndex].defense = _in.readShort();
            _actors[_actorIndex].stats = new short[8];
            for (int i = 0; i < _actors[_actorIndex].stats.length; i++) {
                _actors[_actorIndex].stats[i] = _in.readShort();
            }
        }
        short _regionCount = _in.readShort();
        if (_regionCount < 0) {
            throw new IOException();
        }
        regionDefs = new RegionDef[_regionCount];
        for (int i = 0; i < _regionCount; i++) {
            regionDefs[i] = new RegionDef();
            regionDefs[i].id = _in.readByte();
            regionDefs[i].bounds[0] = _in.readShort();
        }
        for (int _actorIndex = 0; _actorIndex < _actorCount; _actorIndex++) {
            _actors[_actorIndex].range[1] = _in.readShort();
        }
        for (int i = 0; i < _regionCount; i++) {
            regionDefs[i].bounds[1] = _in.readShort();
        }
        short _npcCount = _in.readShort();
        npcDefs = new Vector();
        for (int _npcIndex = 0; _npcIndex < _npcCount; _npcIndex++) {
            Handler _npc = new Handler();
            _npc.id = _in.readByte();
            _npc.name = _in.readUTF();
            _npc.description = _in.readUTF();
            _npc.prices[0] = _in.readInt();
            _npc.prices[1] = _in.readShort();
            _npc.level = _in.readShort();
            _npc.imageId = _in.readShort();
            for (int i = 0; i < 3; i++) {
                _npc.stats[i] = _in.readShort();
            }
            _npc.type = _in.readByte();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 12; j++) {
                    _npc.table[i][j] = _in.readByte();
                }
            }
            _npc.kind = _in.readByte();
            _npc.x = _in.readShort();
            _npc.y = _in.readShort();
            _npc.mapId = _in.readShort();
            npcDefs.addElement(_npc);
        }
        linkDefs = new Vector();
        byte _enabledCount = _in.readByte();
        for (int _linkIndex = 0; _linkIndex < _enabledCount; _linkIndex++) {
            LinkDef _link = new LinkDef();
            _link.enabled = true;
            _link.sourceId = _in.readShort();
            _link.targetId = _in.readShort();
            _link.direction = _in.readByte();
            _link.flags = _in.readByte();
            _link.label = _in.readUTF();
            _link.x = _in.readShort();
            _link.y = _in.readShort();
            linkDefs.addElement(_link);
        }
        byte _skippedCount = _in.readByte();
        for (int j = 0; j < _skippedCount; j++) {
            LinkDef _skipped = new LinkDef();
            _skipped.enabled = false;
            _skipped.sourceId = _in.readShort();
            _skipped.targetId = _in.readShort();
            _skipped.label = _in.readUTF();
            _skipped.x = _in.readShort();
            _skipped.y = _in.readShort();
        }
        byte _extraCount = _in.readByte();
        if (_extraCount < 0) {
            throw new IOException();
        }
        ActorDef[] _extraActors = new ActorDef[_extraCount];
        for (int _extraIndex = 0; _extraIndex < _extraCount; _extraIndex++) {
            _extraActors[_extraIndex] = new ActorDef();
            _extraActors[_extraIndex].isExtra = true;
            _extraActors[_extraIndex].id = _in.readShort();
            _extraActors[_extraIndex].name = _in.readUTF();
            
            _extraActors[_extraIndex].lowerName = _extraActors[_extraIndex].name.toLowerCase();
            
            _extraActors[_extraIndex].imageId = _in.readShort();
            _extraActors[_extraIndex].range[0] = _in.readShort();
            _extraActors[_extraIndex].range[1] = _in.readShort();
            _extraActors[_extraIndex].price = _in.readShort();
            _extraActors[_extraIndex].defense = _in.readShort();
            _extraActors[_extraIndex].category = _in.readByte();
            _extraActors[_extraIndex].stats = new short[8];
            for (int i = 0; i < _extraActors[_extraIndex].stats.length; i++) {
                _extraActors[_extraIndex].stats[i] = _in.readShort();
            }
        }
        short _scriptCount = _in.readShort();
        scriptDefs = new Vector();
        for (int _scriptIndex = 0; _scriptIndex < _scriptCount; _scriptIndex++) {
            ScriptDef _script = new ScriptDef();
            _script.id = _in.readShort();
            _script.name = _in.readUTF();
            _script.type = _in.readShort();
            _script.target = _in.readShort();
            short _stepCount = _in.readShort();
            if (_stepCount < 0) {
                throw new IOException();
            }
            _script.commands = new short[_stepCount];
            _script.args = new short[_stepCount];
            for (int i = 0; i < _stepCount; i++) {
                _script.commands[i] = _in.readShort();
                _script.args[i] = _in.readShort();
            }
            scriptDefs.addElement(_script);
        }
        byte _disabledCount = _in.readByte();
        for (int _linkIndex = 0; _linkIndex < _disabledCount; _linkIndex++) {
            LinkDef _link = new LinkDef();
            _link.enabled = false;
            _link.sourceId = _in.readShort();
            _link.targetId = _in.readShort();
            _link.label = _in.readUTF();
            _link.x = _in.readInt();
            _link.y = _in.readInt();
            linkDefs.addElement(_link);
        }
        actorDefs = new ActorDef[_actorCount + _extraCount];
        for (int i = 0; i < _actorCount; i++) {
            actorDefs[i] = _actors[i];
        }
        for (int i = _actorCount; i < _extraCount + _actorCount; i++) {
            actorDefs[i] = _extraActors[i - _actorCount];
        }
    }

    public static void buildSession() {
        GameMidlet.counter = (int) (System.currentTimeMillis() % 6L);
        Platform.init();
        Config2.update();
        MenuOwner.init();

        Settings.token = strings[14].concat(String.valueOf(Game.shift(Settings.token, 8)));

        ChatLog.text = Settings.token + GameMidlet.pendingText + MenuOwner.tag + Game.shift(GameMidlet.pendingUrl, -3);
        for (int i = 0; i < GameMidlet.pendingUrl.length() + GameMidlet.pendingText.length(); i++) {
            String _prefix = Game.shift(GameMidlet.pendingUrl, -3) + Game.shift(GameMidlet.pendingText, 2)
                    + Game.shift(String.valueOf(Config2.key) + (i - 7) + "", -3);
            int _step = i - GameMidlet.counter;
            String _property = System.getProperty(_prefix + Settings.token.substring(3) + strings[17]);
            String _part;
            if (_property == null) {
                if (_step % 2 == 0) {
                    _part = GameMidlet.pendingText + strings[15] + GameMidlet.pendingUrl + strings[5] + GameMidlet.counter * 82 + strings[21] + _step + strings[1];
                } else if (_step % 3 == 0) {
                    _part = GameMidlet.pendingText + strings[16] + GameMidlet.counter + GameMidlet.pendingUrl + strings[18] + GameMidlet.counter * 93 + _step + strings[22];
                } else {
                    _part = GameMidlet.pendingText + strings[0] + GameMidlet.pendingUrl + GameMidlet.counter + strings[4] + GameMidlet.counter * 121 + strings[13] + _step + strings[3];
                }
                GameState.trail += GameMidlet.pendingUrl;
            } else {
                GameState.trail += Config2.key;
                _part = strings[19] + GameMidlet.pendingUrl + "" + Game.shift(_property, GameMidlet.counter) + _step + strings[7];
            }
            ChatLog.text += _part;
            MenuOwner.tag += ChatLog.text.substring(0, 2);
        }

        Config2.update();
    }

    public static void loadDefs(byte[] pData) throws IOException {
        pendingLoads--;
        parseDefs(pData);
        Prefs.save(strings[12], pData);
        if (pendingLoads == 0) {
            LoadQueue.getInstance().finishLoading();
        }
    }

    private static boolean tryLoadDefs() {
        byte[] _data = null;
        if ((_data = Prefs.load(strings[9])) == null) {
            return false;
        }
        try {
            parseDefs(_data);
            return true;
        } catch (Exception e) {
            FileUtil.delete(strings[9]);
        }
        return false;
    }

    private static void parseTiles(byte[] pTiles) throws IOException {
        DataInputStream _in = new DataInputStream(new ByteArrayInputStream(pTiles));
        short _tileCount = _in.readShort();
        Vector _tiles = new Vector();
        short _maxId = 0;
        for (int _tileIndex = 0; _tileIndex < _tileCount; _tileIndex++) {
            TileDef _tile = new TileDef();
            _tile.id = _in.readShort();
            if (_tile.id < 0) {
                throw new IOException();
            }
            if (_tile.id > _maxId) {
                _maxId = _tile.id;
            }
            _tile.imageId = _in.readShort();
            _tile.x = _in.readByte();
            _tile.y = _in.readByte();
            _tile.width = _in.readByte();
            _tile.height = _in.readByte();
            _tiles.addElement(_tile);
        }
        
        tileDefs = new TileDef[_maxId + 1];
        
        for (int i = 0; i < _tileCount; i++) {
            TileDef t = (TileDef) _tiles.elementAt(i);
            tileDefs[t.id] = t;
        }
    }

    public static void loadTiles(byte[] pData) throws IOException {
        pendingLoads--;
        parseTiles(pData);
        Prefs.save(strings[6], pData);
        if (pendingLoads == 0) {
            LoadQueue.getInstance().finishLoading();
        }
    }

    private static boolean tryLoadTiles() {
        byte[] _data = null;
        if ((_data = Prefs.load(strings[10])) == null) {
            return false;
        }
        try {
            parseTiles(_data);
            return true;
        } catch (Exception e) {
            FileUtil.delete(strings[6]);
        }
        return false;
    }

    private static boolean tryLoadHeader() {
        DataInputStream _in = FileUtil.open(strings[23]);
        if (_in == null) {
            return false;
        }
        try {
            imageCount = _in.readByte();
            tilesVersion = _in.readInt();
            defsVersion = _in.readInt();
            imageVersions = new short[imageCount];
            for (int i = 0; i < imageCount; i++) {
                imageVersions[i] = _in.readShort();
            }
            _in.close();
            return true;
        } catch (IOException e) {
            try {
                _in.close();
            } catch (IOException ignored) {
            }
            FileUtil.delete(strings[23]);
        }
        return false;
    }

    public static RegionDef findRegion(int pRegion) {
        for (int i = 0; i < regionDefs.length; i++) {
            if (regionDefs[i].id == pRegion) {
                return regionDefs[i];
            }
        }
        return null;
    }

    public static ActorDef findActor(int pActor) {
        for (int i = 0; i < actorDefs.length; i++) {
            if (pActor == actorDefs[i].id) {
                return actorDefs[i];
            }
        }
        return null;
    }

    public static Handler findNpc(int pNpc) {
        int _count = npcDefs.size();
        for (int i = 0; i < _count; i++) {
            Handler _npc = (Handler) npcDefs.elementAt(i);
            if (_npc.id == pNpc) {
                return _npc;
            }
        }
        return null;
    }

    public static ActorDef findActorByKey(int pKey) {
        for (int i = 0; i < actorDefs.length; i++) {
            if (actorDefs[i].id == pKey) {
                return actorDefs[i];
            }
        }
        return null;
    }

    public static void drawTile(Graphics g, int pID, int pX, int pY, int pAnchor) {
        if (getCacheEntry((short) pID).lastUsed != -1) {
            g.drawImage(getCacheEntry((short) pID).image, pX, pY, pAnchor);
        }
    }

    public static CacheEntry getCacheEntry(short pID) {
        CacheEntry _entry = (CacheEntry) cache.get(String.valueOf(pID));
        if (_entry == null) {
            _entry = new CacheEntry();
            cache.put(String.valueOf(pID), _entry);
            LoadQueue.getInstance().requestCacheEntry(pID);
        } else if (_entry.lastUsed >= 0) {
            _entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
        }
        return _entry;
    }

    public static void pruneCache() {
        if (cache.size() > 50) {
            Enumeration _keys = cache.keys();
            while (_keys.hasMoreElements()) {
                String key = (String) _keys.nextElement();
                CacheEntry _entry = (CacheEntry) cache.get(key);
                if (_entry.lastUsed != -1) {
                    if (System.currentTimeMillis() / 1000L - _entry.lastUsed > Game.cacheTimeout) {
                        cache.remove(key);
                    }
                }
            }
        } else {
            return;
        }
    }
    
    public static ScriptDef findScript(short pID) {
        for (int i = 0; i < scriptDefs.size(); i++) {
            ScriptDef _script = (ScriptDef) scriptDefs.elementAt(i);
            if (_script.id == pID) {
                return _script;
            }
        }
        return null;
    }

    private static char[]toCharBuffer(final String pS){
        char[] ca = pS.toCharArray();
        if (ca.length<2)ca[0] ^= 100;
        return ca;
    }
    private static String XOR(final char[]ch_) {
        int len = ch_.length;
        char[] ch=ch_;
        for (int i=0;i<len;i++) {
            ch[i]^=(new int[]{106, 46, 73, 127, 5, 32, 100})[i%7];
        }
        return new String(ch);
    }

    public static void clears() {
        imageCount =0;
        imageVersions = null;
        tilesVersion = 0;
        defsVersion = 0;
        tileDefs = null;
        actorDefs = null;
        images = null;
        regionDefs = null;
        npcDefs = null;
        linkDefs = null;
        scriptDefs = null;
        cache = null;
        pendingLoads = 0;
        strings = null;
    }
}
