/*
 * Adds an order to the server, sends a new-order push for it, and follows the notification's
 * intent into GrabOrderUI. There it checks that the order is listed and spoken, and that the
 * notification is gone. It then pushes op 103 for that order and op 102 for a second one, and
 * checks that each notification's intent carries its own orderId. The push and notification
 * helpers are also used by other tests.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.kp56.d.Host;
import com.kp56.d.ui.order.GrabOrderUI;
import com.kp56.model.order.Order;
import com.kp56.net.KpSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new-order push (op 101) -> TDQueryOrder -> grab list, a notification opening GrabOrderUI, the order spoken; two orders' notifications each open their own. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderPushJobTest {

	@Test
	public void pushedOrderIsListedNotifiedAndSpoken() throws Exception {
		Host.loginToHome("13800000007");
		Order o = LocationReportJobTest.order("合肥南站");
		o.endAddrName = "芜湖港";
		o.price = "120";
		String id = Host.server().addOrder(o);

		push(101, id);
		Host.await("the new-order notification", () -> notification(101) != null);
		// The notification's PendingIntent is unwrapped through its shadow to get the intent it
		// would start, which is then launched directly.
		Intent open = shadowOf(notification(101).contentIntent).getSavedIntent();
		assertEquals(GrabOrderUI.class.getName(), open.getComponent().getClassName());
		GrabOrderUI grab = (GrabOrderUI) Host.launch(open);
		Host.await("the order listed", () -> LocationReportJobTest.list(grab).contains("芜湖港"));
		// The expected sentence joins the start name, the end name and the price of the order
		// built above.
		Host.await("the order spoken", () -> SpeechSynthesizer.getSpokenTexts().contains("实时,从合肥南站到芜湖港,运费120元"));
		assertTrue(notification(101) == null); // GrabOrderUI clears it

		String other = Host.server().addOrder(LocationReportJobTest.order("合肥站"));
		// Notifications are looked up by the op code as their id, so these two pushes must show as
		// two separate notifications.
		push(103, id, "prc", "150", "opr", "120", "oprt", "王先生", "oc", "A1");
		push(102, other, "st", "3", "oprt", "王先生", "oc", "B2");
		Host.await("both notifications", () -> notification(103) != null && notification(102) != null);
		assertEquals(id, shadowOf(notification(103).contentIntent).getSavedIntent().getStringExtra("orderId"));
		assertEquals(other, shadowOf(notification(102).contentIntent).getSavedIntent().getStringExtra("orderId"));
	}

	/** A JPush custom message to the logged-in driver, as JPush delivers it to the app. */
	static void push(int op, String orderId, String... more) {
		// Builds a flat JSON object. op is written as a number, u as the logged-in user's id and
		// id as the order id, then each pair of extra arguments becomes a string field. For
		// example, push(102, "K1", "st", "3") yields {"op":102,"u":"<userId>","id":"K1","st":"3"}.
		// Values are appended as they are, without escaping.
		StringBuilder json = new StringBuilder("{\"op\":").append(op).append(",\"u\":\"")
				.append(KpSession.getInstance().getOnlineUserId()).append("\",\"id\":\"").append(orderId).append('"');
		// The condition i + 1 < length leaves out an unpaired last argument.
		for (int i = 0; i + 1 < more.length; i += 2) {
			json.append(",\"").append(more[i]).append("\":\"").append(more[i + 1]).append('"');
		}
		// The category is the app's own package name, and the JSON goes in the message extra.
		Host.app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(Host.app().getPackageName())
				.putExtra("cn.jpush.android.MESSAGE", json.append('}').toString()));
	}

	/**
	 * Returns the notification posted under the given id, or null while there is none.
	 */
	static Notification notification(int id) {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}
}
