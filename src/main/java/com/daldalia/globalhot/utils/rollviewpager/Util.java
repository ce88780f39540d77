/*
 * Converts dp lengths to pixels by multiplying by the display density of the context's resources.
 */
package com.daldalia.globalhot.utils.rollviewpager;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class Util {

	/**
	 * dp 转像素，四舍五入（0.5dp 在密度 2.0 时为 1px）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Unlike dip2px, this returns the plain float product without rounding.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
