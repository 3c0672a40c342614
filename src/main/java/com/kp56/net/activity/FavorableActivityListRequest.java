/*
 * Asks for the activity list via TActivityList, sending no parameters.
 */
package com.kp56.net.activity;

import com.kp56.net.BaseRequest;

public class FavorableActivityListRequest extends BaseRequest {

	@Override
	public String getTrsName() {
		return "TActivityList";
	}
	
	

}
