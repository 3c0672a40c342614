/*
 * Checks that screen-on and connectivity broadcasts each start CoreService with the wake_up_app
 * action. It also checks that connectivity broadcasts update NetConnectivity's static fields and
 * post a ConnectivityEvent. NetWatcher copies each event posted on the main thread into the static
 * events list, which the test reads by index after waiting on its size. The core service is
 * created from the intent HomeUI started during login, before any broadcast is sent.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kp56.d.Host;
import com.kp56.d.service.CoreService;
import com.talsanex.events.ConnectivityEvent;
import com.talsanex.network.NetConnectivity;
import com.talsanex.network.NetType;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Screen and connectivity broadcasts wake the core service; connectivity changes update NetConnectivity. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {
	/**
	 * The list is static and only ever grows. The waits for sizes 1 and then 2 count on it holding
	 * only this test's events.
	 */
	static final List<ConnectivityEvent> events = new ArrayList<>();

	public static class NetWatcher {
		public void onEventMainThread(ConnectivityEvent e) {
			events.add(e);
		}
	}

	/**
	 * Sends the broadcast, then polls the shadow application for the next started service. The
	 * one-element array lets the lambda hand back the intent it took, because
	 * getNextStartedService removes that intent from the queue.
	 */
	static void broadcastWakesCoreService(String action) {
		Host.app().sendBroadcast(new Intent(action));
		Intent[] next = new Intent[1];
		Host.await("the core service woken by " + action, () -> (next[0] = shadowOf(Host.app()).getNextStartedService()) != null);
		assertEquals(CoreService.class.getName(), next[0].getComponent().getClassName());
		assertEquals("wake_up_app", next[0].getAction());
	}

	@Test
	public void broadcastsWakeTheServiceAndTrackTheNetwork() throws Exception {
		Host.loginToHome("13800000028");
		Intent start = null;
		// Drains every service start queued during login and keeps the last one aimed at
		// CoreService, so the later broadcast checks see only new starts.
		for (Intent i; (i = shadowOf(Host.app()).getNextStartedService()) != null;) {
			if (CoreService.class.getName().equals(i.getComponent().getClassName())) start = i;
		}
		assertNotNull("HomeUI starts the core service", start);
		// The shadow only records startService calls, so the service is created and started by
		// hand with the found intent.
		Robolectric.buildService(CoreService.class, start).create().startCommand(0, 1); // as the system would
		broadcastWakesCoreService(Intent.ACTION_SCREEN_ON);

		EventBus.getDefault().register(new NetWatcher());
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected Wi-Fi one before the broadcast that reports it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		broadcastWakesCoreService(ConnectivityManager.CONNECTIVITY_ACTION);
		Host.await("a connectivity event", () -> events.size() == 1);
		assertTrue(NetConnectivity.isConnected);
		assertEquals(NetType.WIFI, NetConnectivity.netType);
		assertEquals(ConnectivityEvent.ON_NET_CONN, events.get(0).connEvent);
		assertEquals(ConnectivityEvent.ON_CHANGE_TO_WIFI, events.get(0).typeEvent);

		// A null active network is the disconnected case. It is expected to give NetType.NONE and
		// ON_NET_UNCONN in the second event.
		shadowOf(cm).setActiveNetworkInfo(null);
		broadcastWakesCoreService(ConnectivityManager.CONNECTIVITY_ACTION);
		Host.await("a second connectivity event", () -> events.size() == 2);
		assertFalse(NetConnectivity.isConnected);
		assertEquals(NetType.NONE, NetConnectivity.netType);
		assertEquals(ConnectivityEvent.ON_NET_UNCONN, events.get(1).connEvent);
	}
}
