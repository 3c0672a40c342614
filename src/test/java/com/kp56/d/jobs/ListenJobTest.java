/*
 * Logs in, then taps the home screen's listen switch twice. After each tap it waits until the
 * server's listen value for the phone and WorkCenter's local flag agree: first 1 and true, then 0
 * and false.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertFalse;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.ui.HomeUI;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The listening switch on the home screen turns order listening on and off at the server (TDListen). */
@RunWith(RobolectricTestRunner.class)
public class ListenJobTest {

	@Test
	public void switchTurnsListeningOnAndOff() throws Exception {
		String phone = "13800000061";
		KpServer srv = Host.server();
		HomeUI home = Host.loginToHome(phone);
		// Listening is off right after login, so the first tap means on.
		assertFalse(WorkCenter.getInstance().isListen());
		Host.click(home, R.id.swt_listen_order);
		Host.await("listening on", () -> srv.listen(phone) == 1 && WorkCenter.getInstance().isListen());
		Host.click(home, R.id.swt_listen_order);
		Host.await("listening off", () -> srv.listen(phone) == 0 && !WorkCenter.getInstance().isListen());
	}
}
