/*
 * Opens the order history from the home menu for a driver with 14 assigned orders, two of them
 * cancelled by the sender with op 102. The unfinished tab must load 10 orders, then 2 more, then
 * toast no_more_data on a third pull. The finished tab must list the two cancelled orders, and
 * opening the first must show its order code without the continue-grab row.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.d.ui.order.RecordUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order history from the home menu, unfinished orders paged, finished ones, one opened. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

	@Test
	public void unfinishedPagedFinishedListedAndOpened() throws Exception {
		KpServer srv = Host.server();
		String phone = "13800000015";
		HomeUI home = Host.loginToHome(phone);
		String cancelled = null;
		for (int i = 0; i < 14; i++) {
			Order o = OrderDetailJobTest.order();
			o.senderName = "货主" + i;
			String id = srv.addOrder(o);
			srv.assignOrder(id, phone);
			if (i < 2) {
				// Only i 0 and 1 are cancelled; cancelled keeps the last of these, i = 1, which
				// the finished list is expected to show at position 0.
				srv.senderOp(cancelled = id, 102, null);
			}
		}

		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_record_history);
		RecordUI ui = Host.awaitScreen(RecordUI.class);
		PullToRefreshListView list = ui.findViewById(R.id.order_record_list);
		ListView lv = list.getRefreshableView();
		// Worked: 14 orders minus 2 cancelled leaves 12 unfinished, so the first page shows 10,
		// the second adds 2, and the tab reads 未完成(12).
		Host.await("the first page", () -> lv.getAdapter().getCount() == 10);
		assertEquals("未完成(12)", Host.text(ui, R.id.tv_uncompleted));
		Host.pullUp(list);
		Host.await("the second page", () -> lv.getAdapter().getCount() == 12);
		Host.run(2000); // MyApp shows one toast in 2 s
		Host.pullUp(list);
		// A third pull finds nothing beyond the 12, so the app toasts no_more_data.
		Host.await("no more", () -> Host.toasted(ui.getString(R.string.no_more_data)));

		Host.click(ui, R.id.tv_completed);
		Host.await("the finished orders", () -> "已完成(2)".equals(Host.text(ui, R.id.tv_completed)));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(cancelled, ((Order) lv.getAdapter().getItem(0)).orderId);
		// No item view is passed; the list's item-click listener receives position 0 directly.
		lv.performItemClick(null, 0, 0);
		OrderDetailUI detail = Host.awaitScreen(OrderDetailUI.class);
		assertEquals(srv.order(cancelled).orderCode, Host.text(detail, R.id.order_detail_order_code));
		assertFalse(OrderDetailJobTest.shown(detail, R.id.continue_grab_order)); // opened from the finished list
	}
}
