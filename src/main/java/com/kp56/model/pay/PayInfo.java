/*
 * Plain mutable holder of one payment's order, business, channel, price and request data.
 */
package com.kp56.model.pay;

public class PayInfo {
	public String orderId;
	public int biz;
	public int chanel;
	public String price;
	public String reqInfo;
	public String ticketId;
	public WxPayReqInfo wxReqInfo;
}
