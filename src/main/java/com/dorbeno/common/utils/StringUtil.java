/*
 * Static string helpers: resource lookup, null-tolerant checks and conversions, number formatting,
 * MD5 hashing, hex conversion, and decoding of card identifiers given as hex text. The conversion
 * helpers go through isNullOrEmpty or getString, so null, blank text and the literal text "null"
 * are all treated as empty. The card helpers share hexToByte, which turns each pair of hex
 * characters into one byte; the bytes are then XORed or recombined. The class has no fields, so no
 * state is shared between calls.
 */
package com.dorbeno.common.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Random;

public class StringUtil {

	/**
	 * 通过字符串id换取字符串
	 * 
	 * @param context
	 * @param strId
	 * @return
	 */
	public static String getIdStr(Context context, int strId) {
		return context.getResources().getString(strId);
	}

	public static String getFormatIdStr(Context context, int strId,
			Object... args) {
		// The resource string is the format pattern and args fill its placeholders, e.g. a "%d
		// items" resource with 3 gives "3 items".
		return String.format(getIdStr(context, strId), args);
	}

	/**
	 * 字符串是否是空串，包括null和空格
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNullOrEmpty(String str) {
		// Besides null and whitespace-only text, the literal "null" in any letter case counts as
		// empty, so a value like "NULL" yields true.
		return (str == null || str.trim().length() == 0 || str.equalsIgnoreCase("null") ? true
				: false);
	}

	/**
	 * 字符串是否是null，如果是则返回“”
	 * 
	 * @param str
	 * @return
	 */
	public static String getString(String str) {
		return isNullOrEmpty(str) ? "" : str;
	}

	/**
	 * 获取Double，空串返回0
	 * 
	 * @param str
	 * @return
	 */
	public static double getDouble(String str) {
		// Empty input gives 0; any other text that is not a number makes parseDouble throw
		// NumberFormatException.
		if (isNullOrEmpty(str))
			return 0;
		else
			return Double.parseDouble(str);
	}

	/**
	 * 进行md5加密，返回
	 * 
	 * @param plainText
	 * @return 一个32位的字母小写
	 */
	public static String md5(String plainText) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("md5");
			StringBuffer buf = new StringBuffer();
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on it.
			byte[] bits = md5.digest(plainText.getBytes());
			int i;
			for (byte b : bits) {
				// Java bytes are signed; adding 256 maps e.g. -1 to 255, so toHexString gives "ff"
				// rather than a sign-extended value.
				i = b;
				if (i < 0)
					i += 256;
				String str = Integer.toHexString(i);
				// One-digit values get a leading zero so each byte always takes exactly two
				// characters.
				if (str.length() == 1)
					buf.append("0");
				buf.append(str);
			}
			// The 16 digest bytes give exactly 32 hex characters, so the substring keeps the whole
			// hash.
			return buf.toString().toLowerCase().substring(0, 32);// 32位的加密
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isMobile(String str) {
		if (str == null)
			return false;
		// matches() must cover the whole string, so only 11-digit strings pass: a listed two-digit
		// prefix (15x excludes 154) plus eight digits, e.g. 13812345678 passes and 15412345678
		// fails.
		String pattern = "((13[0-9])|(14[5-7])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		return str.matches(pattern);
	}

	public static boolean equals(String oldStr, String newStr) {
		// Null-tolerant: two nulls are equal, one null is not.
		return (oldStr == newStr) || (oldStr != null) && oldStr.equals(newStr);
	}

	public static boolean equalsIgnoreCase(String oldStr, String newStr) {
		// Unlike equals, two nulls give false here, as does any null first argument.
		return oldStr != null && oldStr.equalsIgnoreCase(newStr);
	}

	
	public static String createRandomString(int minLen, int maxLen) {  
	        StringBuffer randomSb = new StringBuffer();  
	        Random random = new Random();  
	           
	        if(maxLen>minLen){  
	            // When maxLen exceeds minLen the length is drawn from minLen..maxLen inclusive: 4
	            // and 6 give nextInt(3) in 0..2, so 4 to 6 letters. Otherwise exactly minLen
	            // letters, and zero or negative gives "".
	            minLen = minLen + random.nextInt(maxLen-minLen+1);  
	        }  
	        for (int i = 0; i < minLen; i++) {  
	            // Each character is one lowercase letter a–z.
	            randomSb.append((char)(random.nextInt(26) + 'a'));  
	        }  
	        return randomSb.toString(); 
		}
	/**
	 * byte数组转化为String
	 * 
	 * @param src
	 *            byte数组
	 * @return 十六进制字符串
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return "";
		}
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF makes the byte unsigned, so -1 becomes 255 ("ff"); single digits
			// are then padded, e.g. 10 becomes "0a".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	

	/**
	 * 小数点后保留两位
	 * 
	 * @param preValue
	 * @return
	 */
	public static String get2DotString(Object preValue) {

		// Concatenating with "" turns null into "null", which getString maps to "", so null input
		// returns "". Non-numeric text throws NumberFormatException.
		String strPre = getString(preValue + "");
		if (isNullOrEmpty(strPre)) {
			return "";
		}
		double preNum = Double.parseDouble(strPre);
		// Always two decimals, e.g. 3.14159 gives "3.14" and 5 gives "5.00"; rounding is
		// DecimalFormat's default half-even and symbols follow the default locale.
		DecimalFormat myFormat = new DecimalFormat("0.00");

		return myFormat.format(preNum);
	}

