/*
 * Drives the OrderCenter singleton through EventBus posts and direct calls, then reads its
 * grabbable list through ids() as space-separated ids. order builds a minimal order with an id and
 * a creation time. sync wraps a status, a comma-separated id list and new orders into a sync
 * event. push decodes relaxed JSON into push events through Gson's lenient parsing. The singleton
 * keeps its state between tests, so each test starts from an emptied list.
 */
package com.kp56.d.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.kp56.d.events.order.GrabOrderEvent;
import com.kp56.d.events.order.NewOrderEvent;
import com.kp56.d.events.order.SyncCanGrabOrderEvent;
import com.kp56.d.events.push.PushEventMoneyChange;
import com.kp56.d.events.push.PushEventPriceChange;
import com.kp56.d.net.order.GrabOrderResponse;
import com.kp56.d.net.order.SyncCanGrabOrderResponse;
import com.kp56.events.push.PushEventOrderState;
import com.kp56.model.order.Order;
import com.kp56.net.NetErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** OrderCenter's rules: keeping, sorting and dropping grabbable orders; grab results; pushes on held orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderCenterTest {
	private final OrderCenter center = OrderCenter.getInstance();

	@Before
	public void emptyList() {
		// A successful sync with no ids keeps nothing, so the list starts empty.
		post(sync(0, null));
	}

	@Test
	public void newOrdersAreSortedNewestFirstAndSyncKeepsDropsAndAdds() {
		post(new NewOrderEvent(0, order("a", 100)));
		post(new NewOrderEvent(0, order("b", 300)));
		post(new NewOrderEvent(0, order("c", 200)));
		post(new NewOrderEvent(0, order("a", 999))); // duplicate id: ignored
		post(new NewOrderEvent(NetErrorCode.NETWORK_ERROR, null)); // failed query
		// Orders are sorted by createTime descending: b 300, c 200, a 100. The duplicate a keeps
		// its first createTime, as the next line checks.
		assertEquals("b c a", ids());
		assertEquals(100, center.getCanGrabOrders().get(2).createTime);

		// Ids "a,b" keep a and b and drop c. d goes in front although its createTime is 1, so
		// synced additions are not sorted by time. The a inside the orders is not added twice.
		post(sync(0, "a,b", order("d", 1), order("a", 1))); // c dropped, d added on top, a not again
		assertEquals("d b a", ids());
		post(sync(1, "", order("e", 1))); // a failed answer changes nothing
		assertEquals("d b a", ids());
		post(sync(0, "", order("e", 1))); // nothing kept
		assertEquals("e", ids());
		post(sync(0, null));
		assertEquals("", ids());
	}

	@Test
	public void grabResultsMoveOrDropTheOrder() {
		post(new NewOrderEvent(0, order("g1", 1)));
		post(new NewOrderEvent(0, order("g2", 2)));
		post(new NewOrderEvent(0, order("g3", 3)));

		center.onGrabing(center.getCanGrabOrders().get(0));
		center.onGrabResult(new GrabOrderEvent("g3", NetErrorCode.NETWORK_ERROR)); // network error: nothing changes
		assertEquals("g3 g2 g1", ids());

		center.onGrabing(center.getCanGrabOrders().get(0));
		center.onGrabResult(new GrabOrderEvent("g3", GrabOrderEvent.GRABED_BY_OTHER)); // taken by another
		assertEquals("g2 g1", ids());
		assertNull(center.getOrder("g3"));
		// When another driver takes the order, it leaves the list and the lookup, and the order
		// being grabbed is cleared.
		assertNull(center.getGrabingOrder());

		// Index 1 of "g2 g1" is g1.
		center.onGrabing(center.getCanGrabOrders().get(1));
		GrabOrderResponse ok = new GrabOrderResponse();
		ok.orderState = 2;
		center.onGrabResult(new GrabOrderEvent("g1", ok));
		assertEquals("", ids()); // the whole list is cleared
		// A successful grab empties the list but keeps the grabbed order, with orderState taken
		// from the response.
		assertEquals(2, center.getOrder("g1").orderState);

		Order assigned = order("as", 1);
		assigned.assign = 1;
		post(new NewOrderEvent(0, assigned));
		// An order with assign set is held, as the same instance, instead of joining the grabbable
		// list.
		assertEquals("", ids());
		assertTrue(center.getOrder("as") == assigned);
	}

	@Test
	public void pushesUpdateTheHeldOrder() {
		Order o = order("p1", 1);
		o.orderState = 2;
		o.price = "80";
		center.putOrder(o);

		post(push(PushEventOrderState.class, "{op:104,id:'p1',st:4,pst:2,rmst:1}"));
		assertEquals(Arrays.asList(4, 2, 1), Arrays.asList(o.orderState, o.payState, o.moneyReturnState));
		post(push(PushEventOrderState.class, "{op:108,id:'p1',st:9,sn:5,en:4}")); // evaluation only
		// Op 108 set both counts but left orderState at 4, ignoring st 9.
		assertEquals(Arrays.asList(4, 5, 4), Arrays.asList(o.orderState, o.serviceNum, o.efficiencyNum));
		post(push(PushEventPriceChange.class, "{op:103,id:'p1',prc:'120',opr:'80'}"));
		post(push(PushEventMoneyChange.class, "{op:106,id:'p1',prc:'30',opr:'20'}"));
		assertEquals(Arrays.asList("120", "30"), Arrays.asList(o.price, o.returnMoney));
		// The price push writes prc into price and the money push writes prc into returnMoney;
		// neither touches the three states.
		assertEquals(Arrays.asList(4, 2, 1), Arrays.asList(o.orderState, o.payState, o.moneyReturnState));
	}

	private static Order order(String id, long createTime) {
		Order o = new Order();
		o.orderId = id;
		o.createTime = createTime;
		o.startAddr = "合肥";
		return o;
	}

	private static SyncCanGrabOrderEvent sync(int status, String ids, Order... orders) {
		SyncCanGrabOrderResponse r = new SyncCanGrabOrderResponse();
		r.status = status;
		r.ids = ids;
		r.orders = new ArrayList<Order>(Arrays.asList(orders));
		return new SyncCanGrabOrderEvent(r);
	}

	private static <T> T push(Class<T> c, String json) {
		return new Gson().fromJson(json, c);
	}

	private static void post(Object event) {
		EventBus.getDefault().post(event);
	}

	private String ids() {
		List<String> l = new ArrayList<String>();
		for (Order o : center.getCanGrabOrders()) {
			l.add(o.orderId);
		}
		return String.join(" ", l);
	}
}
