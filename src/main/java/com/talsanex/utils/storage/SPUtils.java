/*
 * Static helpers that read and write named SharedPreferences files through the context supplied by
 * BaseUtils. Every file is opened in private mode. Every write builds a fresh Editor, applies its
 * change and commits synchronously, returning commit's result. Callers that need several changes
 * in one commit take getEditor and chain them, as AccountHelper does.
 */
package com.talsanex.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talsanex.utils.BaseUtils;
import com.talsanex.utils.common.CollectionsUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * <p>
 * Description: shared preference 操作工具
 * </p>
 */
public class SPUtils extends BaseUtils {

	/**
	 * Private mode limits access to the files to the calling app.
	 */
	private static final int MODE = Context.MODE_PRIVATE;

	private static SharedPreferences getSP(String spName) {
		return getContext().getSharedPreferences(spName, MODE);
	}

	/**
	 * Each call returns a new Editor, and its changes are lost unless the caller commits or
	 * applies it.
	 */
	public static Editor getEditor(String spName) {
		return getSP(spName).edit();
	}

	public static boolean getBoolen(String spName, String key, boolean defValue) {
		return getSP(spName).getBoolean(key, defValue);
	}

	public static int getInt(String spName, String key, int defValue) {
		return getSP(spName).getInt(key, defValue);
	}

	public static float getFloat(String spName, String key, float defValue) {
		return getSP(spName).getFloat(key, defValue);
	}

	public static long getLong(String spName, String key, long defValue) {
		return getSP(spName).getLong(key, defValue);
	}

	public static String getString(String spName, String key, String defValue) {
		return getSP(spName).getString(key, defValue);
	}

	public static Set<String> getStringSet(String spName, String key,
			Set<String> defValue) {
		return getSP(spName).getStringSet(key, defValue);
	}

	/**
	 * Values come back as the types they were stored with, so callers cast by key; for example, an
	 * int written through putInt reads back as an Integer.
	 */
	public static Map<String, ?> getAll(String spName) {
		return getSP(spName).getAll();
	}

	public static boolean remove(String spName, String key) {
		return getEditor(spName).remove(key).commit();
	}

	public static boolean clear(String spName) {
		return getEditor(spName).clear().commit();
	}

	public static boolean putBoolen(String spName, String key, boolean value) {
		return getEditor(spName).putBoolean(key, value).commit();
	}

	/**
	 * All entries go through one Editor and are committed together, and the boolean reports
	 * whether that single commit succeeded. When CollectionsUtils reports the map empty, nothing
	 * is written and true is returned.
	 */
	public static boolean putAll(String spName, Map<String, String> params) {
		if (!CollectionsUtils.isEmpty(params)) {
			Iterator<Entry<String, String>> it = params.entrySet().iterator();
			Editor spEdit = getEditor(spName);
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				spEdit.putString(entry.getKey(), entry.getValue());
			}

			return spEdit.commit();
		} else {
			return true;
		}
	}

	public static boolean putInt(String spName, String key, int value) {
		return getEditor(spName).putInt(key, value).commit();
	}

	public static boolean putFloat(String spName, String key, float value) {
		return getEditor(spName).putFloat(key, value).commit();
	}

	public static boolean putLong(String spName, String key, long value) {
		return getEditor(spName).putLong(key, value).commit();
	}

	public static boolean putString(String spName, String key, String value) {
		return getEditor(spName).putString(key, value).commit();
	}

	public static boolean putStringSet(String spName, String key,
			Set<String> value) {
		return getEditor(spName).putStringSet(key, value).commit();
	}

}
