/*
 * Formats epoch milliseconds with the given pattern in the default locale and time zone, using a
 * new formatter on each call.
 */
package com.talsanex.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
