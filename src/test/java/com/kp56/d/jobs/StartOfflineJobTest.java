package com.kp56.d.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.kp56.d.Host;
import com.kp56.d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start without a network: the launcher says so (start_without_network) instead of going on. */
@RunWith(RobolectricTestRunner.class)
public class StartOfflineJobTest {

	@Test
	public void noNetworkShowsTheNoNetworkDialog() {
		Host.await("the first start", () -> Host.app().isAppKeyDataInited);
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StartJobTest.restart();
		Host.await("a dialog", () -> Host.dialog() != null);
		assertTrue(Host.screen(), Host.texts(Host.dialog().getWindow().getDecorView()).contains(Host.app().getString(R.string.start_without_network)));
	}
}
