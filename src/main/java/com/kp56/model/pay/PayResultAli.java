/*
 * Extracts the resultStatus code from a raw payment result string and maps it to a PayState
 * constant.
 */
package com.kp56.model.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果, 格式: resultStatus={9000};memo={...};result={...}
 */
public class PayResultAli {
	/**
	 * Captures the text between the braces after resultStatus=, so "resultStatus={9000};memo={}"
	 * yields "9000".
	 */
	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

	private String resultStatus;

	public PayResultAli(String rawResult) {
		if (rawResult != null) {
			Matcher m = STATUS.matcher(rawResult);
			if (m.find()) {
				resultStatus = m.group(1).trim();
			}
		}
	}

	/**
	 * 9000=支付成功, 8000=支付结果确认中, 其他=支付失败
	 */
	public int format() {
		if ("9000".equals(resultStatus)) {
			return PayState.PAID;
		} else if ("8000".equals(resultStatus)) {
			return PayState.PAYING;
		}
		// A null input, a string with no match and any other code all end up here as a failure.
		return PayState.PAID_FAIL;
	}
}
