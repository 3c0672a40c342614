/*
 * Plain holder pairing a PayInfo with a raw result string; callers set both fields.
 */
package com.kp56.events.pay;

import com.kp56.model.pay.PayInfo;

public class PayResultEventAli {
    public PayInfo payInfo;
    public String rawResult;
}
