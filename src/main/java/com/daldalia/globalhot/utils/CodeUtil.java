/*
 * URL-encodes and decodes strings, once or twice, in a given charset or the UTF-8 default, and
 * turns MD5 digests into uppercase hex for checking a string against a stored hash. The two-pass
 * methods pass the output of the first single-pass call into a second one.
 */
package com.daldalia.globalhot.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具类
 * 
 */
public class CodeUtil {

	private final static String DEFAULT_CHARSETNAME = "utf-8";

	public static String urlEncode(String value, String charsetName) {
		String result = "";
		try {
			result = URLEncoder.encode(value, charsetName);
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	public static String urlEncode(String value) {
		return urlEncode(value, DEFAULT_CHARSETNAME);
	}

	/**
	 * 两次编码
	 * 
	 * @param value
	 * @param charsetName
	 * @return
	 */
	public static String twoTimesEncode(String value, String charsetName) {
		String result = urlEncode(value, charsetName);
		// The second pass encodes the escapes from the first, so a space becomes + and then %2B,
		// and "a b" ends as "a%2Bb".
		result = urlEncode(result, charsetName);
		return result;
	}

	public static String twoTimesEncode(String value) {
		return twoTimesEncode(value, DEFAULT_CHARSETNAME);
	}

	public static String urlDecode(String value, String charsetName) {
		String result = "";
		if (StringUtil.isEmpty(value)) {
			return result;
		}
		// A null or empty charset falls back to UTF-8, and empty input returns "" before any
		// decoding.
		if (StringUtil.isEmpty(charsetName)) {
			charsetName = DEFAULT_CHARSETNAME;
		}
		try {
			result = URLDecoder.decode(value, charsetName);
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	public static String urlDecode(String value) {
		return urlDecode(value, DEFAULT_CHARSETNAME);
	}

	public static String twoTimesDecode(String value) {
		String result = urlDecode(value);
		result = urlDecode(result);
		return result;
	}

	/**
	 * 二进制转字符串
	 * 
	 * @param b
	 * @return
	 */
	protected static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF maps the signed byte to 0..255, so -1 gives "ff"; values below 16
			// give one digit and get a leading zero, so each byte yields two characters.
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toUpperCase();
	}

	/**
	 * md5加密
	 * 
	 * @param password
	 *            源字符串
	 * @return 加密后字符串
	 */
	public static String md5(String password) {
		String rec = null;
		// Null or empty input returns null; getBytes uses the platform default charset, and the
		// 16-byte digest becomes 32 uppercase hex characters.
		if (password != null && !"".equals(password)) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] bytes = md.digest(password.getBytes());
				rec = byte2hex(bytes);

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return rec;
	}
	/**
	 * md5加密比较检查
	 * 
	 * @param desString
	 *            源字符串
	 * @param checkValue
	 *            待比较的md5值
	 * @return 是否一致
	 */
	public static boolean checkValue(String desString,String checkValue)
	{
		String value = md5(desString);
		// The match is case-sensitive against the uppercase digest, and an empty desString hashes
		// to null, so it never matches.
		return checkValue.equals(value);
	}
	
	public static void main(String[] args) {
		System.out.println(md5("sendCtrTextMsg"+"SECRET_PLACEHOLDER"));
		
	}
}
