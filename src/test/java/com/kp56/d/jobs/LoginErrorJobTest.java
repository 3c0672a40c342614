/*
 * Goes from boot to the login form and submits a phone number with a wrong password, then waits
 * for the server's error toast. It then submits a phone number that is too short, which the form
 * rejects with the invalid_phonenum message. After both attempts the session must still be logged
 * out and the login screen still on top.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.BootUI;
import com.kp56.d.ui.LoginUI;
import com.kp56.d.ui.guide.GuideUI;
import com.kp56.net.KpSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login's error branches: a wrong password gets the server's message, a wrong phone number the form's. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorJobTest {

	@Test
	public void wrongPasswordAndWrongPhoneAreToldAndKeepTheLoginScreen() throws Exception {
		Host.server();
		Host.launch(BootUI.class);
		Host.click(Host.awaitScreen(GuideUI.class), R.id.guide_start);
		LoginUI login = Host.awaitScreen(LoginUI.class);
		((EditText) login.findViewById(R.id.login_phonenum)).setText("13800000021");
		((EditText) login.findViewById(R.id.login_password)).setText("000000");
		Host.click(login, R.id.btn_login);
		Host.await("the server's answer", () -> Host.toast().contains("验证码错误"));

		// Without this pause the second toast would not be shown, and the check below would read
		// the first one.
		Host.run(2000); // MyApp shows one toast per 2 s
		((EditText) login.findViewById(R.id.login_phonenum)).setText("1380000");
		Host.click(login, R.id.btn_login);
		// The toast text is trimmed before being compared with the string resource.
		assertEquals(login.getString(R.string.invalid_phonenum), Host.toast().trim());
		assertFalse(KpSession.getInstance().isLoggedIn());
		assertEquals(login, Host.top());
	}

}
