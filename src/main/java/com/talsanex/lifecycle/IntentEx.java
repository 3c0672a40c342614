/*
 * Passes objects between components through a static map keyed by integer; get removes the entry,
 * so each stored object can be fetched once and a repeat get returns null.
 */
package com.talsanex.lifecycle;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class IntentEx {
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Object> intent = new HashMap<Integer, Object>();
	
	public static void put(Integer hashCode,Object obj) {
		intent.put(hashCode, obj);
	}
	
	public static Object get(Integer hashCode) {
		return intent.remove(hashCode);
	}
}
