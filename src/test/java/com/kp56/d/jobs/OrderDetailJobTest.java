/*
 * Walks a booking order assigned to this driver through its detail screen: booking confirmation,
 * goods money, loading, return money, the return trip, invoice binding and arrival. After each
 * step it checks the server's order fields and which action buttons are visible. Each state change
 * goes through confirm, which taps the action button and then the dialog's confirm button. The
 * test then closes the screen and checks that its map and route search are released. Finally it
 * opens another driver's order, whose query is refused, and checks that a push and the menu button
 * leave that screen on top.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.order.InvoiceBindUI;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A booking order assigned to the driver, walked on its detail screen from booking to arrival (its invoice bound on the way),
 * then closed; then the detail of an order the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest {

	/** A booking order with an end address, a receiver, a back trip and money to return. */
	static Order order() {
		// Sets the fields that make every optional step apply: backFlag and backLoad for the
		// return trip, moneyReturnFlag with returnMoney "20" for the return-money step, and the
		// receiver fields for the consignee call.
		Order o = new Order();
		o.orderType = Order.TYPE_BOOKING;
		o.senderName = "张先生";
		o.senderPhone = "13900000002";
		o.startCity = o.endCity = "合肥市";
		o.startAddrName = "合肥站";
		o.startLat = 31.884;
		o.startLng = 117.316;
		o.endAddrName = "合肥南站";
		o.endLat = 31.800;
		o.endLng = 117.290;
		o.receiverName = "李女士";
		o.receiverPhone = "13900000003";
		o.price = "100";
		o.backFlag = 1;
		o.backLoad = 1;
		o.moneyReturnFlag = 1;
		o.returnMoney = "20";
		return o;
	}

	/** Taps an action button and the positive button of the confirm dialog it opens. */
	static void confirm(Activity a, int button) {
		Host.click(a, button);
		// The tap must have opened a dialog carrying the library's confirm button. After clicking
		// it, Host.run gives the app 100 ms.
		Host.dialog().findViewById(com.talsanex.R.id.btn_dialog_confirm).performClick();
		Host.run(100);
	}

	static boolean shown(Activity a, int id) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void bookingConfirmMoneyLoadBackAndArrive() throws Exception {
		// Installed before the flow, so the later photo tap can be answered by Camera.shoot.
		Camera.install();
		KpServer srv = Host.server();
		String phone = "13800000010";
		Host.loginToHome(phone);
		String id = srv.addOrder(order());
		srv.assignOrder(id, phone);
		// This is the server's order object, and the waits below read its fields directly as
		// requests change them.
		Order live = srv.order(id);

		OrderDetailUI ui = (OrderDetailUI) Host.launch(new Intent(Host.app(), OrderDetailUI.class)
				.putExtra("from", OrderDetailUI.FROM_NOTIFICATION).putExtra("orderId", id));
		Host.await("the order shown", () -> Host.screen().contains(live.orderCode));
		assertTrue(Host.screen().contains("李女士"));
		Host.run(200);
		// After 200 ms, a toast saying the address was not found would mean the route search
		// failed.
		assertFalse("the route is found", Host.toasted("未能找到该地址结果"));
		assertTrue(shown(ui, R.id.booking_confirm_btn));
		assertFalse(shown(ui, R.id.loading_car));

		Host.click(ui, R.id.call_consignor);
		// Host.outside holds the intents that leave the app; the most recent one is taken as the
		// dial intent.
		Intent dial = Host.outside.get(Host.outside.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());
		Host.click(ui, R.id.call_consignee);
		assertEquals("tel:13900000003", Host.outside.get(Host.outside.size() - 1).getDataString());

		confirm(ui, R.id.booking_confirm_btn);
		Host.await("booking confirmed", () -> live.carriageFlag == 1 && shown(ui, R.id.loading_car));
		assertFalse(shown(ui, R.id.booking_confirm_btn));

		confirm(ui, R.id.order_paid);
		Host.await("goods money received", () -> live.payState == 2 && !shown(ui, R.id.order_paid));

		confirm(ui, R.id.loading_car);
		Host.await("loaded", () -> live.orderState == 4 && shown(ui, R.id.return_back));
		assertFalse(shown(ui, R.id.loading_car));

		Host.run(2000); // MyApp shows one toast in 2 s
		Host.click(ui, R.id.return_back); // money to return not yet received: refused
		assertTrue(Host.toasted(ui.getString(R.string.return_money_not_paid)));
		// The refusal must leave the order in state 4.
		assertEquals(4, live.orderState);

		confirm(ui, R.id.return_money_paid);
		Host.await("return money received", () -> live.moneyReturnState == 1 && !shown(ui, R.id.return_money_paid));

		confirm(ui, R.id.return_back);
		Host.await("on the way back", () -> live.orderState == 5 && shown(ui, R.id.arrive));
		assertFalse(shown(ui, R.id.return_back));

		Host.click(ui, R.id.arrive); // no invoice yet: its binding screen comes first
		InvoiceBindUI bind = Host.awaitScreen(InvoiceBindUI.class);
		assertEquals(5, live.orderState);
		MapView map = ui.findViewById(R.id.order_detail_mapview);
		// While the binding screen is in front, the detail screen's map view is expected to be
		// paused, and resumed once the detail screen is back.
		assertEquals("paused", map.state);
		((EditText) bind.findViewById(R.id.invoice_code)).setText("123456789012");
		ImageView photoView = bind.findViewById(R.id.photo_view);
		// The camera icon's drawable is kept so the wait can detect when the photo replaces it.
		Object camIcon = photoView.getDrawable();
		Host.click(bind, R.id.photo_view);
		Camera.shoot(photo());
		Host.await("the photo shown", () -> photoView.getDrawable() != camIcon);
		Host.click(bind, R.id.btn_confirm);
		Host.awaitScreen(OrderDetailUI.class);
		assertEquals("123456789012", live.invoice);
		assertEquals("resumed", map.state);

		confirm(ui, R.id.arrive);
		Host.await("arrived", () -> live.orderState == 6 && shown(ui, R.id.continue_grab_order));
		assertTrue(shown(ui, R.id.get_off_work));
		assertFalse(shown(ui, R.id.arrive));
		// Arrival is expected to open a dialog whose texts include remind_return_money.
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(ui.getString(R.string.remind_return_money)));

		Host.click(ui, R.id.titlebarButtonL); // closed: its map and route search released
		assertEquals("destroyed", map.state);
		assertFalse(RoutePlanSearch.held.contains(ui));

		String taken = srv.addOrder(order()); // another driver's: its query refused, the detail stays empty
		srv.assignOrder(taken, "13800000018");
		OrderDetailUI empty = (OrderDetailUI) Host.launch(new Intent(Host.app(), OrderDetailUI.class)
				.putExtra("from", OrderDetailUI.FROM_NOTIFICATION).putExtra("orderId", taken));
		// The wait ends once no dialog is showing, which the test takes as the refused query
		// having finished.
		Host.await("the query refused", () -> Host.dialog() == null);
		NewOrderPushJobTest.push(102, "K1", "st", "3", "oprt", "王先生", "oc", "K1"); // a push and the camera menu leave it standing
		Host.await("the push noticed", () -> NewOrderPushJobTest.notification(102) != null);
		// No line logged under the Event tag may contain the detail screen's class name.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Event")) {
			assertFalse(l.msg, l.msg.contains(OrderDetailUI.class.getName()));
		}
		Host.click(empty, R.id.right_menu);
		// The menu tap must neither open another screen nor finish this one.
		assertSame(empty, Host.top());
	}

	static Bitmap photo() {
		// A plain 640×480 light grey bitmap serves as the shot photo.
		Bitmap bmp = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.LTGRAY);
		return bmp;
	}

}
