package game;

import java.util.Vector;

public final class Localizer
{
	public static String[] group0;
	public static String[] group1;
	public static String[] group2;
	public static String[] group3;
	public static String[] group4;
	public static String[] group5;
	public static String[] group6;
	public static String[] group7;
	public static String[] group8;
	public static String[] group9;
	public static String[] group10;
	public static String[] group11;
	public static String[] group12;
	public static String[] group13;
	public static String[] group14;
	public static String[] group15;
	public static String[] group16;
	public static String[] group17;
	public static String[] group18;
	public static String[] group19;
	public static String[] group20;
	public static String[] group21;
	public static String[] group22;
	public static String[] group23;
	public static String[] group24;
	public static String[] group25;

	/** 復号済み文字列のテーブル */
	private static String[] decodedTable;

	public static String[] splitString(String text, String token)
	{
		Vector parts = new Vector();
		if (text.endsWith(token) == false)
		{
			text = new StringBuffer(String.valueOf(text)).append(token).toString();
		}       
		int i=0;
		int j=-1;                
		while ((j = text.indexOf(token, i)) != -1)
		{
			parts.addElement(text.substring(i,j));
			i = j+token.length();
		}
		String result[] = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String replaceAllLiteral(String source, String pattern, String with)
	{
		StringBuffer sb = new StringBuffer();
		int index = 0;
		for(int i = 0; (i = source.indexOf(pattern, index)) != -1; )
		{
			sb.append(source.substring(index, i));
			sb.append(with);
			index = i + pattern.length();
		}
		return sb.append(source.substring(index)).toString();
	}


	/**
	 * <b>flag</b>に応じてテーブルの文字列を選ぶ。
	 * @param flag <i>true</i>なら0番、<i>false</i>なら17番の文字列
	 * @return 対応する文字列
	 */
	public static String selectString(boolean flag)
	{
		if ( flag )
			return decodedTable[0];
		else
			return decodedTable[17];
	}


	/**
	 * 数字以外の文字を取り除く。
	 * @param s 元文字列
	 * @return フィルタ適用済み文字列
	 */
	public static String digitsOnly(String s)
	{
		StringBuffer buffer = new StringBuffer();
		for(int i=0, length=s.length(); i < length; ++i)
		{
			if ( s.charAt(i) >= '0' && s.charAt(i) <= '9' )
				buffer.append(s.charAt(i));
		}
		return buffer.toString();
	}

	public static void createInstance()
	{
		new Localizer();
	}

	/**
	 * 文字列を文字配列に変換する。1文字しかない場合はその文字を47でXORする。
	 * @param s
	 * @return 文字配列
	 */
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if ( chars.length < 2 ) chars[0] ^= 47;
		return chars;
	}

	/**
	 * toXorCharsから得られるXOR済み文字配列を復号するメソッド
	 * @param buffer XOR済文字列
	 * @return 復号された文字列
	 */
	private static String decodeXor(char[] buffer){
		for(int i = 0, count=buffer.length; i < count; ++i)
		{
			int issue;
			switch(i%7){
			case 0:
				issue=22;
				 break;
			case 1:
				issue=122;
				 break;
			case 2:
				issue=90;
				 break;
			case 3:
				issue=63;
				 break;
			case 4:
				issue=75;
				 break;
			case 5:
				issue=71;
				 break;
			default:
				issue=47;
				 break;
			}
			buffer[i] = (char)(buffer[i] ^ issue);
		}
		return new String(buffer);
	}
	
	 static
	 {
		Static.regClass(160);
		initStatics();
	}

