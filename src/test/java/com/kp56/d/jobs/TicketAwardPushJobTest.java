/*
 * Pushes two messages for the logged-in user through NoticeJobTest.push: op 401 with a memo and tp
 * 1, and op 404 with an award of 5. The ticket notification must have its title and the memo as
 * text and open TicketUI with type 1. The award notification must state the amount and open
 * FortuneUI.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.kp56.d.Host;
import com.kp56.d.ui.account.FortuneUI;
import com.kp56.net.KpSession;
import com.kp56.ui.pay.TicketUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** A distributed ticket (op 401) and a share award (op 404) notify, opening the ticket and fortune screens. */
@RunWith(RobolectricTestRunner.class)
public class TicketAwardPushJobTest {

	@Test
	public void ticketAndAwardPushesNotify() throws Exception {
		Host.loginToHome("13800000029");
		String uid = KpSession.getInstance().getOnlineUserId();
		ShadowNotificationManager nm = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
		NoticeJobTest.push("{\"op\":401,\"u\":\"" + uid + "\",\"memo\":\"送您一张10元代金券\",\"tp\":1}");
		NoticeJobTest.push("{\"op\":404,\"u\":\"" + uid + "\",\"aw\":\"5\"}");
		// The ticket push is posted under notification id 301, while the award one uses its op
		// number 404.
		Host.await("both notifications", () -> nm.getNotification(301) != null && nm.getNotification(404) != null);

		Notification ticket = nm.getNotification(301);
		assertEquals("您获得了新的代金券", shadowOf(ticket).getContentTitle().toString());
		assertEquals("送您一张10元代金券", shadowOf(ticket).getContentText().toString());
		Intent open = shadowOf(ticket.contentIntent).getSavedIntent();
		assertEquals(TicketUI.class.getName(), open.getComponent().getClassName());
		// The push's tp of 1 arrives as the "type" extra; 0 is only the fallback when the extra is
		// absent.
		assertEquals(1, open.getIntExtra("type", 0));

		Notification award = nm.getNotification(404);
		// The aw value of 5 from the push is the amount in the text.
		assertEquals("恭喜您获得分享奖励5元", shadowOf(award).getContentText().toString());
		assertEquals(FortuneUI.class.getName(), shadowOf(award.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
