/*
 * Keeps the login flag, user id, email and nickname in a preference store named "config", one key
 * each; every setter commits its single key at once, and getters fall back to false or an empty
 * string when a key was never written.
 */
package com.daldalia.globalhot.utils.preference;

import android.content.Context;

public class ConfigPreferences extends BaseSharedPreferences {
	private static final String LOGIN_STATE="login_state";
	private static final String NICK_NAME="nick_name";
	private static final String USER_EMAIL="user_email";
	private static final String NAME = "config";
	private static final String USER_ID="userId";
	private static ConfigPreferences mInstance;
	/**
	 * Built lazily from the first caller's Context; later arguments are ignored.
	 */
	public static ConfigPreferences getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new ConfigPreferences(ctx);
		}
		return mInstance;
	}

	private ConfigPreferences(Context ctx) {
		super(ctx);
	}

	@Override
	public String getSpName() {
		return NAME;
	}
	public void setLoginState(Boolean islogin) {
		getSp().edit().putBoolean(LOGIN_STATE, islogin).commit();
	}

	public boolean getLoginState() {
		return getSp().getBoolean(LOGIN_STATE,false);
	}
	public void setUserId(String userId) {
		getSp().edit().putString(USER_ID, userId).commit();
	}

	public String getUserId() {
		return getSp().getString(USER_ID,"");
	}
	public void setUserEmail(String user_email) {
		getSp().edit().putString(USER_EMAIL, user_email).commit();
	}

	public String getUserEmail() {
		return getSp().getString(USER_EMAIL,"");
	}
	public void setNickname(String nickname) {
		getSp().edit().putString(NICK_NAME, nickname).commit();
	}

	public String getNickname() {
		return getSp().getString(NICK_NAME,"");
	}
}
