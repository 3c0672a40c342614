/*
 * Null-tolerant emptiness checks, in which a null collection or map counts as empty.
 */
package com.talsanex.utils.common;

import java.util.Collection;
import java.util.Map;

public class CollectionsUtils {

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}
}
