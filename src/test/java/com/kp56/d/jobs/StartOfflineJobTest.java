/*
 * Restarts the app with no active network after an account phone was saved and the first-open flag
 * cleared. The launcher must show a dialog with the start_without_network text, and the saved
 * phone and the cleared first-open state must still read back.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.kp56.biz.usage.UsageHelper;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.model.account.Account;
import com.kp56.net.KpSession;
import com.talsanex.utils.storage.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start without a network: the launcher says so (start_without_network) instead of going on; what earlier runs saved is loaded. */
@RunWith(RobolectricTestRunner.class)
public class StartOfflineJobTest {

	@Test
	public void noNetworkShowsTheNoNetworkDialog() {
		// The saved values are written only once the first start has finished, the same
		// precondition StartJobTest.restart waits on.
		Host.await("the first start", () -> Host.app().isAppKeyDataInited);
		SPUtils.putBoolen("usage_stat", "first_open", false); // an earlier run passed the guide
		Account acct = new Account();
		acct.phone = "13800000042";
		KpSession.getInstance().saveAccountToLocal(acct);
		// A null active network info is how the shadow ConnectivityManager reports that no network
		// is connected.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StartJobTest.restart();
		Host.await("a dialog", () -> Host.dialog() != null);
		assertTrue(Host.screen(), Host.texts(Host.dialog().getWindow().getDecorView()).contains(Host.app().getString(R.string.start_without_network)));
		assertFalse(UsageHelper.isAppFirstOpen());
		assertEquals("13800000042", KpSession.getInstance().getSavedPhone());
	}
}
