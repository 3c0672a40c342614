/*
 * Builds orders from a state, a back-trip flag, a pay state and a money-return state, stores each
 * one in OrderCenter under a new id, and opens OrderDetailUI with the id in the intent. actions()
 * lists, in ACTIONS order, the resource names of the action views left visible, and each test
 * compares that string; the second test reads the price text instead.
 */
package com.kp56.d.ui.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kp56.d.R;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.model.order.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The actions and the price the detail screen offers for an order, opened as the unfinished-orders list opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailUITest {
	/**
	 * This order fixes the order of the names in every expected string, so an added id must also
	 * be placed in those strings.
	 */
	private static final int[] ACTIONS = { R.id.order_detail_supplement_order_layout, R.id.booking_confirm_btn, R.id.loading_car,
			R.id.return_back, R.id.arrive, R.id.return_money_paid, R.id.order_paid, R.id.continue_grab_order, R.id.get_off_work };
	/**
	 * Shared by both tests, so every opened screen gets its own id.
	 */
	private static int seq;

	private static OrderDetailUI open(Order o) {
		// The pre-increment gives "T1" to the first order.
		o.orderId = "T" + ++seq;
		// The order must be stored before the activity starts, because the intent carries only its
		// id.
		OrderCenter.getInstance().putOrder(o);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailUI.class).putExtra("from", OrderDetailUI.FROM_RECORD_UNCOMPLETED)
				.putExtra("orderId", o.orderId);
		return Robolectric.buildActivity(OrderDetailUI.class, i).setup().get();
	}

	/** The names of the actions shown. */
	private static String actions(Order o) {
		OrderDetailUI ui = open(o);
		StringBuilder sb = new StringBuilder();
		for (int id : ACTIONS) {
			if (ui.findViewById(id).getVisibility() == View.VISIBLE) {
				// The id is turned into its entry name, for example R.id.arrive into "arrive",
				// with a space only between names.
				sb.append(sb.length() > 0 ? " " : "").append(ui.getResources().getResourceEntryName(id));
			}
		}
		return sb.toString();
	}

	/** A complete order: end address, receiver, back trip and money to return. */
	private static Order order(int state, int backFlag, int payState, int moneyReturnState) {
		Order o = new Order();
		o.orderState = state;
		o.endAddrName = "合肥南站";
		o.receiverName = "李女士";
		o.backFlag = backFlag;
		// Every order has 20 to return, so in these cases only the state and moneyReturnState
		// decide whether return_money_paid shows.
		o.moneyReturnFlag = 1;
		o.returnMoney = "20";
		o.payState = payState;
		o.moneyReturnState = moneyReturnState;
		o.price = "100";
		return o;
	}

	@Test
	public void actionsFollowTheOrderState() {
		Order booking = order(2, 1, 0, 0);
		// Same flags as the next case, but a booking with carriageFlag 0 shows booking_confirm_btn
		// where the plain order shows loading_car.
		booking.orderType = Order.TYPE_BOOKING;
		booking.carriageFlag = 0;
		assertEquals("booking_confirm_btn order_paid", actions(booking));
		assertEquals("loading_car order_paid", actions(order(2, 1, 0, 0)));
		// A missing receiver, like a missing end address below, brings up the supplement layout;
		// payState 2 here also hides order_paid.
		Order noReceiver = order(2, 1, 2, 0);
		noReceiver.receiverName = null;
		assertEquals("order_detail_supplement_order_layout loading_car", actions(noReceiver));
		Order noEnd = order(2, 1, 0, 0);
		noEnd.endAddrName = null;
		assertEquals("order_detail_supplement_order_layout loading_car", actions(noEnd));
		assertEquals("return_back return_money_paid order_paid", actions(order(4, 1, 0, 0)));
		assertEquals("arrive order_paid", actions(order(4, 0, 0, 1)));
		assertEquals("arrive return_money_paid", actions(order(4, 0, 2, 0)));
		assertEquals("arrive", actions(order(5, 1, 2, 1)));
		// States 6 and 3 give the same two actions, whatever the flags are.
		assertEquals("continue_grab_order get_off_work", actions(order(6, 1, 2, 2)));
		assertEquals("continue_grab_order get_off_work", actions(order(3, 0, 0, 0)));
	}

	@Test
	public void priceShownAsStandardAmountAllowanceOrDiscussed() {
		// Each row is price, allowance, expected text; unlike the grab list, a positive amount
		// keeps its allowance, so 100 with 5 gives "100元 +5元补贴".
		String[][] cases = { { null, null, "标准价" }, { "0", null, "标准价" }, { null, "5", "标准价 +5元补贴" }, { "100", null, "100元" },
				{ "100", "5", "100元 +5元补贴" }, { "-1", null, "议价" } };
		for (String[] c : cases) {
			Order o = order(2, 1, 0, 0);
			// Only the price and the allowance change; the rest comes from the order(2, 1, 0, 0)
			// base.
			o.price = c[0];
			o.allowance = c[1];
			assertEquals(c[2], ((TextView) open(o).findViewById(R.id.order_price)).getText().toString());
		}
	}
}
