/*
 * Drives the payment screen end to end against the in-process KpServer. A driver logs in, an order
 * priced 100 is assigned to them, and a 20-yuan ticket is fetched from an invite code. PayUI is
 * then opened with a PayInfo passed through IntentEx under its hash code. Choosing the ticket
 * lowers the amount due. Alipay and then WeChat are confirmed, and the test checks that each only
 * asks the server for a pay order and that the order's pay state stays unchanged.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kp56.biz.pay.PayManager;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.model.order.Order;
import com.kp56.model.pay.PayInfo;
import com.kp56.server.KpServer;
import com.kp56.ui.pay.PayUI;
import com.kp56.ui.pay.TicketSelectUI;
import com.talsanex.lifecycle.IntentEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** PayUI with its PayInfo, a ticket chosen in TicketSelectUI, then Alipay and WeChat, which never report paid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

	@Test
	public void ticketChosenThenNothingIsPaid() throws Exception {
		String phone = "13800000030";
		KpServer srv = Host.server();
		Host.loginToHome(phone);
		Order o = new Order();
		o.startAddrName = "深圳北站";
		o.endAddrName = "宝安机场";
		o.price = "100";
		String orderId = srv.addOrder(o);
		srv.assignOrder(orderId, phone);
		srv.addInviteCode("K30", "20");
		PayManager.getInstance().getTicket("K30");
		// The ticket has to be held before PayUI asks for usable tickets, so the test waits until
		// the server has seen the TGetTicket call.
		Host.await("the ticket", () -> srv.calls().contains("TGetTicket"));

		PayInfo info = new PayInfo();
		info.orderId = orderId;
		info.price = "100";
		info.biz = 1;
		// PayUI finds its PayInfo in the IntentEx registry by the int in the "payInfo" extra, so
		// the same hashCode is used both to store it here and as the extra below.
		IntentEx.put(info.hashCode(), info);
		PayUI pay = (PayUI) Host.launch(new Intent(Host.app(), PayUI.class).putExtra("payInfo", info.hashCode()));
		assertEquals("100元", Host.text(pay, R.id.total_fee));
		assertEquals("100元", Host.text(pay, R.id.pay_fee));

		Host.click(pay, R.id.ticket_layout);
		TicketSelectUI select = Host.awaitScreen(TicketSelectUI.class);
		ListView list = ((PullToRefreshListView) select.findViewById(R.id.list_view_ticket_select)).getRefreshableView();
		// Exactly one usable entry is expected: the ticket fetched from K30 is the only one this
		// driver holds.
		Host.await("the usable ticket", () -> list.getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Host.awaitScreen(PayUI.class);
		// Worked number: 100 minus the 20-yuan ticket leaves 80 to pay, while total_fee above
		// stays at 100.
		assertEquals("80元", Host.text(pay, R.id.pay_fee));
		assertEquals("代金券 20元", Host.text(pay, R.id.use_ticket_title));

		Host.click(pay, R.id.confirm_btn);
		Host.await("the Alipay order", () -> srv.calls().contains("TPayInfo"));
		// Half a second of looper time passes after the Alipay order request, and the screen must
		// still be open because no payment result arrives.
		Host.run(500);
		assertFalse(pay.isFinishing());

		Host.click(pay, R.id.wx_pay);
		Host.click(pay, R.id.confirm_btn);
		// With no WeChat package installed, confirming shows a not-installed dialog rather than
		// requesting a second pay order.
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("您尚未安装微信"));
		Host.dialog().findViewById(R.id.btn_dialog_confirm).performClick();
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		// A package named com.tencent.mm in the shadow package manager lets the next confirm go on
		// to the WeChat order.
		shadowOf(pay.getPackageManager()).installPackage(wx);
		Host.click(pay, R.id.confirm_btn);
		// The calls are counted with frequency because the Alipay attempt already left one
		// TPayInfo call, so the WeChat order makes two.
		Host.await("the WeChat order", () -> Collections.frequency(srv.calls(), "TPayInfo") == 2);
		Host.run(500);
		assertTrue(Host.top() == pay && !pay.isFinishing());
		List<String> calls = srv.calls();
		// The call list is the assertion message, so a failure shows every call that was made.
		assertFalse(calls.toString(), calls.contains("TPayNotify") || calls.contains("TPaidConfirm") || calls.contains("TQueryWxPayResult"));
		assertEquals(0, srv.order(orderId).payState);
	}

}
