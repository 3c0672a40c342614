/*
 * Defines payment state codes 0 to 3 and turns a code into display text by indexing a string array
 * set through setStateStrs.
 */
package com.kp56.model.pay;

import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;

public class PayState {
	public static final int UN_PAID = 0;
	public static final int PAYING = UN_PAID + 1;
	public static final int PAID = PAYING + 1;
	public static final int PAID_FAIL = PAID + 1;

	private static String[] values;

	public static void setStateStrs(String[] vs) {
		values = vs;
	}

	public static String getStateStr(int payState) {
		// A null array or an out-of-range code yields the unknown-state string.
		return values == null || payState < 0 || payState > (values.length - 1) ? MyApp
				.getApp().getString(R.string.unknown_pay_state) : values[payState];
	}
}
