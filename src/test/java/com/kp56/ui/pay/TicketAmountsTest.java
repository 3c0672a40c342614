package com.kp56.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kp56.d.Host;
import com.kp56.model.account.Ticket;
import com.kp56.model.pay.PayInfo;
import com.talsanex.R;
import com.talsanex.lifecycle.IntentEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The amounts shown for tickets: whole-yuan face values in the list; the fee to pay is price - parValue while a ticket is chosen. */
@RunWith(RobolectricTestRunner.class)
public class TicketAmountsTest {

	@Test
	public void ticketListShowsWholeFaceValuesAndState() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TicketAdapter adapter = new TicketAdapter(a);
		// useFlag 0 is valid, 1 is used and 3 is expired. Face values are cut to whole yuan: "5.9"
		// shows 5元, not 6.
		adapter.addTicketList(Arrays.asList(ticket("20.00", 0), ticket("5.9", 1), ticket("8", 3)));
		ListView parent = new ListView(a);
		View valid = adapter.getView(0, null, parent), used = adapter.getView(1, null, parent), expired = adapter.getView(2, null, parent);
		assertEquals("20元", text(valid, R.id.ticket_par_value));
		assertEquals("2025-01-01", text(valid, R.id.ticket_valid_time));
		assertEquals("2025-02-01", text(valid, R.id.ticket_invalid_time));
		assertEquals("5元", text(used, R.id.ticket_par_value));
		assertEquals("已使用", text(used, R.id.ticket_invalid_time));
		// A used ticket hides its start date and shows 已使用 where the end date goes.
		assertEquals(View.GONE, used.findViewById(R.id.ticket_valid_time).getVisibility());
		assertEquals("已于2025-02-01过期", text(expired, R.id.ticket_invalid_time));
	}

	@Test
	public void payFeeIsPriceLessTheChosenTicket() {
		PayInfo info = new PayInfo();
		info.orderId = "1";
		info.price = "35.5";
		// The intent carries only the hashCode. PayUI looks the PayInfo up in IntentEx by that
		// key.
		IntentEx.put(info.hashCode(), info);
		PayUI pay = Robolectric.buildActivity(PayUI.class, new Intent(Host.app(), PayUI.class).putExtra("payInfo", info.hashCode())).setup().get();
		assertEquals("35.5元", text(pay.getWindow().getDecorView(), R.id.pay_fee));

		Ticket t = ticket("10", 0);
		t.id = "77";
		IntentEx.put(t.hashCode(), t);
		// The chosen ticket comes back by its IntentEx key in the "ticket" extra.
		shadowOf(pay).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ticket", t.hashCode()));
		// The fee is 35.5 - 10 = 25.5. The total stays 35.5, and the ticket id is recorded on the
		// PayInfo.
		assertEquals("25.5元", text(pay.getWindow().getDecorView(), R.id.pay_fee));
		assertEquals("35.5元", text(pay.getWindow().getDecorView(), R.id.total_fee));
		assertEquals("77", info.ticketId);

		// Clearing the flag restores the full fee and nulls ticketId.
		pay.findViewById(R.id.use_ticket_flag).performClick();
		assertEquals("35.5元", text(pay.getWindow().getDecorView(), R.id.pay_fee));
		assertNull(info.ticketId);
	}

	private static Ticket ticket(String parValue, int useFlag) {
		Ticket t = new Ticket();
		t.parValue = parValue;
		t.useFlag = useFlag;
		t.validTime = "2025-01-01";
		t.invalidTime = "2025-02-01";
		return t;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
