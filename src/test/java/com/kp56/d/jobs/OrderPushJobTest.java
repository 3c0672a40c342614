/*
 * Opens the detail of an assigned order through an op 402 push. It then applies a price change and
 * a state change on the server, each followed by the matching push. After each push it checks the
 * notification text, the cached Order from OrderCenter and the open detail's views. The cached
 * reference is fetched once and read again after each push, so the checks expect it to be updated
 * in place.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.view.View;
import android.widget.TextView;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A price push (103) and a state push (102) with the order's detail open: cache, notification, redraw. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushJobTest {

	@Test
	public void priceThenCancelPushesRedrawTheOpenDetail() throws Exception {
		KpServer srv = Host.server();
		Host.loginToHome("13800000011");
		String id = srv.addOrder(LocationReportJobTest.order("合肥南站"));
		srv.assignOrder(id, "13800000011");
		NewOrderPushJobTest.push(402, id);
		// The 402 push is what brings up OrderDetailUI; no screen is opened by hand.
		OrderDetailUI detail = Host.awaitScreen(OrderDetailUI.class);
		String code = srv.order(id).orderCode;
		Order cached = OrderCenter.getInstance().getOrder(id);

		srv.senderOp(id, 103, "150");
		NewOrderPushJobTest.push(103, id, "prc", "150", "opr", "80", "oprt", "王先生", "oc", code);
		Host.await("the price notification", () -> NewOrderPushJobTest.notification(103) != null);
		// The text is built from the push fields: the operator, the order code, the new price from
		// prc and the old one from opr.
		assertEquals("王先生将订单" + code + "的运费改为150元（原80元）", text(103));
		assertEquals("150元", ((TextView) detail.findViewById(R.id.order_price)).getText().toString());
		// A price change alone must leave the order in state 2, with loading still offered.
		assertEquals(2, cached.orderState);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.loading_car).getVisibility());

		srv.senderOp(id, 102, null);
		NewOrderPushJobTest.push(102, id, "st", "3", "oprt", "王先生", "oc", code);
		Host.await("the cancel notification", () -> NewOrderPushJobTest.notification(102) != null);
		assertEquals("王先生取消了订单" + code, text(102));
		// The state push with st 3 is expected to set the cached order to state 3, hide loading
		// and offer continue_grab_order.
		assertEquals(3, cached.orderState);
		assertEquals(View.GONE, detail.findViewById(R.id.loading_car).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.continue_grab_order).getVisibility());
	}

	private static String text(int id) {
		// Reads EXTRA_TEXT; String.valueOf turns a missing text into the string "null".
		return String.valueOf(NewOrderPushJobTest.notification(id).extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
