/*
 * Holds a ticket id string returned by the server.
 */
package com.kp56.net.pay;

import com.kp56.net.BaseResponse;

public class ReportPayStateResponse extends BaseResponse {
	public String ticketId;
}
