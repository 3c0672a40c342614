/*
 * Seeds the test server with two orders, sets a GPS last-known location through the shadow
 * LocationManager, and starts work. It then checks that the server stored that fix and that the
 * grab list shows both orders. Next it adds an order, applies op 102 to one, moves the fix, and
 * advances the main looper so the next report fires. It checks that the list and the stored
 * location follow. The order, fix and list helpers are reused by other tests in this package.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.order.GrabOrderUI;
import com.kp56.model.order.Order;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** On work, the device's fix is reported (TDReportLoc) and the answer's sync list keeps, drops and adds grab orders. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kp56.d.biz.loc") // its clock is the device's (Robolectric's) clock
public class LocationReportJobTest {

	@Test
	public void reportsTheFixAndTheGrabListFollowsTheServer() throws Exception {
		KpServer srv = Host.server();
		// Only this order's id is kept, so it can be acted on in the second phase.
		String cancelled = srv.addOrder(order("合肥南站"));
		srv.addOrder(order("滨湖会展"));
		HomeUI home = Host.loginToHome("13800000006");
		// Set before tapping start work, so the first stored location can be expected to equal
		// these coordinates.
		fix(117.2272, 31.8206);
		Host.click(home, R.id.btn_start_work);
		GrabOrderUI grab = Host.awaitScreen(GrabOrderUI.class);
		Host.await("orders listed", () -> list(grab).contains("合肥南站") && list(grab).contains("滨湖会展"));
		assertArrayEquals(new double[] { 117.2272, 31.8206 }, srv.location("13800000006"), 1e-9);

		srv.addOrder(order("包河万达"));
		// After this operation with no value, the order's start name must disappear from the list
		// while the other seeded order stays.
		srv.senderOp(cancelled, 102, null);
		fix(117.30, 31.79);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // the next report is due
		Host.await("the new order listed", () -> list(grab).contains("包河万达"));
		assertFalse(list(grab).contains("合肥南站"));
		assertTrue(list(grab).contains("滨湖会展"));
		assertArrayEquals(new double[] { 117.30, 31.79 }, srv.location("13800000006"), 1e-9);
	}

	/**
	 * Builds a minimal order whose start point and price are fixed. Only the address name varies,
	 * and that name is what list results are searched for.
	 */
	static Order order(String start) {
		Order o = new Order();
		o.startAddrName = start;
		o.startAddr = "合肥市" + start;
		o.startLng = 117.28;
		o.startLat = 31.86;
		o.price = "80";
		o.senderName = "王先生";
		o.senderPhone = "13900000000";
		return o;
	}

	/**
	 * Enables the GPS provider and sets its last known location, stamped with the current
	 * wall-clock time. It does not post an update, so the app only sees it when it next reads the
	 * last known location.
	 */
	static void fix(double lng, double lat) {
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lng);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/**
	 * Concatenates the texts under the grab list view, so the checks are substring matches on
	 * names.
	 */
	static String list(GrabOrderUI ui) {
		return Host.texts(ui.findViewById(R.id.grab_order_list));
	}
}
