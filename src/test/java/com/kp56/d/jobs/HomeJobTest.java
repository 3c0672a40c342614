/*
 * Checks that the home screen shows the driver's name, plate, car type and level from the profile.
 * It also shows the balance and points from the seeded ledger and points. A later query that fails
 * because the session was taken over elsewhere leaves both figures as they were. Closing home must
 * remove its menu's subscriber for customer-info refresh events.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.account.FortuneUI;
import com.kp56.events.account.CstmInfoRefreshEvent;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** The home screen shows the driver's profile (TDQueryCstm) and balance and points (TDQueryHomeInfo); a failed query changes none. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	@Test
	public void homeShowsProfileBalanceAndPoints() throws Exception {
		String phone = "13800000041";
		KpServer srv = Host.server();
		srv.setProfile(phone, "王师傅", "皖A12345", "小货车", 3);
		srv.addLedger(phone, 1, "120.5", 1, System.currentTimeMillis());
		// The balance shown is 120.5 minus this 20, that is 100.5.
		srv.addLedger(phone, 5, "20", 1, System.currentTimeMillis());
		// Of the two point values, 35 is the one home shows.
		srv.setPoints(phone, 50, 35);
		HomeUI home = Host.loginToHome(phone);
		// Waiting for the points first, then reading the other figures.
		Host.await("the points", () -> Host.text(home, R.id.account_points).equals(home.getString(R.string.some_point, 35)));
		assertEquals(home.getString(R.string.some_money, "100.5"), Host.text(home, R.id.account_balance));
		assertEquals("王师傅", Host.text(home, R.id.driver_name));
		assertEquals("皖A12345", Host.text(home, R.id.plate_no));
		assertEquals("小货车", Host.text(home, R.id.car_type));
		assertEquals(3, ((ImageView) home.findViewById(R.id.driver_level)).getDrawable().getLevel());

		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_personal_fortune);
		FortuneUI fortune = Host.awaitScreen(FortuneUI.class);
		Host.await("the wealth", () -> Host.text(fortune, R.id.account_balance).length() > 0);
		KickedJobTest.loginElsewhere(phone); // this device's calls fail now (105)
		Host.click(fortune, R.id.titlebarButtonL); // back home, which asks for balance and points again
		Host.await("the kicked dialog", () -> Host.dialog() != null);
		assertTrue(Host.screen(), Host.texts(Host.dialog().getWindow().getDecorView()).contains(home.getString(R.string.kicked_hint)));
		// Both figures keep what the earlier query showed.
		assertEquals(home.getString(R.string.some_money, "100.5"), Host.text(home, R.id.account_balance));
		assertEquals(home.getString(R.string.some_point, 35), Host.text(home, R.id.account_points));

		home.finish();
		// Lets the finish run its lifecycle, so its unregistering is done before the check.
		Host.settle();
		assertFalse("the closed home screen's menu still listens", EventBus.getDefault().hasSubscriberForEvent(CstmInfoRefreshEvent.class));
	}

}
