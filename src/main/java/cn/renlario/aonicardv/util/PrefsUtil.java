/*
 * Wraps one SharedPreferences file named config, opened lazily from the application context, with
 * typed get and set helpers. Every write goes through a setX2 method that commits synchronously,
 * and the put and plain get variants only forward to those or to the same lookups, so both naming
 * families read and write the same keys.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renlario.aonicardv.MyApplication;

public class PrefsUtil {
	/**
	 * Cached after the first getPrefs call and shared by every method.
	 */
	private static SharedPreferences prefs;

	public static void setLong2(String key, long value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong(key, value);
		// commit writes the value to disk before returning, so it is persisted once the call ends;
		// its boolean result is dropped.
		editor.commit();
	}
	
	public static void setBoolean2(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static int getInt2(String key, int defaultValue) {
		int value = getPrefs().getInt(key, defaultValue);
		return value;
	}

	public static SharedPreferences getPrefs() {
		if (prefs == null) {
			// The application object must exist before the first call, as it supplies the context.
			prefs = MyApplication.getApplication().getSharedPreferences("config",Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void setString2(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void removeKey(String key) {
		SharedPreferences prefs = getPrefs();
		// Once a key is removed, the getters fall back to the default value passed in.
		prefs.edit().remove(key).commit();
	}

	public static String getString2(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}
	
	public static long getLong2(String key, int defaultValue) {
		// The int default is widened to long; getLong does the same lookup with a long default.
		return getPrefs().getLong(key, defaultValue);
	}

	public static void setInt2(String key, int value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static boolean getBoolean2(String key, boolean defaultValue) {
		boolean value = getPrefs().getBoolean(key, defaultValue);
		return value;
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getBoolean2(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		return getInt2(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		return getPrefs().getLong(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return getString2(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		setBoolean2(key, value);
	}

	public static void putBoolean2(String key, boolean value) {
		setBoolean2(key, value);
	}

	public static void putInt(String key, int value) {
		setInt2(key, value);
	}

	public static void putInt2(String key, int value) {
		setInt2(key, value);
	}

	public static void putLong(String key, long value) {
		setLong2(key, value);
	}

	/**
	 * Time stamps (millis) are stored as longs, so that getLong/getLong2 read them back.
	 */
	public static void putString(String key, long value) {
		// Reading this key with getString would throw ClassCastException, since SharedPreferences
		// keeps the long type.
		setLong2(key, value);
	}

	public static void put(String key, long value) {
		// put and putValue store longs as well, through the same setLong2 path.
		setLong2(key, value);
	}

	public static void putValue(String key, long value) {
		setLong2(key, value);
	}

	public static void putString(String key, String value) {
		setString2(key, value);
	}

	public static void putString2(String key, String value) {
		setString2(key, value);
	}

}
