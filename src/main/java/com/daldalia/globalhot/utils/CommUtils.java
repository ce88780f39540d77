/*
 * Small static helpers: a null-safe emptiness test for lists, and the trimmed text of an EditText.
 */
package com.daldalia.globalhot.utils;

import android.widget.EditText;

import java.util.List;

/**
 * 通用工具类
 */
public class CommUtils {

	/**
	 * null 或空列表返回 true
	 */
	public static boolean listIsEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 输入框文字，去掉首尾空白
	 */
	public static String etToString(EditText et) {
		return et.getText().toString().trim();
	}
}
