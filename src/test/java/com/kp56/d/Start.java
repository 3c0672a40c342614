package com.kp56.d;


import com.kp56.d.ui.BootUI;
import com.kp56.d.ui.guide.GuideUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=Start): the server stand-in on this machine, then the app from
 * its launcher screen under Robolectric, the host, until BootUI hands over; it prints each screen reached.
 * The guide of a first start is passed as a person would, with its button.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The server starts first so the app's first requests find it.
		Host.server();
		Host.launch(BootUI.class);
		System.out.print(Host.screen());
		// BootUI has handed over once another screen is on top or a dialog shows.
		Host.await("BootUI to hand over", () -> !(Host.top() instanceof BootUI) || Host.dialog() != null);
		if (Host.top() instanceof GuideUI) {
			System.out.print(Host.screen());
			Host.click(Host.top(), R.id.guide_start);
			// The guide can lead back through BootUI, so both screens must be gone.
			Host.await("the guide to close", () -> !(Host.top() instanceof GuideUI) && !(Host.top() instanceof BootUI));
		}
		// 500 ms more so the next screen's first load lands before printing.
		Host.run(500);
		System.out.print(Host.screen());
	}
}
