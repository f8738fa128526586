/*
 * Static access to the default SharedPreferences and the built-in server URL. init must run before
 * any getter, since prefs and defaultServerUrl stay null until then; calling it again just
 * refreshes both.
 */
package com.jalrovex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrovex.finance.R;

/**
 * 应用配置：读写应用的SharedPreferences
 */
public class AppConfig {

	private static SharedPreferences prefs;
	private static String defaultServerUrl;

	public static void init(Context context) {
		// The application context keeps the stored reference from holding on to an activity.
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		defaultServerUrl = context.getString(R.string.server_url);
	}

	public static String getServerUrl() {
		// A saved server_url overrides the built-in one from resources.
		return prefs.getString("server_url", defaultServerUrl);
	}

	public static String getUserId() {
		return prefs.getString("user_id", "");
	}

	public static String getSessionId() {
		return prefs.getString("session_id", "");
	}

	/** 登录后保存的令牌 */
	private static String getToken() {
		return prefs.getString("token", "");
	}

	public static String getPropertyToken() {
		return getToken();
	}

	public static String getIncomeToken() {
		return getToken();
	}

	public static String getRealNameToken() {
		return getToken();
	}

	public static String getStatusToken() {
		return getToken();
	}

	public static String getRealName() {
		return prefs.getString("real_name", "");
	}

	public static void setRealName(String name) {
		// apply writes to disk in the background, while the new value is readable at once.
		prefs.edit().putString("real_name", name).apply();
	}

	public static String getBankCardId() {
		return prefs.getString("bank_card_id", "");
	}

	public static String getLianlianBankCardId() {
		return prefs.getString("lianlian_bank_card_id", "");
	}

	public static String getLockPwd() {
		return prefs.getString("lock_pwd", "");
	}
}
