/*
 * Reads and writes string and boolean values in the private preferences file "off_set_info",
 * removes single keys, and can clear a whole named preferences file. Every method opens the
 * preferences from the given Context on each call, so nothing is cached here.
 */
package com.daldalia.globalhot.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置操作工具，只能作为轻量级的数据存储
 * 
 * 
 */
public class SharedUtil {
	/**
	 * 保存数据到偏好设置文件里面
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveSharedData(Context context, String key, String value) {
		SharedPreferences appInfoShare = context.getSharedPreferences(
				"off_set_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = appInfoShare.edit();
		edit.putString(key, value);
		// commit writes synchronously before returning; its boolean result is not checked.
		edit.commit();
	}
	/**
	 * 保存Boolean类型数据到偏好设置文件里面
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveSharedBooleanData(Context context, String key, boolean value) {
		SharedPreferences appInfoShare = context.getSharedPreferences(
				"off_set_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = appInfoShare.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	
	public  static boolean getSharedBooleanData(Context context,String key){
		SharedPreferences appInfoShare = context.getSharedPreferences(
				"off_set_info", Context.MODE_PRIVATE);
		// A missing key reads as true, not false, so callers cannot tell an unset flag from one
		// saved as true.
		return appInfoShare.getBoolean(key, true);
	}

	/**
	 * 从偏好设置节点中获取指定key的数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getSharedData(Context context, String key) {
		SharedPreferences appInfoShare = context.getSharedPreferences(
				"off_set_info", Context.MODE_PRIVATE);
		// A missing key reads as the empty string, never null; DeviceUtil relies on this failing
		// JSON parsing.
		return appInfoShare.getString(key, "");
	}

	/**
	 * 根据key值删除偏好中的key节点值
	 * 
	 * @param context
	 * @param key
	 */
	public static void removeSharedData(Context context, String key) {
		SharedPreferences appInfoShare = context.getSharedPreferences(
				"off_set_info", Context.MODE_PRIVATE);
		if (appInfoShare != null) {
			SharedPreferences.Editor edit = appInfoShare.edit();
			edit.remove(key);
			edit.commit();
		}
	}

	/**
	 * 删除sharefile
	 * 
	 * @param context
	 * @param fileKey
	 */
	public static void removeSharedFile(final Context context,
			final String fileKey) {
		// fileKey names any preferences file; passing "off_set_info" wipes every value saved by
		// this class, including the device info.
		SharedPreferences share = context.getSharedPreferences(fileKey,
				Context.MODE_PRIVATE);
		if (share != null) {
			SharedPreferences.Editor edit = share.edit();
			edit.clear();
			edit.commit();
		}
	}
}
