package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PlaceRegistry;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.d.ui.order.SearchAddressUI;
import com.kp56.d.ui.order.SupplementOrderUI;
import com.kp56.events.LocationEvent;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;
import com.talsanex.location.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The supplement's end address searched by keyword in 合肥, a second page pulled up, a place picked, searched again; its address geocoded. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressJobTest {

	/** An order of the driver's in state 2 without end address and receiver, its supplement screen opened; returns its id. */
	static String openSupplement(String phone) throws Exception {
		KpServer srv = Host.server();
		Host.loginToHome(phone);
		Order o = OrderDetailJobTest.order();
		o.orderType = Order.TYPE_NORMAL;
		// The end address, receiver, return money, back trip and price are cleared, so the
		// supplement screen has them to fill.
		o.endAddrName = o.receiverName = o.receiverPhone = o.returnMoney = null;
		o.endLat = o.endLng = 0;
		o.backFlag = o.backLoad = o.moneyReturnFlag = 0;
		o.price = null;
		String id = srv.addOrder(o);
		srv.assignOrder(id, phone);
		Host.click(detailWithSupplementRow(id), R.id.order_detail_supplement_order_layout);
		return id;
	}

	/** The detail of the driver's order id, opened as its notification opens it, once it offers the supplement row. */
	static OrderDetailUI detailWithSupplementRow(String id) {
		// Opened the way the notification opens it: FROM_NOTIFICATION with the order id.
		OrderDetailUI detail = (OrderDetailUI) Host.launch(new Intent(Host.app(), OrderDetailUI.class)
				.putExtra("from", OrderDetailUI.FROM_NOTIFICATION).putExtra("orderId", id));
		Host.await("the supplement row", () -> OrderDetailJobTest.shown(detail, R.id.order_detail_supplement_order_layout));
		return detail;
	}


	@Test
	public void keywordSearchPagedAndPicked() throws Exception {
		// Place i lies at latitude 31.82 + i × 0.001, so place 13 is at 31.833, the point asserted
		// at the end.
		for (int i = 1; i <= 13; i++) {
			PlaceRegistry.addPlace("合肥", "万达广场" + i + "号门", "合肥市包河区马鞍山路" + i + "号", 31.82 + i * 0.001, 117.30);
		}
		// This place matches the keyword but lies in another city, so the search counts 13, not
		// 14.
		PlaceRegistry.addPlace("南京", "万达广场南京店", "南京市江宁区", 31.95, 118.80);
		openSupplement("13800000013");
		SupplementOrderUI sup = Host.awaitScreen(SupplementOrderUI.class);
		Host.click(sup, R.id.end_addr_layout);
		SearchAddressUI ui = Host.awaitScreen(SearchAddressUI.class);
		PullToRefreshListView list = ui.findViewById(R.id.addr_list);
		ListView lv = list.getRefreshableView();

		((EditText) ui.findViewById(R.id.et_keyword)).setText("万达");
		// Pages hold 10. The pull below brings the remaining 3.
		Host.await("the first page", () -> lv.getAdapter().getCount() == 10);
		Host.pullUp(list);
		Host.await("the second page", () -> lv.getAdapter().getCount() == 13);
		Host.run(2000); // MyApp shows one toast in 2 s
		Host.pullUp(list);
		Host.await("no more", () -> Host.toasted(ui.getString(R.string.no_more_address)));
		assertEquals(13, lv.getAdapter().getCount());

		// Position 12 is the 13th place, 万达广场13号门.
		lv.performItemClick(null, 12, 12);
		Host.awaitScreen(SupplementOrderUI.class);
		assertEquals("万达广场13号门", ((TextView) sup.findViewById(R.id.end_addr_name)).getText().toString());
		assertEquals("合肥市包河区马鞍山路13号", ((TextView) sup.findViewById(R.id.end_addr_detail)).getText().toString());
		Host.await("the price for it", () -> Host.screen().contains("运费"));
		assertEquals("destroyed", ((MapView) ui.findViewById(R.id.search_addr_mapview)).state); // closed: its map and geocoder released
		// Closing the search screen released its map and geocoder.
		assertFalse(GeoCoder.held.contains(ui));

		Host.click(sup, R.id.end_addr_layout); // opened again with the name picked: its result stays, not the places around the map
		SearchAddressUI again = Host.awaitScreen(SearchAddressUI.class);
		ListView found = ((PullToRefreshListView) again.findViewById(R.id.addr_list)).getRefreshableView();
		Host.await("the result", () -> found.getAdapter().getCount() > 0);
		// This waits a little longer, so a later list would have shown. The picked name matches
		// one place only.
		Host.run(300);
		assertEquals(1, found.getAdapter().getCount());

		LocationEvents events = new LocationEvents();
		EventBus.getDefault().register(events);
		// The geocode answer comes back as a LocationEvent of type ON_ADDR_TO_GEO.
		LocationHelper.getInstance().addressToGeo("合肥", "合肥市包河区马鞍山路13号");
		Host.await("the address's point", () -> !events.got.isEmpty());
		EventBus.getDefault().unregister(events);
		assertEquals(LocationEvent.ON_ADDR_TO_GEO, events.got.get(0).type);
		assertEquals(117.30, events.got.get(0).lngLat.longitude, 1e-9);
		assertEquals(31.833, events.got.get(0).lngLat.latitude, 1e-9);
	}

	/** Gets the app's location events. */
	public static class LocationEvents {
		final List<LocationEvent> got = new ArrayList<>();

		public void onEventMainThread(LocationEvent e) {
			got.add(e);
		}
	}
}
