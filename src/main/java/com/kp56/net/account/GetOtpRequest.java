/*
 * Requests an SMS verification code for one phone number through the TGetOtp transaction.
 */
package com.kp56.net.account;

import com.kp56.net.BaseRequest;

/**
 * 生成短信验证码请求
 * 
 */
public class GetOtpRequest extends BaseRequest {
	
	
    public GetOtpRequest(String phone) {
        super();
        this.phone = phone;
    }

    @Override
    public String getTrsName() {
        return "TGetOtp";
    }

    public String phone;
}
