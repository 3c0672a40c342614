// Stands in for the WeChat SDK's PayReq: the fields of a payment request.
package com.tencent.mm.sdk.modelpay;

/**
 * Not a BaseReq subclass here, unlike the SDK's PayReq.
 */
public class PayReq {

    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