	/**
	 * 2つのデータ部から長さ付きの文字列を順に復号し、各グループに振り分ける。
	 */
	public static void initStatics() {

		String[] resultArray = new String[131];
		int resultCount = 0;

		String src = "";
		int length = "".length();
		char block = '\u0003';
		int pos = -1;
		boolean lastPart = false;
		for(; length == 0 && resultCount < resultArray.length; resultCount++) resultArray[resultCount] = "";

		while(length > 0) {
			pos++;
			String temp = src.substring(pos, pos + block);
			resultArray[resultCount++] = decodeXor(toXorChars(temp));

			// 次の文字がこの部の次の文字列の長さ
			if((pos += block) < length) {
				block = src.charAt(pos);
				continue;
			}
			if(lastPart) {
				break;
			}

			src = "";
			length = "".length();
			block = '\u000e';
			pos = -1;
			lastPart = true;
		}

		decodedTable = resultArray;

		group0 = new String[]{decodedTable[116],decodedTable[40],decodedTable[94],decodedTable[130],decodedTable[16]};
		group1 = new String[]{decodedTable[14],decodedTable[90],decodedTable[125],decodedTable[67],decodedTable[119],decodedTable[11],decodedTable[26],decodedTable[110]};
		group2 = new String[]{decodedTable[20],decodedTable[120],decodedTable[80],decodedTable[50],decodedTable[23],decodedTable[122],decodedTable[34],decodedTable[121],decodedTable[58],decodedTable[95],decodedTable[97]};
		group3 = new String[]{decodedTable[117],decodedTable[63],decodedTable[87],decodedTable[92],decodedTable[8]};
		group4 = new String[]{decodedTable[105],decodedTable[51],decodedTable[112],decodedTable[30]};
		group5 = new String[]{decodedTable[74],decodedTable[7],decodedTable[60],decodedTable[85]};
		group6 = new String[]{decodedTable[81],decodedTable[33],decodedTable[45],decodedTable[49],decodedTable[31],decodedTable[42],decodedTable[96],decodedTable[68],decodedTable[44]};
		group7 = new String[]{decodedTable[73],decodedTable[86],};
		group8 = new String[]{decodedTable[118],decodedTable[52],decodedTable[4],decodedTable[18]};
		group9 = new String[]{decodedTable[76],decodedTable[37],decodedTable[57]};
		group10 = new String[]{"\n", "\u0001", "\u0002", "\u0003"};
		group11 = new String[]{decodedTable[35],decodedTable[43],decodedTable[27],decodedTable[25]};
		group12 = new String[]{decodedTable[15],decodedTable[84],decodedTable[10],decodedTable[107]};
		group13 = new String[]{decodedTable[82],decodedTable[78],decodedTable[54],decodedTable[99],decodedTable[29],decodedTable[128],decodedTable[124],decodedTable[75],decodedTable[53],decodedTable[101],decodedTable[79],decodedTable[65],decodedTable[113],"",decodedTable[19]};
		group14 = new String[]{decodedTable[103],decodedTable[41]};
		group15 = new String[]{decodedTable[5],decodedTable[12],decodedTable[108]};
		group16 = new String[]{decodedTable[9],decodedTable[22]};
		// このグループはどのフィールドにも代入されない
		String[] unusedGroup = {decodedTable[129],decodedTable[56],decodedTable[83],decodedTable[126],decodedTable[93]};
		group17 = new String[]{decodedTable[114],decodedTable[24],decodedTable[104],decodedTable[100],decodedTable[2],decodedTable[13]};
		group18 = new String[]{decodedTable[123],decodedTable[3],decodedTable[36],decodedTable[6],decodedTable[70],decodedTable[28],decodedTable[71],decodedTable[89]};
		group19 = new String[]{decodedTable[98],decodedTable[1],decodedTable[59],decodedTable[55]};
		group20 = new String[]{decodedTable[69],decodedTable[106],decodedTable[66],decodedTable[39]};
		group21 = new String[]{decodedTable[111],decodedTable[61],decodedTable[91],decodedTable[21],decodedTable[64]};
		group22 = new String[]{decodedTable[46],decodedTable[62]};
		group23 = new String[]{decodedTable[77],decodedTable[88],decodedTable[72]};
		group24 = new String[]{decodedTable[115],decodedTable[48],decodedTable[47],decodedTable[109],decodedTable[127],decodedTable[38],decodedTable[102]};
		group25 = new String[]{decodedTable[32]};
	}

	public static void clears()
	{
		group0 = null;
		group1 = null;
		group2 = null;
		group3 = null;
		group4 = null;
		group5 = null;
		group6 = null;
		group7 = null;
		group8 = null;
		group9 = null;
		group10 = null;
		group11 = null;
		group12 = null;
		group13 = null;
		group14 = null;
		group15 = null;
		group16 = null;
		group17 = null;
		group18 = null;
		group19 = null;
		group20 = null;
		group21 = null;
		group22 = null;
		group23 = null;
		group24 = null;
		group25 = null;
		decodedTable = null;
	}
}
