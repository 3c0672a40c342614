/*
 * Defines payer codes, with NONE as -1, and maps a code to text from an array installed by
 * setStrs.
 */
package com.kp56.model.pay;

import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;

public class Payer {
	public static final int NONE = -1;

	public static final int SENDER = 0;
	public static final int RECEIVER = SENDER + 1;

	private static String[] values;

	public static void setStrs(String[] vs) {
		values = vs;
	}

	public static String getPayerStr(int payer) {
		// Codes without an array slot, including NONE, get the unknown-payer string.
		return values == null || payer < 0 || payer > (values.length - 1) ? MyApp
				.getApp().getString(R.string.unknown_payer) : values[payer];
	}
}
