/*
 * Sends two notice pushes with op 1, addressed to all users. It checks that the first is posted as
 * notification 1 with its title, text and a NoticeUI intent, then waits until NoticeManagerD has
 * stored both. Next it opens the notice centre from the home menu and checks the listed texts. It
 * opens the first row's page in WebUI and returns, then deletes the first row and checks that both
 * the list and the store drop to one.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.biz.ad.NoticeManagerD;
import com.kp56.d.ui.HomeUI;
import com.kp56.ui.settings.NoticeUI;
import com.talsanex.ui.WebUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notice pushes are stored and notified; the notice centre lists them, opens one's page, deletes one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

	/**
	 * Unlike NewOrderPushJobTest.push, this takes the whole JSON as given and writes the package
	 * name into the category directly.
	 */
	static void push(String json) {
		Host.app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.putExtra("cn.jpush.android.MESSAGE", json).addCategory("com.kp56.d"));
	}

	@Test
	public void noticePushIsStoredNotifiedListedOpenedAndDeleted() throws Exception {
		HomeUI home = Host.loginToHome("13800000021");
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		String url = "https://127.0.0.1:18056/app/notice1.jsp";
		push("{\"op\":1,\"u\":\"all\",\"tt\":\"春节放假\",\"ct\":\"客服春节休息三天\",\"url\":\"" + url + "\"}");
		Host.await("the notice notification", () -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("春节放假", shadowOf(n).getContentTitle().toString());
		assertEquals("客服春节休息三天", shadowOf(n).getContentText().toString());
		assertEquals(NoticeUI.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		push("{\"op\":1,\"u\":\"all\",\"tt\":\"新功能\",\"ct\":\"可以抢单了\",\"url\":\"" + url + "\"}");
		// Storing happens after the broadcast is handled, so the test waits on the size of
		// queryNotice.
		Host.await("two stored notices", () -> NoticeManagerD.getInstance().queryNotice().size() == 2);

		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_notice);
		NoticeUI ui = Host.awaitScreen(NoticeUI.class);
		ListView list = ui.findViewById(R.id.listview);
		// Both the adapter count and the laid-out child count must reach 2, because the rows are
		// later read through getChildAt.
		Host.await("both notices listed", () -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		String shown = Host.texts(list);
		assertTrue(shown, shown.contains("春节放假") && shown.contains("客服春节休息三天") && shown.contains("可以抢单了"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		WebUI web = Host.awaitScreen(WebUI.class);
		// The page must be the notice's url, read as the last url loaded into the WebView's
		// shadow.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		web.onBackPressed();
		Host.awaitScreen(NoticeUI.class);

		// The title is read before the delete, so the test can check afterwards that it is gone
		// from the list.
		String gone = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
		list.getChildAt(0).findViewById(R.id.del_btn).performClick();
		Host.await("one notice left", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertFalse(Host.texts(list).contains(gone));
		assertEquals(1, NoticeManagerD.getInstance().queryNotice().size());
	}
}
