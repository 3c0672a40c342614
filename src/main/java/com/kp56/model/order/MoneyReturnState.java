/*
 * Money-return state codes 0 to 2, with display text looked up from a shared static string array.
 */
package com.kp56.model.order;

import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;

public class MoneyReturnState {

    public static final int UN_RETURN = 0;
    public static final int RETURNING = 1;
    public static final int RETURN = 2;
    private static String[] values;

    public static void setStateStrs(String[] vs) {
        values = vs;
    }

    /**
     * The code is used directly as the index, so RETURN 2 reads values[2]; a null array, a
     * negative code or a code past the end gives the unknown-state resource text.
     */
    public static String getStateStr(int moneyReturnState) {
        return (values == null || moneyReturnState < 0 || moneyReturnState > (values.length - 1))
                ? MyApp.getApp().getString(R.string.unknown_money_return_state)
                : values[moneyReturnState];
    }
}
