/*
 * Thin static wrappers over the default preference file, overloaded by value type, so the type of
 * defValue or value picks the getter or setter. A key has to be read with the type it was written
 * with; reading a key stored as an int with getString throws a ClassCastException.
 */
package com.norlaro.desicharades.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences. Writes use commit(), so a read right
 * after sees the value.
 */
public class SharedPrefrenceUtil {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getPrefrence(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getPrefrence(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getPrefrence(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setPrefrence(Context context, String key, String value) {
		// commit() blocks the calling thread until the write reaches storage.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setPrefrence(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setPrefrence(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