	/**
	 * 去除小数点及其后部分
	 * 
	 * @param value
	 * @return
	 */
	public static String getNoDotString(Object value) {

		String strPre = getString(value + "");

		if (strPre.contains(".")) {

			// Truncates without rounding: 12.75 gives "12". Null gives "".
			return strPre.split("\\.")[0];

		} else {
			return strPre;
		}

	}

	public static byte[] hexToByte(String InputStr) {
		byte[] bytes;

		// Empty input returns null; an odd length drops the last character.
		if (InputStr.length() < 1) {
			return null;
		} else {
			bytes = new byte[InputStr.length() / 2];
			for (int i = 0; i < InputStr.length() / 2; i++) {
				// Each pair becomes high digit * 16 + low digit, e.g. "1A" gives 1*16+10 = 26;
				// values above 127 wrap to negative bytes after the cast.
				bytes[i] = (byte) (Integer.parseInt(
						InputStr.substring(i * 2, i * 2 + 1), 16) * 16 + Integer
						.parseInt(InputStr.substring(i * 2 + 1, i * 2 + 2), 16));
			}
		}
		return bytes;
	}

	public static String getSelector1(String str) {
		// Needs at least 8 hex characters (4 bytes), else null. Only the first four bytes are
		// used, each XORed with 0x5A and returned as lowercase hex.
		if (str.length() < 8)
			return null;
		byte[] buffer = hexToByte(str);
		byte[] result = new byte[4];
		result[0] = (byte) (buffer[0] ^ 0x5A);
		result[1] = (byte) (buffer[1] ^ 0x5A);
		result[2] = (byte) (buffer[2] ^ 0x5A);
		result[3] = (byte) (buffer[3] ^ 0x5A);
		return StringUtil.bytesToHexString(result);
	}

	public static String getMF1Number(String MF1Num) {
		// The first two bytes are swapped before parsing, so "3412AB" reads "1234" = 4660, padded
		// to "04660"; input needs at least 6 hex characters.
		int num2 = Integer.parseInt((MF1Num.substring(2, 4)) + MF1Num.substring(0, 2), 16);
		String bytes2 = String.valueOf(num2);
		String start = "";
		int difLen = 5 - bytes2.length();
		for (int i = 0; i < difLen; i++) {
			start += "0";
		}
		// 不足5位时在前面补0
		bytes2 = start + bytes2;
		// The third byte is padded to three decimal digits: "AB" = 171, so the example above
		// returns "17104660".
		int num1 = Integer.parseInt(MF1Num.substring(4, 6), 16);
		
		String bytes1 = String.valueOf(num1);
		  if (bytes1.length() == 2) {  
		            bytes1 = "0" + bytes1;  
		        } else if (bytes1.length() == 1) {  
		            bytes1 = "00" + bytes1;  
		        }
		return bytes1 + bytes2;
	}

	// 密钥生成公式：
	// Key0 = CardID0 ^ CardID1
	// Key1 = CardID0 ^ CardID2
	// Key2 = CardID0 ^ CardID3
	// Key3 = CardID1 ^ CardID2
	// Key4 = CardID1 ^ CardID3
	// Key5 = CardID2 ^ CardID3
	public static byte[] getAuthPwd(String cardID) {
		// Needs 8 or more hex characters, else null. Each of the six bytes XORs a distinct pair of
		// the first four, e.g. "01020304" gives 03 02 05 01 06 07.
		if (cardID.length() < 8)
			return null;
		byte[] buffer = hexToByte(cardID);
		byte[] result = new byte[6];

		result[0] = (byte) (buffer[0] ^ buffer[1]);
		result[1] = (byte) (buffer[0] ^ buffer[2]);
		result[2] = (byte) (buffer[0] ^ buffer[3]);
		result[3] = (byte) (buffer[1] ^ buffer[2]);
		result[4] = (byte) (buffer[1] ^ buffer[3]);
		result[5] = (byte) (buffer[3] ^ buffer[2]);
		return result;
	}

	public static boolean isRightLoc(double loc) {
		String locStr = String.valueOf(loc);
		// String.valueOf(double) switches to scientific notation below 0.001 or from 10^7 in
		// magnitude, so 0.0001 ("1.0E-4") returns false while 0.0 and 116.39 return true.
		return !(locStr.contains("e") || locStr.contains("E"));
	}
}
