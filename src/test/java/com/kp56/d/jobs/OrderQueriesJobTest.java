/*
 * Registers the test object itself on the default EventBus, prepares orders on the server, and
 * calls three OrderManager queries directly. It then waits until each handler has stored its
 * event. Each call must return true, and the three answers arrive as separate events on the main
 * thread in no fixed order.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kp56.d.Host;
import com.kp56.d.biz.order.OrderManager;
import com.kp56.d.events.order.QueryAddrLnglatEvent;
import com.kp56.d.events.order.QueryRewardEvent;
import com.kp56.d.events.order.SyncCanGrabOrderEvent;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;

/** OrderManager's calls no screen makes yet: syncCanGrabOrder, queryReward, queryAddrLnglat, answered and posted. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueriesJobTest {
	/**
	 * Each field stays null until its event arrives, which is what the wait checks.
	 */
	private SyncCanGrabOrderEvent sync;
	private QueryRewardEvent reward;
	private QueryAddrLnglatEvent lnglat;

	public void onEventMainThread(SyncCanGrabOrderEvent e) {
		sync = e;
	}

	public void onEventMainThread(QueryRewardEvent e) {
		reward = e;
	}

	public void onEventMainThread(QueryAddrLnglatEvent e) {
		lnglat = e;
	}

	@Test
	public void callsAreAnsweredAndPosted() throws Exception {
		KpServer srv = Host.server();
		Host.loginToHome("13800000029");
		EventBus.getDefault().register(this);
		Order mine = LocationReportJobTest.order("合肥南站");
		mine.endLng = 118.38;
		mine.endLat = 31.33;
		String id = srv.addOrder(mine);
		srv.assignOrder(id, "13800000029");
		// After op 108 with "1,1,2" on the assigned order, the reward answer for its code is
		// expected to report positiveStar 2.
		srv.senderOp(id, 108, "1,1,2");
		String kept = srv.addOrder(LocationReportJobTest.order("包河万达")), gone = srv.addOrder(LocationReportJobTest.order("滨湖会展"));
		srv.senderOp(gone, 102, null);
		String added = srv.addOrder(LocationReportJobTest.order("政务区"));

		// The client claims to hold kept and gone. The answer is expected to list only kept in
		// ids, and only added, which the client does not hold, in orders.
		assertTrue(OrderManager.getInstance().syncCanGrabOrder(Arrays.asList(held(kept), held(gone))));
		assertTrue(OrderManager.getInstance().queryReward(srv.order(id).orderCode));
		assertTrue(OrderManager.getInstance().queryAddrLnglat(id));
		Host.await("three answers", () -> sync != null && reward != null && lnglat != null);

		assertEquals(0, sync.status);
		assertEquals(Collections.singletonList(kept), sync.ids);
		assertEquals(Collections.singletonList(held(added)), sync.orders);
		assertEquals(0, reward.status);
		assertEquals(srv.order(id).orderCode, reward.orderCode);
		assertEquals(2, reward.positiveStar);
		assertEquals(0, lnglat.status);
		// The start longitude 117.28 comes from LocationReportJobTest.order, and the end latitude
		// 31.33 from mine.endLat.
		assertEquals(117.28, lnglat.startLng, 1e-9);
		assertEquals(31.33, lnglat.endLat, 1e-9);
	}

	/**
	 * An Order carrying only its id, which is all the sync request and the comparison of
	 * sync.orders use here.
	 */
	private static Order held(String id) {
		Order o = new Order();
		o.orderId = id;
		return o;
	}
}
