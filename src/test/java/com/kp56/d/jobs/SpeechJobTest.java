package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.ui.order.GrabOrderUI;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Orders are spoken one after another; a dropped order's speech stops (the next one starts), and opening
 * the assigned-order notification cancels that order's queued repetitions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kp56.d.biz.loc") // its clock is the device's (Robolectric's) clock
public class SpeechJobTest {
	private KpServer srv;

	@Test
	public void speechFollowsTheOrders() throws Exception {
		srv = Host.server();
		LocationReportJobTest.fix(117.23, 31.82);
		Host.click(Host.loginToHome("13800000025"), R.id.btn_start_work);
		GrabOrderUI grab = Host.awaitScreen(GrabOrderUI.class);
		SpeechSynthesizer.speakMillis = 600000; // each text is spoken until cancelled
		// Both orders are queued. The first is spoken and the second waits behind it.
		String first = newOrder("合肥南站"), second = newOrder("包河万达");

		// The first order is cancelled. The next report drops it, its speech stops, and the second
		// starts.
		srv.senderOp(first, 102, null);
		report();
		assertEquals(Arrays.asList(said("合肥南站"), said("包河万达")), SpeechSynthesizer.getSpokenTexts());

		ShadowInstrumentation.getInstrumentation().callActivityOnPause(grab); // no screen in front
		String assigned = srv.addOrder(LocationReportJobTest.order("滨湖会展"));
		srv.assignOrder(assigned, "13800000025");
		NewOrderPushJobTest.push(402, assigned);
		Host.await("the assigned-order notification", () -> NewOrderPushJobTest.notification(402) != null);
		// Queued behind 包河万达, with the assigned order's repetitions also waiting.
		newOrder("政务区");
		// Opening the notification cancels the assigned order's queued repetitions, so 政务区 is the
		// next text after 包河万达.
		Host.launch(Shadows.shadowOf(NewOrderPushJobTest.notification(402).contentIntent).getSavedIntent());
		Host.awaitScreen(OrderDetailUI.class);

		srv.senderOp(second, 102, null);
		report();
		assertEquals(Arrays.asList(said("合肥南站"), said("包河万达"), said("政务区")), SpeechSynthesizer.getSpokenTexts());
	}

	/** A new order on the server and its push (op 101); waits until the app holds it. */
	private String newOrder(String start) throws Exception {
		Order o = new Order();
		o.orderId = srv.addOrder(LocationReportJobTest.order(start));
		NewOrderPushJobTest.push(101, o.orderId);
		// This matches by the id alone, the only field o carries.
		Host.await(start + " held", () -> OrderCenter.getInstance().getCanGrabOrders().contains(o));
		return o.orderId;
	}

	/** The next location report is due; waits until the next text is spoken. */
	private static void report() {
		int n = SpeechSynthesizer.getSpokenTexts().size();
		// Thirty seconds of the main looper make the next location report due.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		Host.await("the next text spoken", () -> SpeechSynthesizer.getSpokenTexts().size() > n);
		// Lets the speech switch settle before the spoken list is read.
		Host.run(300);
	}

	private static String said(String start) {
		return "实时,从" + start + "出发,运费80元";
	}
}
