/*
 * Opens the supplement screen for an order with no end address, receiver, back trip, money to
 * return or price, and fills in each one. The end address comes from the two registered places,
 * the receiver from a dialog, then a back trip level and 30 yuan to return. After confirming, the
 * order on the server and the reloaded detail must carry these values and the price shown before
 * confirming. Three more orders then check a whole return money shown as given, a back trip the
 * order already has being unticked and repriced, and the back trip row opening nothing once the
 * server is stopped.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PlaceRegistry;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.d.ui.order.SearchAddressUI;
import com.kp56.d.ui.order.SupplementOrderUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** End address (the place nearest the start), receiver, back trip, money to return and price supplemented; a whole return
 * money edited; a back trip the order came with, cancelled, and with the server gone. */
@RunWith(RobolectricTestRunner.class)
public class SupplementOrderJobTest {

	@Test
	public void supplementedFieldsReachTheServerAndTheDetail() throws Exception {
		// Both places are in 合肥; with no keyword the search lists these two, and position 1, 合肥南站,
		// becomes the end address asserted on the server.
		PlaceRegistry.addPlace("合肥", "合肥站", "合肥市瑶海区站前路", 31.885, 117.316);
		PlaceRegistry.addPlace("合肥", "合肥南站", "合肥市包河区", 31.80, 117.29);
		KpServer srv = Host.server();
		String id = SearchAddressJobTest.openSupplement("13800000012");
		SupplementOrderUI ui = Host.awaitScreen(SupplementOrderUI.class);
		Host.await("the car type", () -> OrderDetailJobTest.shown(ui, R.id.return_layout));
		assertFalse("the map's first move sets no end address", OrderDetailJobTest.shown(ui, R.id.end_addr_name));
		MapView map = ui.findViewById(R.id.supplement_order_end_addr_mapview);

		Host.click(ui, R.id.end_addr_layout); // no keyword: the places around the start
		SearchAddressUI search = Host.awaitScreen(SearchAddressUI.class);
		// While SearchAddressUI is in front, the supplement screen's map view is paused; it must
		// be resumed after the pick returns.
		assertEquals("paused", map.state);
		ListView places = ((PullToRefreshListView) search.findViewById(R.id.addr_list)).getRefreshableView();
		Host.await("the places near the start", () -> places.getAdapter().getCount() == 2);
		places.performItemClick(null, 1, 1);
		Host.awaitScreen(SupplementOrderUI.class);
		Host.await("the price", () -> Host.screen().contains("运费"));
		assertEquals("resumed", map.state);

		Host.click(ui, R.id.receiver_layout);
		Dialog d = Host.dialog();
		((EditText) d.findViewById(R.id.et_receiver_name)).setText("李女士");
		((EditText) d.findViewById(R.id.et_receiver_phone)).setText("13900000003");
		d.findViewById(R.id.btn_dialog_confirm).performClick();

		Host.click(ui, R.id.return_layout);
		ListView levels = Host.dialog().findViewById(R.id.listView);
		// Row 1 of the back trip level list is the choice the server later stores as backFlag 1
		// and backLoad 2.
		levels.performItemClick(null, 1, 1);
		Host.await("the price with the back trip", () -> Host.text(ui, R.id.price_detail).contains("="));
		// Worked: a price_detail ending in "=120元" gives "120", and that figure must equal the
		// server's price and the detail's price minus its 元.
		String price = Host.text(ui, R.id.price_detail).replaceAll(".*=(\\d+)元", "$1");

		Host.click(ui, R.id.money_return_layout);
		d = Host.dialog();
		((EditText) d.findViewById(R.id.et_input_return_money)).setText("30");
		d.findViewById(R.id.btn_dialog_confirm_input).performClick();
		// The typed 30 is shown with two decimals, and "30.00" is what the server stores.
		assertEquals("返款30.00元", Host.text(ui, R.id.money_return_view));

		Host.click(ui, R.id.btn_confirm_supplement_order);
		OrderDetailUI detail = Host.awaitScreen(OrderDetailUI.class);
		// The detail reloads the order after the supplement, and waiting for the new receiver name
		// shows the reload is done.
		Host.await("the detail queried again", () -> "李女士".equals(Host.text(detail, R.id.consignee_name)));
		assertEquals("destroyed", map.state); // closed: its map and geocoder released
		assertFalse(GeoCoder.held.contains(ui));
		Order o = srv.order(id);
		assertEquals("合肥南站", o.endAddrName);
		assertEquals("李女士", o.receiverName);
		assertEquals("13900000003", o.receiverPhone);
		assertEquals(1, o.backFlag);
		assertEquals(2, o.backLoad);
		assertEquals(1, o.moneyReturnFlag);
		assertEquals("30.00", o.returnMoney);
		assertEquals(price, o.price);
		assertEquals(price + "元", Host.text(detail, R.id.order_price));

		Order whole = OrderDetailJobTest.order(); // the shipper's money to return: "20", no decimal point
		whole.orderType = Order.TYPE_NORMAL;
		whole.backFlag = whole.backLoad = 0;
		String wholeId = srv.addOrder(whole);
		srv.assignOrder(wholeId, "13800000012");
		// detailWithSupplementRow waits until the supplement row is shown before it is clicked.
		Host.click(SearchAddressJobTest.detailWithSupplementRow(wholeId), R.id.order_detail_supplement_order_layout);
		Host.click(Host.awaitScreen(SupplementOrderUI.class), R.id.money_return_layout);
		// The shipper's "20" appears in the box as given, without ".00" added.
		assertEquals("20", ((EditText) Host.dialog().findViewById(R.id.et_input_return_money)).getText().toString());
		Host.dialog().dismiss();

		String[] ids = new String[2]; // orders that come with a back trip
		for (int i = 0; i < 2; i++) {
			Order b = OrderDetailJobTest.order();
			b.orderType = Order.TYPE_NORMAL;
			b.receiverName = b.receiverPhone = null;
			ids[i] = srv.addOrder(b);
			srv.assignOrder(ids[i], "13800000012");
		}
		Host.click(SearchAddressJobTest.detailWithSupplementRow(ids[0]), R.id.order_detail_supplement_order_layout);
		SupplementOrderUI back = Host.awaitScreen(SupplementOrderUI.class);
		Host.await("the car type", () -> OrderDetailJobTest.shown(back, R.id.return_layout));
		Host.click(back, R.id.is_need_back_check); // cancelled: priced again without it
		Host.await("the price without the back trip", () -> Host.text(back, R.id.price_detail).matches("运费\\d+元"));

		OrderDetailUI second = SearchAddressJobTest.detailWithSupplementRow(ids[1]);
		srv.stop(); // the car type query fails: the back trip row still offered, a tap on it opens nothing
		Host.click(second, R.id.order_detail_supplement_order_layout);
		SupplementOrderUI down = Host.awaitScreen(SupplementOrderUI.class);
		Host.await("the failed car type query", () -> OrderDetailJobTest.shown(down, R.id.return_layout));
		Host.click(down, R.id.return_layout);
		assertNull(Host.dialog());
	}

}
