/*
 * Returns the device's subscriber id. A missing telephony service, no SIM, or a denied permission
 * all give an empty string.
 */
package com.daldalia.globalhot.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息工具类
 */
public class Util {

	/**
	 * IMSI 号；没有 SIM 卡或没有读取权限时为 ""
	 */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}
}
