/*
 * Feeds result strings to PayResultAli and checks format(): resultStatus 9000 gives PAID, 8000
 * gives PAYING, and 6001, 4000, a string with no resultStatus key, and null all give PAID_FAIL.
 */
package com.kp56.model.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultAliTest {

	@Test
	public void mapsAlipayResultStatusToPayState() {
		// The semicolon inside sign's quotes must not stop resultStatus from being read, as the
		// PAID result shows.
		assertEquals(PayState.PAID, new PayResultAli(
				"resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"&sign=\"a;b\"}").format());
		assertEquals(PayState.PAYING, new PayResultAli("resultStatus={8000};memo={处理中};result={}").format());
		assertEquals(PayState.PAID_FAIL, new PayResultAli("resultStatus={6001};memo={用户中途取消};result={}").format());
		assertEquals(PayState.PAID_FAIL, new PayResultAli("resultStatus={4000};memo={订单支付失败};result={}").format());
		// 9000 under memo alone still fails, so only the resultStatus key counts.
		assertEquals(PayState.PAID_FAIL, new PayResultAli("memo={9000}").format());
		assertEquals(PayState.PAID_FAIL, new PayResultAli(null).format());
	}
}
