/*
 * Checks the per-name cache in ThreadsManager: getHandlerThread starts a HandlerThread once per
 * name and returns that same thread on later calls. getWorkThreadHandler gives one Handler per
 * name, bound to that thread's Looper. A posted Runnable then shows the handler really runs work
 * on the thread named after the key.
 */
package com.talsanex.utils.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Network responses and location ticks run on one started worker thread per name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadsManagerTest {

	@Test
	public void oneStartedThreadPerName() throws Exception {
		HandlerThread location = ThreadsManager.getHandlerThread("location");
		assertTrue(location.isAlive());
		assertSame(location, ThreadsManager.getHandlerThread("location"));
		assertNotSame(location, ThreadsManager.getHandlerThread("responseDispatcher"));

		Handler handler = ThreadsManager.getWorkThreadHandler("responseDispatcher");
		assertSame(handler, ThreadsManager.getWorkThreadHandler("responseDispatcher"));
		assertSame(ThreadsManager.getHandlerThread("responseDispatcher").getLooper(), handler.getLooper());

		// A one-element array lets the anonymous Runnable hand its result back to the test.
		final String[] ranOn = new String[1];
		// The latch makes the test wait for the worker, and the 5 s limit fails the test instead
		// of hanging if the Runnable never runs.
		final CountDownLatch latch = new CountDownLatch(1);
		handler.post(new Runnable() {
			@Override
			public void run() {
				ranOn[0] = Thread.currentThread().getName();
				latch.countDown();
			}
		});
		assertTrue(latch.await(5, TimeUnit.SECONDS));
		// The worker thread carries the key as its name.
		assertEquals("responseDispatcher", ranOn[0]);
	}
}
