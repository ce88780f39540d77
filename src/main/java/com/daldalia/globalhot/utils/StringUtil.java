/*
 * Null-safe emptiness test; strings of only whitespace count as non-empty.
 */
package com.daldalia.globalhot.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null 或 "" 返回 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
