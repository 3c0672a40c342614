/*
 * Integer codes for payment channels: ALI is 0, WX 1, CASH 2, CREDIT 3.
 */
package com.kp56.model.pay;

public class PayChanel {
	public static final int WX = 1;// 微信支付
	public static final int ALI = 0;// 支付宝
	public static final int CASH = WX + 1;// 线下支付
	public static final int CREDIT = CASH + 1;// 积分;
}
