/*
 * Reads and writes single string values in a named SharedPreferences file opened in private mode;
 * the user name and password getters and savers all go through the same two private helpers, so
 * they differ only in the file name and key the caller passes.
 */
package com.ixvato.das.util;

import android.content.Context;

/**
 * Saved login name and password, each in its own private preferences file. Getters return ""
 * when nothing is saved.
 */
public class SharedPreferencesUtil {
	public static String getUserName(Context context, String prefsName, String key) {
		return get(context, prefsName, key);
	}

	public static String getPassword(Context context, String prefsName, String key) {
		return get(context, prefsName, key);
	}

	public static void saveUserName(Context context, String prefsName, String key, String value) {
		save(context, prefsName, key, value);
	}

	public static void savePassword(Context context, String prefsName, String key, String value) {
		save(context, prefsName, key, value);
	}

	private static String get(Context context, String prefsName, String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
	}

	private static void save(Context context, String prefsName, String key, String value) {
		// commit() writes before returning, so a value saved here can be read straight back.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
