package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PlaceRegistry;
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

/** J12: end address (the place nearest the start), receiver, back trip, money to return and price supplemented; a whole return money edited. */
@RunWith(RobolectricTestRunner.class)
public class SupplementOrderJobTest {

	@Test
	public void supplementedFieldsReachTheServerAndTheDetail() throws Exception {
		PlaceRegistry.addPlace("合肥", "合肥站", "合肥市瑶海区站前路", 31.885, 117.316);
		PlaceRegistry.addPlace("合肥", "合肥南站", "合肥市包河区", 31.80, 117.29);
		KpServer srv = Host.server();
		String id = SearchAddressJobTest.openSupplement("13800000012");
		SupplementOrderUI ui = Host.awaitScreen(SupplementOrderUI.class);
		Host.await("the car type", () -> OrderDetailJobTest.shown(ui, R.id.return_layout));

		Host.click(ui, R.id.end_addr_layout); // no keyword: the places around the start
		SearchAddressUI search = Host.awaitScreen(SearchAddressUI.class);
		ListView places = ((PullToRefreshListView) search.findViewById(R.id.addr_list)).getRefreshableView();
		Host.await("the places near the start", () -> places.getAdapter().getCount() == 2);
		places.performItemClick(null, 1, 1);
		Host.awaitScreen(SupplementOrderUI.class);
		Host.await("the price", () -> Host.screen().contains("运费"));

		Host.click(ui, R.id.receiver_layout);
		Dialog d = Host.dialog();
		((EditText) d.findViewById(R.id.et_receiver_name)).setText("李女士");
		((EditText) d.findViewById(R.id.et_receiver_phone)).setText("13900000003");
		d.findViewById(R.id.btn_dialog_confirm).performClick();

		Host.click(ui, R.id.return_layout);
		ListView levels = (ListView) Host.dialog().findViewById(R.id.listView);
		levels.performItemClick(null, 1, 1);
		Host.await("the price with the back trip", () -> Host.text(ui, R.id.price_detail).contains("="));
		String price = Host.text(ui, R.id.price_detail).replaceAll(".*=(\\d+)元", "$1");

		Host.click(ui, R.id.money_return_layout);
		d = Host.dialog();
		((EditText) d.findViewById(R.id.et_input_return_money)).setText("30");
		d.findViewById(R.id.btn_dialog_confirm_input).performClick();
		assertEquals("返款30.00元", Host.text(ui, R.id.money_return_view));

		Host.click(ui, R.id.btn_confirm_supplement_order);
		OrderDetailUI detail = Host.awaitScreen(OrderDetailUI.class);
		Host.await("the detail queried again", () -> "李女士".equals(Host.text(detail, R.id.consignee_name)));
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
		String id2 = srv.addOrder(whole);
		srv.assignOrder(id2, "13800000012");
		OrderDetailUI detail2 = (OrderDetailUI) Host.launch(new Intent(Host.app(), OrderDetailUI.class)
				.putExtra("from", OrderDetailUI.FROM_NOTIFICATION).putExtra("orderId", id2));
		Host.await("the supplement row", () -> OrderDetailJobTest.shown(detail2, R.id.order_detail_supplement_order_layout));
		Host.click(detail2, R.id.order_detail_supplement_order_layout);
		Host.click(Host.awaitScreen(SupplementOrderUI.class), R.id.money_return_layout);
		assertEquals("20", ((EditText) Host.dialog().findViewById(R.id.et_input_return_money)).getText().toString());
	}

}
