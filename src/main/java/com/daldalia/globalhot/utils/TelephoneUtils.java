/*
 * Static helpers for network state, email format and app version checks. isExistNewVersion uses
 * leadingNumber to compare dotted versions segment by segment.
 */
package com.daldalia.globalhot.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 网络、邮箱、版本相关工具类
 */
public class TelephoneUtils {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 本应用的版本名，取不到时为 ""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 服务器版本是否比本地版本新：按点分隔逐段比较数字（"1.10" 比 "1.9" 新，缺的段算 0）
	 */
	public static boolean isExistNewVersion(String serverVersion, String localVersion) {
		// A null version gives no segments, so each segment on the other side is compared against
		// 0.
		String[] server = serverVersion == null ? new String[0] : serverVersion.trim().split("\\.");
		String[] local = localVersion == null ? new String[0] : localVersion.trim().split("\\.");
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			long s = i < server.length ? leadingNumber(server[i]) : 0;
			long l = i < local.length ? leadingNumber(local[i]) : 0;
			// Example: server "2.0.1" against local "2.0" compares 2 with 2, then 0 with 0, then 1
			// with the missing 0, so it returns true. Equal versions fall through to false.
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	/**
	 * Reads the digits at the start of a segment, so "3beta" gives 3 and "rc" gives 0. At most 18
	 * digits are read, which always fits in a long.
	 */
	private static long leadingNumber(String part) {
		int end = 0;
		while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
	}
}
