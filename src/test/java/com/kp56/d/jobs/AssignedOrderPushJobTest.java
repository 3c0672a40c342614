/*
 * Checks that an assigned-order push (op 402) opens OrderDetailUI for that order while a screen is
 * in front. The order's route and fare must be spoken exactly once. The order must be held locally
 * in state 2, and no notification may be posted for op 402.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.kp56.d.Host;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** An assigned-order push (op 402) with a screen in front opens the order's detail and speaks it once. */
@RunWith(RobolectricTestRunner.class)
public class AssignedOrderPushJobTest {

	@Test
	public void assignedOrderOpensItsDetailAndIsSpokenOnce() throws Exception {
		KpServer srv = Host.server();
		Host.loginToHome("13800000008");
		Order o = LocationReportJobTest.order("合肥南站");
		o.endAddrName = "芜湖港";
		String id = srv.addOrder(o);
		// The order is assigned to this driver on the server before the push arrives.
		srv.assignOrder(id, "13800000008");

		NewOrderPushJobTest.push(402, id);
		OrderDetailUI detail = Host.awaitScreen(OrderDetailUI.class);
		// The 80 yuan fare comes from the order that LocationReportJobTest.order builds.
		String text = "指派订单,从合肥南站到芜湖港,运费80元";
		Host.await("the order spoken", () -> SpeechSynthesizer.getSpokenTexts().contains(text));
		// A further half second lets any repeat announcement happen before the test counts exactly
		// one.
		Host.run(500);
		assertEquals(1, Collections.frequency(SpeechSynthesizer.getSpokenTexts(), text));
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains(srv.order(id).orderCode));
		assertEquals(2, OrderCenter.getInstance().getOrder(id).orderState);
		// The screen in front handles the push, so no op-402 notification is left behind.
		assertNull(NewOrderPushJobTest.notification(402));
	}
}
