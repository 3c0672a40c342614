/*
 * Starts work to open the grab list with two listed orders. After the server gives the first to
 * another driver, grabbing it makes its row leave the list while the order stays with the other
 * driver. Grabbing the second makes it the driver's order in state 2 on the server and locally and
 * shows the success dialog. Confirming that dialog opens the order's detail and finishes the grab
 * screen.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.ui.order.GrabOrderUI;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.d.ui.widget.GrabSuccessDialog;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grabbing in GrabOrderUI (TDGrabOrder): one taken by another (119) leaves the list; a success shows GrabSuccessDialog. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderJobTest {

	@Test
	public void grabTakenOrderThenFreeOne() throws Exception {
		KpServer srv = Host.server();
		String taken = srv.addOrder(LocationReportJobTest.order("合肥南站"));
		String free = srv.addOrder(LocationReportJobTest.order("包河万达"));
		// A location fix is set before work starts, so the grab list is filled.
		LocationReportJobTest.fix(117.23, 31.82);
		Host.click(Host.loginToHome("13800000009"), R.id.btn_start_work);
		GrabOrderUI grab = Host.awaitScreen(GrabOrderUI.class);
		Host.await("both listed", () -> item(grab, "合肥南站") != null && item(grab, "包河万达") != null);

		// Taken on the server after being listed, so this driver's grab finds it gone.
		srv.assignOrder(taken, "13800000090");
		item(grab, "合肥南站").findViewById(R.id.grab_order).performClick();
		Host.await("the taken order gone", () -> item(grab, "合肥南站") == null);
		assertEquals("13800000090", srv.order(taken).driverPhone);

		item(grab, "包河万达").findViewById(R.id.grab_order).performClick();
		Host.await("the success dialog", () -> Host.dialog() instanceof GrabSuccessDialog);
		// The success dialog shows the order's contact, 王先生.
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("王先生"));
		assertEquals(2, srv.order(free).orderState);
		assertEquals("13800000009", srv.order(free).driverPhone);
		assertEquals(2, OrderCenter.getInstance().getOrder(free).orderState);
		// With the one free order grabbed, the local grabbable list is empty.
		assertTrue(OrderCenter.getInstance().getCanGrabOrders().isEmpty());

		Host.dialog().findViewById(R.id.btn_dialog_confirm_order).performClick();
		OrderDetailUI detail = Host.awaitScreen(OrderDetailUI.class);
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains(srv.order(free).orderCode));
		assertTrue(grab.isFinishing());
	}

	/** The grab list's row showing this start address, or null. */
	static View item(GrabOrderUI ui, String start) {
		// Only rows currently laid out as children are searched, not every adapter item; the first
		// row whose text contains the address is returned.
		ViewGroup rows = ((PullToRefreshListView) ui.findViewById(R.id.grab_order_list)).getRefreshableView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Host.texts(rows.getChildAt(i)).contains(start)) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}
}
