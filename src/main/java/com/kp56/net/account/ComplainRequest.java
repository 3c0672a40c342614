/*
 * Packages a complaint about one order, with its text and an integer complaint type, for the
 * TGrumble transaction.
 */
package com.kp56.net.account;

import com.kp56.net.BaseRequest;

/**
 * 投诉请求
 *
 */
public class ComplainRequest extends BaseRequest {
	
	
	/**
	 * The parameter complains is stored in the field complaints.
	 */
	public ComplainRequest(String orderId, String complains, int complaintsType) {
		super();
		this.orderId = orderId;
		this.complaints = complains;
		this.complaintsType=complaintsType;
	}


	@Override
	public String getTrsName() {
		
		return "TGrumble";
	}


	public String orderId;


	public String complaints;
	
	public int complaintsType;



}
