package unnamed;

import java.util.Vector;

public final class StringTable {

    static {
        Static.regClass(0xa0);
    }

    public static String fieldGroupB[];
    public static String fieldGroupC[];
    public static String fieldGroupD[];
    public static String fieldGroupE[];
    public static String fieldGroupF[];
    public static String fieldGroupG[];
    public static String fieldGroupH[];
    public static String fieldGroupI[];
    public static String fieldGroupJ[];
    public static String fieldGroupK[];
    public static String newlines[];
    public static String fieldGroupM[];
    public static String fieldGroupN[];
    public static String fieldGroupO[];
    public static String fieldGroupP[];
    public static String fieldGroupQ[];
    public static String fieldGroupR[];
    public static String fieldGroupS[];
    public static String fieldGroupT[];
    public static String fieldGroupU[];
    public static String fieldGroupV[];
    public static String fieldGroupW[];
    public static String fieldGroupX[];
    public static String fieldGroupY[];
    public static String fieldGroupZ[];
    public static String fieldGroupSingle[];
    private static String allStrings[];

    static {
        initStatics();
    }

    // Decodes the two encoded blocks into allStrings; each chunk is prefixed by its length character
    static public void initStatics() {
        String destin[] = new String[131];
        int count = 0;
        String source = "";
        int maxLen = ""
                .length();
        char nextKey = '\u0003';
        int c = -1; // character counter
    readLoop:
        while (true) {
            c++;
            String result = source.substring(c, c + nextKey);
            int stage = -1;
            while (true) {
                String decoded = decode3DES2(toChars(result));
                switch (stage) {
                    case 0:
                        {
                            destin[count++] = decoded;
                            if ((c += nextKey) < maxLen) {
                                nextKey = source.charAt(c);
                                break;
                            }
                            allStrings = destin;
                            fieldGroupB = (new String[]{allStrings[116], allStrings[40], allStrings[94], allStrings[130], allStrings[16]});
                            fieldGroupC = (new String[]{allStrings[14], allStrings[90], allStrings[125], allStrings[67], allStrings[119], allStrings[11], allStrings[26], allStrings[110]});
                            fieldGroupD = (new String[]{allStrings[20], allStrings[120], allStrings[80], allStrings[50], allStrings[23], allStrings[122], allStrings[34], allStrings[121], allStrings[58], allStrings[95], allStrings[97]});
                            fieldGroupE = (new String[]{allStrings[117], allStrings[63], allStrings[87], allStrings[92], allStrings[8]});
                            fieldGroupF = (new String[]{allStrings[105], allStrings[51], allStrings[112], allStrings[30]});
                            fieldGroupG = (new String[]{allStrings[74], allStrings[7], allStrings[60], allStrings[85]});
                            fieldGroupH = (new String[]{allStrings[81], allStrings[33], allStrings[45], allStrings[49], allStrings[31], allStrings[42], allStrings[96], allStrings[68], allStrings[44]});
                            fieldGroupI = (new String[]{allStrings[73], allStrings[86]});
                            fieldGroupJ = (new String[]{allStrings[118], allStrings[52], allStrings[4], allStrings[18]});
                            fieldGroupK = (new String[]{allStrings[76], allStrings[37], allStrings[57]});
                            newlines = (new String[]{"\n", "", "", ""});
                            fieldGroupM = (new String[]{allStrings[35], allStrings[43], allStrings[27], allStrings[25]});
                            fieldGroupN = (new String[]{allStrings[15], allStrings[84], allStrings[10], allStrings[107]});
                            fieldGroupO = (new String[]{allStrings[82], allStrings[78], allStrings[54], allStrings[99], allStrings[29], allStrings[128], allStrings[124], allStrings[75], allStrings[53], allStrings[101], allStrings[79], allStrings[65], allStrings[113], "", allStrings[19]});
                            fieldGroupP = (new String[]{allStrings[103], allStrings[41]});
                            fieldGroupQ = (new String[]{allStrings[5], allStrings[12], allStrings[108]});
                            fieldGroupR = (new String[]{allStrings[9], allStrings[22]});
                            String unusedGroup[] = {allStrings[129], allStrings[56], allStrings[83], allStrings[126], allStrings[93]};
                            fieldGroupS = (new String[]{allStrings[114], allStrings[24], allStrings[104], allStrings[100], allStrings[2], allStrings[13]});
                            fieldGroupT = (new String[]{allStrings[123], allStrings[3], allStrings[36], allStrings[6], allStrings[70], allStrings[28], allStrings[71], allStrings[89]});
                            fieldGroupU = (new String[]{allStrings[98], allStrings[1], allStrings[59], allStrings[55]});
                            fieldGroupV = (new String[]{allStrings[69], allStrings[106], allStrings[66], allStrings[39]});
                            fieldGroupW = (new String[]{allStrings[111], allStrings[61], allStrings[91], allStrings[21], allStrings[64]});
                            fieldGroupX = (new String[]{allStrings[46], allStrings[62]});
                            fieldGroupY = (new String[]{allStrings[77], allStrings[88], allStrings[72]});
                            fieldGroupZ = (new String[]{allStrings[115], allStrings[48], allStrings[47], allStrings[109], allStrings[127], allStrings[38], allStrings[102]});
                            fieldGroupSingle = (new String[]{allStrings[32]});
                            return;
                        }
                    default:
                        destin[count++] = decoded;
                        if ((c += nextKey) < maxLen) {
                            nextKey = source.charAt(c);
                            continue readLoop;
                        }
                        // switch to the second encoded block
                        source = "";
                        maxLen = "".length();
                        nextKey = '\u000e';
                        c = -1;
                        break;
                }
                c++;
                result = source.substring(c, c + nextKey);
                stage = 0;
            }
        }
    }

