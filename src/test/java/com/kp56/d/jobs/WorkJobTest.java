/*
 * Logs a driver in, enables GPS with a simulated fix, then presses start-work three times: once to
 * go on work, once while an assigned order is unfinished, and once after the sender cancels that
 * order. Each press is checked on both sides: the server's work state and stored location,
 * WorkCenter's on-work flag, and the CoreService actions collected by services(). The steps depend
 * on their order because services() empties the started-service queue each time it is called.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.service.CoreService;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.order.GrabOrderUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** On work (GPS on) starts the core service and the position reports; an unfinished order (128) keeps the driver on work. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobTest {

	@Test
	public void goOnWorkThenOffOnlyWhenNoOrderIsUnfinished() throws Exception {
		String phone = "13800000051";
		KpServer srv = Host.server();
		HomeUI home = Host.loginToHome(phone);
		LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// GPS must be enabled and a fix simulated before the click, because the test expects going
		// on work to report this position to the server.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.82);
		fix.setLongitude(117.23);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// Empties the queue of service starts made during login, so the later onwork check sees
		// only starts caused by the button.
		services();

		Host.click(home, R.id.btn_start_work);
		GrabOrderUI grab = Host.awaitScreen(GrabOrderUI.class);
		// The server's work state is expected to be 1 while on work; it becomes 2 once the driver
		// is off work.
		assertEquals(1, srv.workState(phone));
		assertTrue(WorkCenter.getInstance().isOnWork());
		assertTrue(services().contains("onwork"));
		// Awaited rather than asserted at once, because the position is expected to arrive some
		// time after going on work.
		Host.await("the position reported", () -> srv.location(phone) != null);
		// Index 1 of the stored pair holds the latitude; the 0.01 delta accepts any value close to
		// 31.82.
		assertEquals(31.82, srv.location(phone)[1], 0.01);

		Order o = new Order();
		o.startAddrName = "合肥站";
		String id = srv.addOrder(o);
		srv.assignOrder(id, phone); // state 2: grabbed, unfinished
		// The left title-bar button leaves GrabOrderUI, so the next click lands on HomeUI's
		// start-work button.
		Host.click(grab, R.id.titlebarButtonL);
		Host.awaitScreen(HomeUI.class);
		Host.run(2000); // MyApp shows one toast in 2 s
		Host.click(home, R.id.btn_start_work);
		// The refusal is expected as a toast containing the unfinished text, and the state and the
		// flag stay at on work.
		Host.await("the refusal", () -> Host.toast().contains("未完成"));
		assertTrue(WorkCenter.getInstance().isOnWork());
		assertEquals(1, srv.workState(phone));

		srv.senderOp(id, 102, null); // the sender cancels it
		Host.click(home, R.id.btn_start_work);
		// Both the server state and WorkCenter must turn to off work before the check goes on.
		Host.await("off work", () -> srv.workState(phone) == 2 && !WorkCenter.getInstance().isOnWork());
		assertTrue(services().contains("offwork"));
	}

	/** Actions of the CoreService starts since the last call. */
	private static List<String> services() {
		List<String> l = new ArrayList<>();
		Intent i;
		// Pops started intents until none are left, and asserts that each one targets CoreService.
		while ((i = shadowOf(Host.app()).getNextStartedService()) != null) {
			assertEquals(CoreService.class.getName(), i.getComponent().getClassName());
			l.add(i.getAction());
		}
		return l;
	}
}
