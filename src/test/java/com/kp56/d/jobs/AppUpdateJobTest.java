package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.settings.AboutUI;
import com.kp56.server.KpServer;
import com.talsanex.ui.widget.NewVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The home screen's automatic update check and the about page's check by hand (installed versionCode 3). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {

	/**
	 * Waits until the dialog on top is a NewVersionDialog whose text contains memo, such as the
	 * version name "1.0.4".
	 */
	static Dialog awaitVersionDialog(String memo) {
		Host.await("the new-version dialog", () -> Host.dialog() instanceof NewVersionDialog && Host.texts(Host.dialog().getWindow().getDecorView()).contains(memo));
		return Host.dialog();
	}

	@Test
	public void newerVersionOffersTheDownloadAndTheSameVersionIsNewest() throws Exception {
		KpServer srv = Host.server();
		// versionCode 4 is above the installed 3, so the home screen's check offers it.
		srv.setAppVersion(4, "1.0.4", 0, new byte[] { 1 });
		HomeUI home = Host.loginToHome("13800000022");
		awaitVersionDialog("1.0.4").findViewById(R.id.btn_dialog_confirm).performClick();
		Host.run(100);
		// The confirm hands the download to the system as a VIEW intent, the last one sent outside
		// the app.
		Intent view = Host.outside.get(Host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://127.0.0.1:18056/down.do", view.getDataString());

		// The same versionCode as the installed 3: no dialog, only the newest-version toast.
		srv.setAppVersion(3, "1.0.3", 0, null);
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_about_us);
		AboutUI about = Host.awaitScreen(AboutUI.class);
		Host.run(2000); // MyApp drops a toast within 2 s of the last one (login's one-time password one)
		Host.click(about, R.id.check_update);
		Host.await("the already-newest toast", () -> ShadowToast.getLatestToast() != null
				&& Host.texts(ShadowToast.getLatestToast().getView()).contains(about.getString(R.string.current_version_is_newest)));

		// The same flag set to 1 makes the update forced, so the dialog hides its cancel button.
		srv.setAppVersion(5, "1.0.5", 1, null);
		Host.click(about, R.id.check_update);
		Dialog d = awaitVersionDialog("1.0.5");
		assertTrue("a forced update can't be put off", d.findViewById(R.id.btn_dialog_cancel).getVisibility() != View.VISIBLE);

		// Counts taken before the late answer, to compare against once it lands.
		long offers = offers();
		int checks = Collections.frequency(srv.calls(), "TQueryAppVersion");
		synchronized (srv) { // the home screen's check answered late: the system has closed the app's screens by then
			about.finish();
			home.finish();
			Host.settle();
			// The new home screen starts a check whose answer the lock holds back; it is finished
			// before that answer can arrive.
			Host.launch(HomeUI.class).finish();
			Host.settle();
		}
		Host.await("the check answered", () -> Collections.frequency(srv.calls(), "TQueryAppVersion") > checks);
		// Gives a dialog from the late answer time to show before the count is compared.
		Host.run(500);
		assertEquals("no offer without a screen to stand on", offers, offers());
	}

	static long offers() {
		return ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof NewVersionDialog).count();
	}
}
