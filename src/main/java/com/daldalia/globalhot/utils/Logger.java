/*
 * Thin wrapper that sends messages to Android's error log level.
 */
package com.daldalia.globalhot.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
