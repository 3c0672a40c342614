/*
 * String helpers, most of which treat the string as a decimal number. toNum parses it into a
 * BigDecimal or returns null, and numOrZero substitutes zero. The sign tests, the comparison and
 * the arithmetic build on these two, so results are exact decimals with no floating-point
 * rounding. The class also has regex phone and digit checks and URL query parsing.
 */
package com.talsanex.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Matches exactly eleven digits, starting with 1 followed by a digit from 3 to 9.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern DIGITS = Pattern.compile("^\\d+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String getLineSeparator() {
		return System.getProperty("line.separator");
	}

	/** 手机号 */
	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	/** 仅由数字组成 */
	public static boolean isNumber(String str) {
		return str != null && DIGITS.matcher(str).matches();
	}

	/** 数字串转BigDecimal，非数字返回null */
	private static BigDecimal toNum(String str) {
		if (isEmpty(str)) {
			return null;
		}
		try {
			// The string is trimmed first, so " 12.5 " parses, while "abc" or "1,000" gives null.
			return new BigDecimal(str.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 非数字按0计算 */
	private static BigDecimal numOrZero(String str) {
		BigDecimal num = toNum(str);
		// For example, add("5", "x") returns "5".
		return num == null ? BigDecimal.ZERO : num;
	}

	/** 负数（如面议价格） */
	public static boolean isNegativeNum(String str) {
		BigDecimal num = toNum(str);
		return num != null && num.signum() < 0;
	}

	public static boolean isZero(String str) {
		BigDecimal num = toNum(str);
		return num != null && num.signum() == 0;
	}

	public static boolean isPositiveNum(String str) {
		BigDecimal num = toNum(str);
		return num != null && num.signum() > 0;
	}

	/** a与b比较，返回-1、0、1 */
	public static int compareNum(String a, String b) {
		// Non-numbers count as zero, so compareNum("abc", "0") returns 0.
		return numOrZero(a).compareTo(numOrZero(b));
	}

	public static String add(String a, String b) {
		return numOrZero(a).add(numOrZero(b)).toPlainString();
	}

	public static String subtract(String a, String b) {
		return numOrZero(a).subtract(numOrZero(b)).toPlainString();
	}

	/** 去掉小数部分；非数字原样返回 */
	public static String getIntString(String str) {
		BigDecimal num = toNum(str);
		// DOWN truncates toward zero, so "-3.7" becomes "-3" and "3.9" becomes "3".
		return num == null ? str : num.setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/** 取整后取绝对值；非数字原样返回 */
	public static String quzhengAbs(String str) {
		BigDecimal num = toNum(str);
		// For example, "-3.7" becomes "3".
		return num == null ? str : num.setScale(0, RoundingMode.DOWN).abs().toPlainString();
	}

	/** a/b，保留两位小数 */
	public static String divide(int a, int b) {
		// Rounds HALF_UP to two places, so divide(2, 3) is "0.67"; b = 0 throws
		// ArithmeticException.
		return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 解析url中的参数，无参数返回null */
	public static Map<String, String> parseParams(String url) {
		int start = url == null ? -1 : url.indexOf('?');
		if (start < 0) {
			return null;
		}
		String query = url.substring(start + 1);
		// The fragment is cut off before splitting. For example, "a?x=1&y&z=%20#f" gives {x=1,
		// y="", z=" "}.
		int end = query.indexOf('#');
		if (end >= 0) {
			query = query.substring(0, end);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			if (pair.length() > 0) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(key), decode(value));
			}
		}
		// A null url, a url with no "?" and an empty query all return null rather than an empty
		// map; a duplicate key keeps its last value.
		return params.isEmpty() ? null : params;
	}

	private static String decode(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			// A malformed escape such as "%zz" leaves the raw text in place.
			return str;
		}
	}
}
