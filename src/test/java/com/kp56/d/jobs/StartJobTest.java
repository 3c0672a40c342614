package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.kp56.d.App;
import com.kp56.d.Host;
import com.kp56.d.ui.BootUI;
import com.kp56.d.ui.HomeUI;
import com.kp56.net.KpSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

/** Start: a saved token logs in by itself (TDLogin mode 2) and the launcher goes straight to the home screen, once, and not once left. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	/** The app's process starts again (after the first start is done), then the launcher opens. */
	static void restart() {
		App app = Host.app();
		Host.await("the first start", () -> app.isAppKeyDataInited);
		// onCreate runs again below, and EventBus rejects a second registration of the same
		// subscriber.
		EventBus.getDefault().unregister(app);
		// Cleared, so anything awaiting this flag waits for the second start.
		app.isAppKeyDataInited = false;
		app.onCreate();
		Host.launch(BootUI.class);
	}

	@Test
	public void savedTokenLogsInAutomaticallyToHome() throws Exception {
		HomeUI first = Host.loginToHome("13800000011");
		String token = KpSession.getInstance().getSavedAccount().token;
		first.finish();
		KpSession.getInstance().onLogout(); // the process is gone: nothing in memory, the account saved
		restart();
		HomeUI home = Host.awaitScreen(HomeUI.class);
		// A new home screen, reached without the login screen.
		assertTrue(home != first);
		assertTrue(KpSession.getInstance().isLoggedIn());
		assertEquals(token, KpSession.getInstance().getOnlineAccount().token);

		Host.launch(BootUI.class).onBackPressed(); // the launcher left before it hands over
		Host.run(100);
		Thread.sleep(2000); // past its least stay (wall clock)
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// No screen is started once the launcher has been left.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		Host.launch(BootUI.class);
		Host.run(400); // its polling has seen the start done
		// Posted again after the launcher's polling has already seen the start done. Both paths
		// must hand over only once.
		EventBus.getDefault().post(Host.app().startEvent); // the start-complete event, delivered after that
		Thread.sleep(2000);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(HomeUI.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		// Home was started exactly once.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}
}
