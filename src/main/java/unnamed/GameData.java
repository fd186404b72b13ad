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
    private static int version;
    private static int revision;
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

    public static void applyState(byte pImageCount, short[] pImageVersions, int pData, int pDefs) {
        byte[] _defsMeta = null;
        if ((_defsMeta = Prefs.load(strings[8])) != null) {
            ByteArrayInputStream _bais = new ByteArrayInputStream(_defsMeta);
            DataInputStream _dis = new DataInputStream(_bais);
            try {
                revision = _dis.readInt();
                version = _dis.readInt();
            } catch (IOException ignored) {
                FileUtil.delete(strings[8]);
            }
        }
        pendingLoads = 0;
        images = new Image[pImageCount];
        if (!tryLoadHeader()) {
            imageCount = pImageCount;
            imageVersions = pImageVersions;
            version = -1;
            revision = -1;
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
            version = pData;
            
            // tiles
            LoadQueue.getInstance().requestTiles();
            pendingLoads++;
        } else if (version != pData) {
            version = pData;
            
            // tiles
            LoadQueue.getInstance().requestTiles();
            pendingLoads++;
        }
        if (!tryLoadDefs()) {
            revision = pDefs;
            
            // definitions
            LoadQueue.getInstance().requestDefs();
            pendingLoads++;
        } else if (revision != pDefs) {
            revision = pDefs;
            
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
        byte _imageCount2 = imageCount;
        short[] _imageVersions2 = imageVersions;
        int _version2 = version;
        int _revision2 = revision;
        ByteArrayOutputStream _baos2 = new ByteArrayOutputStream();
        DataOutputStream _dos2 = new DataOutputStream(_baos2);
        try {
            _dos2.writeByte(_imageCount2);
            _dos2.writeInt(_version2);
            _dos2.writeInt(_revision2);
            for (int i = 0; i < _imageCount2; i++) {
                _dos2.writeShort(_imageVersions2[i]);
            }
            byte[] _buffer2 = _baos2.toByteArray();
            Prefs.save(strings[11], _buffer2);
            _dos2.close();
        } catch (Exception err) {
        }
        if (pendingLoads == 0) {
            LoadQueue.getInstance().finishLoading();
        }
    }

    public static void saveStamps() {
        ByteArrayOutputStream _baos = new ByteArrayOutputStream();
        DataOutputStream _dos = new DataOutputStream(_baos);
        try {
            _dos.writeInt(revision);
            _dos.writeInt(version);
            byte[] _buffer = _baos.toByteArray();
            Prefs.save(strings[2], _buffer);
            _dos.close();
        } catch (Exception e) {
        }
    }

    private static void parseDefs(byte[] pData) throws IOException {
        ByteArrayInputStream _bais = new ByteArrayInputStream(pData);
        DataInputStream _dis = new DataInputStream(_bais);
        short _actorCount1 = _dis.readShort();
        if (_actorCount1 < 0) {
            throw new IOException();
        }
        ActorDef[] _actorDefs1 = new ActorDef[_actorCount1];
        for (int _actorIndex1 = 0; _actorIndex1 < _actorCount1; _actorIndex1++) {
            _actorDefs1[_actorIndex1] = new ActorDef();
            ((ActorDef) _actorDefs1[_actorIndex1]).id = _dis.readByte();
            ((ActorDef) _actorDefs1[_actorIndex1]).name = _dis.readUTF();
            
            ((ActorDef) _actorDefs1[_actorIndex1]).lowerName = ((ActorDef) _actorDefs1[_actorIndex1]).name.toLowerCase();
            
            ((ActorDef) _actorDefs1[_actorIndex1]).kinds = new byte[2];
            ((ActorDef) _actorDefs1[_actorIndex1]).kinds[0] = _dis.readByte();
            ((ActorDef) _actorDefs1[_actorIndex1]).kinds[1] = _dis.readByte();
            ((ActorDef) _actorDefs1[_actorIndex1]).imageId = _dis.readShort();
            
            ((ActorDef) _actorDefs1[_actorIndex1]).level = _dis.readShort();
            ((ActorDef) _actorDefs1[_actorIndex1]).range[0] = _dis.readShort();
            ((ActorDef) _actorDefs1[_actorIndex1]).attack = _dis.readShort();
            ((ActorDef) _actorDefs1[_actorIndex1]).defense = _dis.readShort();
            ((ActorDef) _actorDefs1[_actorIndex1]).stats = new short[8];
            for (int i = 0; i < ((ActorDef) _actorDefs1[_actorIndex1]).stats.length; i++) {
                ((ActorDef) _actorDefs1[_actorIndex1]).stats[i] = _dis.readShort();
            }
        }
        short _regionCount1 = _dis.readShort();
        if (_regionCount1 < 0) {
            throw new IOException();
        }
        regionDefs = new RegionDef[_regionCount1];
        for (int i = 0; i < _regionCount1; i++) {
            regionDefs[i] = new RegionDef();
            regionDefs[i].id = _dis.readByte();
            regionDefs[i].bounds[0] = _dis.readShort();
        }
        for (int _actorIndex1 = 0; _actorIndex1 < _actorCount1; _actorIndex1++) {
            ((ActorDef) _actorDefs1[_actorIndex1]).range[1] = _dis.readShort();
        }
        for (int i = 0; i < _regionCount1; i++) {
            regionDefs[i].bounds[1] = _dis.readShort();
        }
        short _npcCount1 = _dis.readShort();
        npcDefs = new Vector();
        for (int _npcIndex1 = 0; _npcIndex1 < _npcCount1; _npcIndex1++) {
            Handler _npc1 = new Handler();
            _npc1.id = _dis.readByte();
            _npc1.name = _dis.readUTF();
            _npc1.description = _dis.readUTF();
            _npc1.prices[0] = _dis.readInt();
            _npc1.prices[1] = _dis.readShort();
            _npc1.level = _dis.readShort();
            _npc1.imageId = _dis.readShort();
            for (int i = 0; i < 3; i++) {
                _npc1.stats[i] = _dis.readShort();
            }
            _npc1.type = _dis.readByte();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 12; j++) {
                    _npc1.table[i][j] = _dis.readByte();
                }
            }
            _npc1.kind = _dis.readByte();
            _npc1.x = _dis.readShort();
            _npc1.y = _dis.readShort();
            _npc1.mapId = _dis.readShort();
            npcDefs.addElement(_npc1);
        }
        linkDefs = new Vector();
        byte _linkCount1 = _dis.readByte();
        for (int _linkIndex1 = 0; _linkIndex1 < _linkCount1; _linkIndex1++) {
            LinkDef _link1 = new LinkDef();
            _link1.enabled = true;
            _link1.sourceId = _dis.readShort();
            _link1.targetId = _dis.readShort();
            _link1.direction = _dis.readByte();
            _link1.flags = _dis.readByte();
            _link1.label = _dis.readUTF();
            _link1.x = _dis.readShort();
            _link1.y = _dis.readShort();
            linkDefs.addElement(_link1);
        }
        byte _linkCount2 = _dis.readByte();
        for (int j = 0; j < _linkCount2; j++) {
            LinkDef _link2 = new LinkDef();
            _link2.enabled = false;
            _link2.sourceId = _dis.readShort();
            _link2.targetId = _dis.readShort();
            _link2.label = _dis.readUTF();
            _link2.x = _dis.readShort();
            _link2.y = _dis.readShort();
        }
        byte _actorCount2 = _dis.readByte();
        if (_actorCount2 < 0) {
            throw new IOException();
        }
        ActorDef[] actorDef = new ActorDef[_actorCount2];
        for (int _actorIndex2 = 0; _actorIndex2 < _actorCount2; _actorIndex2++) {
            actorDef[_actorIndex2] = new ActorDef();
            actorDef[_actorIndex2].isExtra = true;
            actorDef[_actorIndex2].id = _dis.readShort();
            actorDef[_actorIndex2].name = _dis.readUTF();
            
            actorDef[_actorIndex2].lowerName = actorDef[_actorIndex2].name.toLowerCase();
            
            actorDef[_actorIndex2].imageId = _dis.readShort();
            actorDef[_actorIndex2].range[0] = _dis.readShort();
            actorDef[_actorIndex2].range[1] = _dis.readShort();
            actorDef[_actorIndex2].price = _dis.readShort();
            actorDef[_actorIndex2].defense = _dis.readShort();
            actorDef[_actorIndex2].category = _dis.readByte();
            actorDef[_actorIndex2].stats = new short[8];
            for (int i = 0; i < actorDef[_actorIndex2].stats.length; i++) {
                actorDef[_actorIndex2].stats[i] = _dis.readShort();
            }
        }
        short _scriptCount = _dis.readShort();
        scriptDefs = new Vector();
        for (int _scriptIndex = 0; _scriptIndex < _scriptCount; _scriptIndex++) {
            ScriptDef _script = new ScriptDef();
            _script.id = _dis.readShort();
            _script.name = _dis.readUTF();
            _script.type = _dis.readShort();
            _script.target = _dis.readShort();
            short _stepCount = _dis.readShort();
            if (_stepCount < 0) {
                throw new IOException();
            }
            _script.commands = new short[_stepCount];
            _script.args = new short[_stepCount];
            for (int i = 0; i < _stepCount; i++) {
                _script.commands[i] = _dis.readShort();
                _script.args[i] = _dis.readShort();
            }
            scriptDefs.addElement(_script);
        }
        byte _linkCount3 = _dis.readByte();
        for (int _linkIndex3 = 0; _linkIndex3 < _linkCount3; _linkIndex3++) {
            LinkDef _link3 = new LinkDef();
            _link3.enabled = false;
            _link3.sourceId = _dis.readShort();
            _link3.targetId = _dis.readShort();
            _link3.label = _dis.readUTF();
            _link3.x = _dis.readInt();
            _link3.y = _dis.readInt();
            linkDefs.addElement(_link3);
        }
        actorDefs = new ActorDef[_actorCount1 + _actorCount2];
        for (int i = 0; i < _actorCount1; i++) {
            actorDefs[i] = _actorDefs1[i];
        }
        for (int i = _actorCount1; i < _actorCount2 + _actorCount1; i++) {
            actorDefs[i] = actorDef[i - _actorCount1];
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
        ByteArrayInputStream _bais = new ByteArrayInputStream(pTiles);
        DataInputStream _dis = new DataInputStream(_bais);
        short _tileCount = _dis.readShort();
        Vector _tiles = new Vector();
        short _maxId = 0;
        for (int _tileIndex = 0; _tileIndex < _tileCount; _tileIndex++) {
            TileDef _tile = new TileDef();
            _tile.id = _dis.readShort();
            if (_tile.id < 0) {
                throw new IOException();
            }
            if (_tile.id > _maxId) {
                _maxId = _tile.id;
            }
            _tile.imageId = _dis.readShort();
            _tile.x = _dis.readByte();
            _tile.y = _dis.readByte();
            _tile.width = _dis.readByte();
            _tile.height = _dis.readByte();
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
        DataInputStream _dis = FileUtil.open(strings[23]);
        if (_dis == null) {
            return false;
        }
        try {
            imageCount = _dis.readByte();
            version = _dis.readInt();
            revision = _dis.readInt();
            imageVersions = new short[imageCount];
            for (int i = 0; i < imageCount; i++) {
                imageVersions[i] = _dis.readShort();
            }
            _dis.close();
            return true;
        } catch (IOException e) {
            try {
                _dis.close();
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
        version = 0;
        revision = 0;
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
