// Plain stand-in for Alipay's PayTask: nothing is paid; pay() answers "cancelled by the user" unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={};result={}";
    private static volatile String result = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer pay() gives from now on. */
    public static void setResult(String answer) {
        result = answer;
    }

    public String pay(String orderInfo) {
        return result;
    }
}
