/*
 * Plain holder for the string fields of a WeChat payment request, with no logic.
 */
package com.kp56.model.pay;

/**
 * 微信支付请求参数(对应 PayReq)
 */
public class WxPayReqInfo {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
