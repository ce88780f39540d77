/*
 * Reads the status bar height from the system dimension resource, looked up by name at run time.
 */
package com.daldalia.globalhot.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

	/**
	 * 状态栏高度（像素），系统没有该尺寸时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
