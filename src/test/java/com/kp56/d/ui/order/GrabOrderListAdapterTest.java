/*
 * Fills GrabOrderListAdapter with six orders and reads the price text of each row. It then posts
 * two assigned-order notices through NotificationCenter and reads the text of the notification the
 * shadow NotificationManager holds under id 402. The cases and shown arrays are matched by index,
 * so they must keep the same length and order.
 */
package com.kp56.d.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kp56.d.R;
import com.kp56.d.biz.noti.NotificationCenter;
import com.kp56.model.order.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The price a driver is shown: standard, standard with allowance, to be discussed, an amount; and the assigned-order notice. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderListAdapterTest {

	@Test
	public void priceInTheGrabListAndTheAssignedOrderNotice() {
		GrabOrderUI ui = Robolectric.buildActivity(GrabOrderUI.class).setup().get();
		GrabOrderListAdapter adapter = new GrabOrderListAdapter(ui);
		List<Order> orders = new ArrayList<Order>();
		// Each pair is price and allowance: null, zero and an empty price all show the standard
		// price, and a negative price always shows as discussed, so "-1" with "20" drops the
		// allowance.
		String[][] cases = { { null, null }, { "0", null }, { "", "20" }, { "-1", null }, { "-1", "20" }, { "85.5", null } };
		for (String[] c : cases) {
			orders.add(order(c[0], c[1]));
		}
		adapter.setOrderList(orders);
		String[] shown = { "标准价", "标准价", "标准价 +20元补贴", "议价", "议价", "85.5元" };
		for (int i = 0; i < shown.length; i++) {
			// A new parent and a null convertView on each pass, so no row view is reused between
			// cases.
			TextView price = adapter.getView(i, null, new FrameLayout(ui)).findViewById(R.id.grab_order_price);
			// The message names the failing case as price/allowance, for example -1/20.
			assertEquals(cases[i][0] + "/" + cases[i][1], shown[i], price.getText().toString());
		}

		NotificationManager nm = (NotificationManager) ui.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCenter.getInstance().notifyAssignedOrder(order("80", null));
		assertEquals("您有一个新的指派订单", text(nm));
		// The second notice is read from the same id, and its allowance of 15 is expected to
		// appear in the text.
		NotificationCenter.getInstance().notifyAssignedOrder(order("80", "15"));
		assertEquals("您有一个新的指派订单，补贴15元", text(nm));
	}

	private static String text(NotificationManager nm) {
		return String.valueOf(shadowOf(nm).getNotification(402).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private static Order order(String price, String allowance) {
		Order o = new Order();
		// The id joins the two strings, so "80" and "15" give "8015", and two nulls give
		// "nullnull".
		o.orderId = String.valueOf(price) + allowance;
		o.price = price;
		o.allowance = allowance;
		o.startAddr = "合肥";
		return o;
	}
}
