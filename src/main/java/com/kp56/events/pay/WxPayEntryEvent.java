package com.kp56.events.pay;

/**
 * 微信支付的跳转结果
 */
public class WxPayEntryEvent {
}
