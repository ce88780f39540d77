package com.daldalia.globalhot.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交时加密工具类
 * 
 */
public class SignUtil {
	public static final String SECRET_CODE = "abcdefghijklmn";// 密钥
	/**
	 * 获取交互请求参数
	 * @param context
	 * @param api_code
	 * @param api_ver
	 * @param app_data 此处不需要判断appData是表示键值对还是json串，直接赋值就行
	 * @return
	 * @throws JSONException
	 */
	public static String getParameters(Context context, String api_code,
			String api_ver, Object app_data) throws JSONException {
		// 获取设备属性信息
		DeviceUtil.getPhoneDeviceInfo(context);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("app_ver", "1.0");// app_ver
		jsonObject.put("app_type", "1");
		// dev_name, dev_ver and imsi are fixed literals here and are not read from the device.
		jsonObject.put("dev_name", "SAMSUNG NOTE3");// 机型名
		jsonObject.put("dev_ver", "ANDROID4.4");// android系统版本
		jsonObject.put("imsi", "10086");// 运营商标识
		jsonObject.put("api_code", api_code);
		jsonObject.put("api_ver", api_ver);
		// The sign covers only app_ver, app_type and api_code, and these values must match those
		// put in jsonObject. api_ver and app_data are not signed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_ver", "1.0");
		map.put("app_type", "1");
		map.put("api_code", api_code);
		try {
			// If signing fails, the JSON is sent with no "sign" key.
			jsonObject.put("sign", getSignParameters(map));
		} catch (Exception e) {

		}
		jsonObject.put("app_data", app_data);
		return jsonObject.toString();
	}

	/**
	 * 给POST请求的参数加密
	 * 
	 * @param map
	 * @return
	 */
	public static String signPostParameters(Map<String, String> map) {
		String signStr = "";
		String parStr = "";
		// Keys and values are joined with no separator, in the map's iteration order, e.g.
		// {a:1,b:2} gives "a1b2". A HashMap gives no fixed order. Values are not URL-encoded.
		for (String s : map.keySet()) {
			String valure = map.get(s);
			signStr += s + valure;
			parStr += s + "=" + valure + "&";// 组合成key=value&的格式
		}
		parStr += "sign=" + createSign(signStr);
		return parStr;
	}

	/**
	 * 给请求的参数加密,并返回sign
	 * 
	 * @param map
	 *            请求参数
	 * @return sign值
	 * @throws Exception
	 */
	public static String getSignParameters(Map<String, String> map)
			throws Exception {
		String signStr = "";
		for (String s : map.keySet()) {
			signStr += s + map.get(s);
		}
		return createSign(signStr);
	}

	/**
	 * 加密后转为为16进制的字符串
	 * 
	 * @param str
	 *            传入要进行加密的字符串
	 * @return 返回加密后的字符串
	 */
	private static String createSign(String str) {
		return hmacSha1(str);
	}

	/**
	 * 签了秘钥的sha1
	 * 
	 * @param value
	 * @return
	 */
	private static String hmacSha1(String value) {
		try {
			// Get an hmac_sha1 key from the raw secret bytes
			byte[] keyBytes = SECRET_CODE.getBytes();
			SecretKeySpec signingKey = new SecretKeySpec(keyBytes,
					"HmacSHA1");
			// Get an hmac_sha1 Mac instance and initialize with the signing key
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			// Compute the hmac on input data bytes
			byte[] rawHmac = mac.doFinal(value.getBytes());
			// Convert raw bytes to Hex
			return byte2hex(rawHmac);
		} catch (Exception e) {
			// Any crypto failure surfaces as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike CodeUtil.byte2hex, the output stays lowercase.
	 */
	private static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs;
	}

}