    public static String[] split(String source, String sep) {
        Vector splitVector = new Vector();
        // make sure the source string ends with the separator
        source = (source.endsWith(sep)) ? source : (source + sep);
        // loop through the source string
        for (int start = 0,
                end = source.indexOf(sep);
                end != -1;
                start = end + sep.length(),
                end = source.indexOf(sep, start)) {
            // break the source string into tokens
            splitVector.addElement(source.substring(start, end));
        }
        String[] splitArray = new String[splitVector.size()];
        splitVector.copyInto(splitArray);
        return splitArray;
    }

    public static String replaceAll(String source, String from, String to) {
        int i = 0,
                j = 0;
        StringBuffer sb = new StringBuffer();
        while ((j = source.indexOf(from, i)) != -1) {
            sb.append(source.substring(i, j));
            sb.append(to);
            i = j + from.length();
        }
        sb.append(source.substring(i));
        return sb.toString();
    }

    public static String selectByFlag(boolean yes) {
        return yes ? allStrings[0] : allStrings[17];
    }

    public static String digitsOnly(String input) {
        StringBuffer output = new StringBuffer();
        for (int j = 0; j < input.length(); j++) {
            if ((input.charAt(j) >= '0') && (input.charAt(j) <= '9')) {
                output.append(input.charAt(j));
            }
        }
        return output.toString();
    }

    public static void newInstance() {
        new StringTable();
    }

    private static char[] toChars(String arr) {
        char[] result = arr.toCharArray();
        if (result.length < 2) {
            result[0] ^= 0x2f;
        }
        return result;
    }

    // XORs each character with a key that repeats every 7 positions
    private static String decode3DES2(char[] src) {
        for (int i = 0; i < src.length; i++) {
            int nextKey;
            switch (i % 7) {
                case 0:
                    nextKey = 0x16;
                    break;
                case 1:
                    nextKey = 0x7a;
                    break;
                case 2:
                    nextKey = 0x5a;
                    break;
                case 3:
                    nextKey = 0x3f;
                    break;
                case 4:
                    nextKey = 0x4b;
                    break;
                case 5:
                    nextKey = 0x47;
                    break;
                default:
                    nextKey = 0x2f;
                    break;
            }
            src[i] = (char) (src[i] ^ nextKey);
        }
        return new String(src);
    }

    public static void clears() {
        fieldGroupB = null;
        fieldGroupC = null;
        fieldGroupD = null;
        fieldGroupE = null;
        fieldGroupF = null;
        fieldGroupG = null;
        fieldGroupH = null;
        fieldGroupI = null;
        fieldGroupJ = null;
        fieldGroupK = null;
        newlines = null;
        fieldGroupM = null;
        fieldGroupN = null;
        fieldGroupO = null;
        fieldGroupP = null;
        fieldGroupQ = null;
        fieldGroupR = null;
        fieldGroupS = null;
        fieldGroupT = null;
        fieldGroupU = null;
        fieldGroupV = null;
        fieldGroupW = null;
        fieldGroupX = null;
        fieldGroupY = null;
        fieldGroupZ = null;
        fieldGroupSingle = null;
        allStrings = null;
    }
}
