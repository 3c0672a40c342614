/*
 * The response to a grab attempt, which carries an integer order state.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseResponse;

public class GrabOrderResponse extends BaseResponse {
	
	public int orderState;
	
}
