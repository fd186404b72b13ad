package unnamed;

import a.GameMidlet;

import java.io.IOException;

public final class GamePacketWriter extends BasePacketWriter {

	private static GamePacketWriter instance;

	static {
		Static.regClass(23);
		initStatics();
	}
	
    public static GamePacketWriter getInstance() {
        if (instance == null) {
            instance = new GamePacketWriter();
        }
        return instance;
    }

    public final void sendPosition(int level, int attempt) {
        new StringBuffer(s[0]).append(level).append(s[4]).append(attempt);
        if (SceneManager.state == 0) {
            Log.clear();
        }
        open((byte) 50);
        try {
            output.out.writeByte(level);
            output.out.writeByte(attempt);
            output.out.writeShort(GameConfig.viewX);
            output.out.writeShort(GameConfig.viewY);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        flush();
    }

    public final void sendRegion(int x1, int y1, int x2, int y2) {
        open((byte) 54);
        try {
            output.out.writeShort(x1);
            output.out.writeShort(y1);
            output.out.writeByte(x2);
            output.out.writeShort(y2);
        } catch (IOException e) {
        }
        flush();
    }

    public final void sendChat(String message) {
        if (GameMidlet.mode == 10) {
            open((byte) 77);
        } else {
            open((byte) 55);
        }
        sendUTF(message);
        flush();
    }

    public final void sendCode(int code) {
        open((byte) 235);
        sendInt(code);
        flush();
    }

    public final void sendFlag(int id, boolean flag) {
        open((byte) 237);
        try {
            output.out.writeInt(id);
            output.out.writeBoolean(flag);
        } catch (IOException e) {
        }
        flush();
    }

    public final void sendTriple(int id, int amount, int type) {
        new StringBuffer(s[3]).append(id).append(s[2])
                .append(GameMidlet.loader.index);
        open((byte) 58);
        try {
            output.out.writeInt(id);
            output.out.writeShort(amount);
            output.out.writeByte(type);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendPair(int id, int amount) {
        open((byte) 59);
        try {
            output.out.writeInt(id);
            output.out.writeShort(amount);
        } catch (IOException e) {
        }
        flush();
    }

    public final void sendValue(int value) {
        s[1].concat(String.valueOf(value));
        open((byte) 234);
        sendInt(value);
        flush();
    }

    public final void sendOpcode(byte opcode) {
        open((byte) 60);
        sendByte(opcode);
        flush();
    }

    public final void sendShortValue(short value) {
        open((byte) 218);
        sendShort(value);
        flush();
    }

    public final void sendBytes(byte[] bytes) {
        open((byte) 84);
        try {
            output.out.writeBoolean(true);
            output.out.writeByte(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                output.out.writeByte(bytes[i]);
            }
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendSignal() {
        open((byte) 85);
        flush();
    }

    public final void sendIntPair(int type, int value) {
        open((byte) 188);
        try {
            output.out.writeByte(type);
            output.out.writeInt(value);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendMixed(int id, int first, int second) {
        open((byte) 179);
        try {
            output.out.writeInt(id);
            output.out.writeByte(first);
            output.out.writeByte(second);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendMixedShort(int playerId, int value, int actionCode) {
        open((byte) 178);
        try {
            output.out.writeInt(playerId);
            output.out.writeByte(value);
            output.out.writeShort(actionCode);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendZeroInt(int value) {
        open((byte) 89);
        try {
            output.out.writeByte(0);
            output.out.writeInt(value);
        } catch (Exception e) {
        }
        flush();
    }

    public final void sendBytePair(int first, int second) {
        open((byte) 93);
        try {
            output.out.writeByte(first);
            output.out.writeByte(second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        flush();
    }

    // Builds the string table from its encoded form.
    public static void initStatics() {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\f';
        int pos = -1;
        outer: while (true) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String value = decode(prepare(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        s = decoded;
                        return;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        partLength = '\u000e';
                        pos = -1;
                        break;
                }
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 45;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

	public static void clears() {
		instance = null;
		s = null;
	}
	
	private static String[] s;
}
