/*
 * Sets a points balance for the phone on the server, opens the points mall from the home menu, and
 * waits for the current-points line. It then breaks the session token and queries again, checking
 * that the refused answer leaves the shown balance unchanged. Finally it opens the how-to page and
 * checks the url and title extras passed to WebUI.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.kp56.cfg.ServerConfigs;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.settings.MallUI;
import com.kp56.net.KpSession;
import com.kp56.server.KpServer;
import com.talsanex.ui.WebUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points balance from the server, and the how-to-gain-points page. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

	@Test
	public void pointsAndHowToPage() throws Exception {
		String phone = "13800000019";
		KpServer srv = Host.server();
		// Of the two values given, the screen is expected to show the second one, 230.
		srv.setPoints(phone, 500, 230);
		HomeUI home = Host.loginToHome(phone);
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_points_mall);
		MallUI ui = Host.awaitScreen(MallUI.class);
		TextView points = ui.findViewById(R.id.mall_current_points);
		Host.await("the points", () -> "当前积分：230".equals(points.getText().toString()));

		KpSession.getInstance().getOnlineAccount().token = "expired";
		ui.queryPoints();
		// The wait ends once TDQueryPoint sits at two different positions in the call log, meaning
		// the second query reached the server.
		Host.await("the refused query", () -> srv.calls().lastIndexOf("TDQueryPoint") > srv.calls().indexOf("TDQueryPoint"));
		// Gives the refused answer 300 ms to be handled before checking that the text has not
		// changed.
		Host.run(300);
		assertEquals("a refused query is no balance", "当前积分：230", points.getText().toString());

		Host.click(ui, R.id.how_to_gain_points_layout);
		WebUI web = Host.awaitScreen(WebUI.class);
		assertEquals(ServerConfigs.WEB_URL + "driverpoint.jsp", web.getIntent().getStringExtra("url"));
		assertEquals(ui.getString(R.string.how_to_gain_points), web.getIntent().getStringExtra("title"));
	}
}
