/*
 * Order state codes, with display text held in a static array that setStateStrs fills and
 * getStateStr reads.
 */
package com.kp56.model.order;

import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;

/**
 * 订单状态信息，状态文本按状态数字减一取下标。
 */
public class OrderState {
    /**
     * 已创建
     */
    public static final int CREATED = 1;
    /**
     * 已抢单
     */
    public static final int GRABBED = 2;
    /**
     * 已取消
     */
    public static final int CANCELED = 3;
    /**
     * 已装货
     */
    public static final int LOADED = 4;
    /**
     * 已送达
     */
    public static final int ARRIVED = 6;
    /**
     * 回程货
     */
    public static final int BACK = 5;
    /**
     * 预约
     */
    public static final int BOOKING = 7;
    /**
     * 订单异常
     */
    public static final int EXCEPTIONAL = 8;
    private static String[] values;

    public static void setStateStrs(String[] vs) {
        values = vs;
    }

    public static String getStateStr(int state) {
        // Codes start at 1, so the index is state - 1: CREATED 1 reads values[0] and EXCEPTIONAL 8
        // reads values[7]; before setStateStrs is called, or with fewer than eight strings, such
        // codes get the unknown-state resource text.
        int idx = (state - 1);
        return (values == null || idx < 0 || idx > (values.length - 1))
                ? MyApp.getApp().getString(R.string.unknown_state)
                : values[idx];
    }
}
