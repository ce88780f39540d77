/*
 * Gives subclasses a private SharedPreferences file named by getSpName, which is opened again on
 * each getSp call.
 */
package com.daldalia.globalhot.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置基类：子类给出文件名
 */
public abstract class BaseSharedPreferences {

	private final Context mContext;

	public BaseSharedPreferences(Context ctx) {
		// Only the application context is kept, so an Activity passed in is not held by this
		// object.
		mContext = ctx.getApplicationContext();
	}

	public abstract String getSpName();

	protected SharedPreferences getSp() {
		return mContext.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
	}
}
