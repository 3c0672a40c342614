package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.settings.AboutUI;
import com.kp56.d.ui.settings.AdviceUI;
import com.kp56.server.KpServer;
import com.talsanex.ui.WebUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The about page (version, service call, notice for use) and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

	@Test
	public void aboutPageAndFeedback() throws Exception {
		KpServer srv = Host.server();
		HomeUI home = Host.loginToHome("13800000023");
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_about_us);
		AboutUI about = Host.awaitScreen(AboutUI.class);
		assertEquals("酷运司机 V1.0.3", ((TextView) about.findViewById(R.id.version_name)).getText().toString());

		Host.click(about, R.id.btn_call_service);
		// The dial intent targets no activity of this app, so Host records it as the latest intent
		// sent outside.
		Intent dial = Host.outside.get(Host.outside.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		Host.click(about, R.id.notice_for_use);
		WebUI web = Host.awaitScreen(WebUI.class);
		assertTrue(Host.texts(web.getWindow().getDecorView()).contains("使用须知"));
		assertEquals("https://127.0.0.1:18056/app/drivernotice.jsp", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		// Back finishes WebUI; Host settles this during the next await, which brings AboutUI back
		// to the front.
		web.onBackPressed();

		Host.click(Host.awaitScreen(AboutUI.class), R.id.advice_for_coolclient);
		AdviceUI advice = Host.awaitScreen(AdviceUI.class);
		TextView counter = advice.findViewById(R.id.advice_content_remind);
		assertEquals("还可输入250/250字", counter.getText().toString());
		Host.run(2000); // MyApp drops a toast within 2 s of the last one (login's one-time password one)
		Host.click(advice, R.id.btn_submit_advice);
		assertTrue(Host.texts(ShadowToast.getLatestToast().getView()).contains("请输入您的意见"));
		// The app refuses the empty submit, so nothing reaches the server.
		assertTrue(srv.opinions().isEmpty());

		((EditText) advice.findViewById(R.id.advice_content)).append("夜里派单太少"); // as the keyboard types: into the same text
		// Six characters were typed, so 250 − 6 = 244 remain.
		assertEquals("还可输入244/250字", counter.getText().toString());
		Host.click(advice, R.id.btn_submit_advice);
		// A successful submit closes the feedback page and returns to the about page.
		Host.awaitScreen(AboutUI.class);
		assertEquals("夜里派单太少", srv.opinions().get(0).opinion);
	}
}
