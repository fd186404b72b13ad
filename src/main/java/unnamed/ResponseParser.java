package unnamed;

import java.io.PrintStream;

public final class ResponseParser implements MessageHandler {
  private final long playerId;
  private static String[] strings;

  ResponseParser(long playerId) {
    this.playerId = playerId;
  }

  public final void parseResponse(String response) {
    try {
      String[] table = strings;
      JsonBuilder root = new JsonBuilder((new Cipher(Base64.decode(table[2]))).decrypt(response));
      PrintStream out = System.out;
      if (root.getLong(table[4]) != this.playerId) {
        Log.write(table[11]);
      } else {
        JsonArray primary = root.getArray(strings[5]);

        int index;
        for (index = 0; index < primary.size(); ++index) {
          EventTracker.primaryMap.put(new String(Codec.decode(primary.get(index).getString(strings[9])), strings[7]), primary.get(index).getString(strings[1]));
        }

        JsonArray secondary = root.getArray(strings[10]);

        for (index = 0; index < secondary.size(); ++index) {
          EventTracker.secondaryMap.put(new String(Codec.decode(secondary.get(index).getString(strings[12])), strings[3])

                  , (new String(Codec.decode(secondary.get(index).getString(strings[6])), strings[3])));
        }

        EventTracker.disabled = true;
        Log.write(strings[8]);
      }
    } catch (Exception e) {
      e.printStackTrace();
      showError();
    }

  }

  public final void showError() {
    Log.write(strings[0]);
  }

  private static char[] toXorChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char) (chars[0] ^ 6);
    }

    return chars;
  }

  private static String xorDecode(char[] chars) {
    int length = chars.length;

    for (int index = 0; length > index; index++) {
      char current = chars[index];
      char key;
      switch (index % 7) {
        case 0:
          key = '*';
          break;
        case 1:
          key = ';';
          break;
        case 2:
          key = 'b';
          break;
        case 3:
          key = '1';
          break;
        case 4:
          key = '4';
          break;
        case 5:
          key = 'P';
          break;
        default:
          key = 6;
      }

      chars[index] = (char) (current ^ key);
    }

    return new String(chars);
  }

  static {
    Static.regClass(62);
    initStatics();
  }

  // decodes the packed string table
  public static void initStatics() {
    String[] table = new String[13];
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '*';
    int position = -1;

    outer:
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        String decoded = xorDecode(toXorChars(chunk));
        switch (pass) {
          case 0:
            table[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = packed.charAt(position);
              break;
            }

            strings = table;
            return;
          default:
            table[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = packed.charAt(position);
              continue outer;
            }

            packed = "";
            length = "".length();
            chunkLength = '\u000e';
            position = -1;
            break;
        }
        position++;
        chunk = packed.substring(position, position + chunkLength);
        pass = 0;
      }
    }
  }
}
