package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ImageView;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.events.account.CstmInfoRefreshEvent;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** J3: the home screen shows the driver's profile (TDQueryCstm) and balance and points (TDQueryHomeInfo). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	@Test
	public void homeShowsProfileBalanceAndPoints() throws Exception {
		String phone = "13800000041";
		KpServer srv = Host.server();
		srv.setProfile(phone, "王师傅", "皖A12345", "小货车", 3);
		srv.addLedger(phone, 1, "120.5", 1, System.currentTimeMillis());
		srv.addLedger(phone, 5, "20", 1, System.currentTimeMillis());
		srv.setPoints(phone, 50, 35);
		HomeUI home = Host.loginToHome(phone);
		Host.await("the points", () -> Host.text(home, R.id.account_points).equals(home.getString(R.string.some_point, 35)));
		assertEquals(home.getString(R.string.some_money, "100.5"), Host.text(home, R.id.account_balance));
		assertEquals("王师傅", Host.text(home, R.id.driver_name));
		assertEquals("皖A12345", Host.text(home, R.id.plate_no));
		assertEquals("小货车", Host.text(home, R.id.car_type));
		assertEquals(3, ((ImageView) home.findViewById(R.id.driver_level)).getDrawable().getLevel());

		home.finish();
		Host.settle();
		assertFalse("the closed home screen's menu still listens", EventBus.getDefault().hasSubscriberForEvent(CstmInfoRefreshEvent.class));
	}

}
