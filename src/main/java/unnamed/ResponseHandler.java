package unnamed;

import a.GameMidlet;

public final class ResponseHandler
  implements MessageHandler
{
  private ChatService service;
  private final long fid;

  private static String[] messages;

  ResponseHandler(ChatService paramChatService, long paramLong)
  {
    this.service = paramChatService;
    this.fid = paramLong;
  }

  public final void handleReply(String paramString) {
    try {
      DataMap response = new DataMap(new Cipher(Base64.decode(messages[1])).decrypt(paramString));
      if (response.getLong(messages[2]) != this.fid) {
        Log.show(messages[7]);
        return;
      }
      if (response.getInt(messages[0]) == 1) {
        GameMidlet.loader.active = true;
        GameMidlet.loader.values = new int[3];
        for (int i = 0; i < 3; i++) {
          GameMidlet.loader.values[i] = ((Integer)response.getArray(messages[4]).get(i)).intValue();
        }
        Log.show(response.getString(messages[6]));
      } else { GameMidlet.loader.active = false;
        Log.show(response.getString(messages[3]));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void showMessage()
  {
    Log.show(messages[5]);
  }

  static
  {
    Static.regClass(6);
    initStatics();
  }

  public static void initStatics() {
    String[] result = new String[8];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char chunkLength = '\u0006';
    int pos = -1;
    // Two packed blocks of length-prefixed entries; phase 0 reads the second one
    outer: while (true) {
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String decoded = decodeString(decodeChars(chunk));
        switch (phase) {
        case 0:
          result[count++] = decoded;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            break;
          }
          messages = result;
          return;
        default:
          result[count++] = decoded;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = encoded.length();
          chunkLength = '\u0007';
          pos = -1;
          break;
        }
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
  }

  private static char[] decodeChars(String s)
  {
    char[] ac = s.toCharArray();
    if (ac.length < 2) {
      ac[0] = (char)(ac[0] ^ 0x56);
    }
    return ac;
  }

  // Strings are stored masked with a repeating 7-char XOR key
  private static String decodeString(char[] ac)
  {
    int i = 0;
    for (int j = ac.length; j > i; i++) {
      ac[i] = (char)(ac[i] ^ (i % 7 == 0 ? '[' : i % 7 == 1 ? '}' : i % 7 == 2 ? '4' : i % 7 == 3 ? 'x' : i % 7 == 4 ? '4' : i % 7 == 5 ? 'f' : 'V'));
    }
    return new String(ac);
  }

  public static void clears() {
    messages = null;
  }
}
