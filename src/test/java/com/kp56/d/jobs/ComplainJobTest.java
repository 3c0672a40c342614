/*
 * Files a complaint through AccountManager, because no screen starts one. The test catches the
 * posted ComplainEvent with a main-thread subscriber and checks that the server recorded the
 * order, the text and the complaint type as sent.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kp56.d.Host;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.events.account.ComplainEvent;
import com.kp56.model.order.ComplainType;
import com.kp56.model.order.Order;
import com.kp56.net.account.ComplainRequest;
import com.kp56.server.KpServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A complaint about an order (no screen makes it yet) reaches the server and its answer is posted. */
@RunWith(RobolectricTestRunner.class)
public class ComplainJobTest {
	/**
	 * Set by Watcher when the answer is posted and polled by the test; it stays null until then.
	 */
	static ComplainEvent answer;

	public static class Watcher {
		public void onEventMainThread(ComplainEvent e) {
			answer = e;
		}
	}

	@Test
	public void complaintIsFiledAndAnswered() throws Exception {
		KpServer srv = Host.server();
		String orderId = srv.addOrder(new Order());
		Host.loginToHome("13800000031");
		// The watcher is registered before the complaint is filed so the answer cannot be posted
		// before anyone listens.
		EventBus.getDefault().register(new Watcher());
		assertTrue(AccountManager.getInstance().complain(orderId, "发货方迟到一小时", ComplainType.DRIVER_TO_SENDER));
		Host.await("the complaint's answer", () -> answer != null);
		assertEquals(0, answer.status);
		// The first complaint the server recorded is the one just filed.
		ComplainRequest filed = srv.grumbles().get(0);
		assertEquals(orderId, filed.orderId);
		assertEquals("发货方迟到一小时", filed.complaints);
		assertEquals(ComplainType.DRIVER_TO_SENDER, filed.complaintsType);
	}
}
