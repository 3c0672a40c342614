/*
 * Carries a user name and opinion text to the server under the TOpinion transaction name, which
 * getTrsName returns.
 */
package com.kp56.net.account;

import com.kp56.net.BaseRequest;

/**
 * 提交意见
 *
 */
public class AdviceRequest extends BaseRequest {
	
	
	public AdviceRequest(String userName,String opinion) {
		super();
		this.userName = userName;
		this.opinion=opinion;
	}


	@Override
	public String getTrsName() {
		
		return "TOpinion";
	}


	public String userName;


	public String opinion;





}
