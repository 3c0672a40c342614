/*
 * Checks the game center screen from the server's version to the installer and launch. The 300 KB
 * package downloads with a progress dialog and is handed to the installer as a readable content
 * URI. Once a package with the served version code is installed, the download button hides and a
 * tap launches the game's main activity. Without a network, neither tap leaves the screen.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.settings.GameUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

/** The game's version from the server, its download with progress, the installer, the installed game launched; offline, no version: taps do nothing. */
@RunWith(RobolectricTestRunner.class)
public class GameJobTest {

	@Test
	public void downloadInstallAndLaunch() throws Exception {
		// A fixed seed makes the package bytes the same on every run.
		byte[] apk = new byte[300 * 1024];
		new Random(20).nextBytes(apk);
		Host.server().setGameVersion(2, "1.2", 1, apk);
		HomeUI home = Host.loginToHome("13800000020");
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_game_center);
		GameUI ui = Host.awaitScreen(GameUI.class);
		TextView name = ui.findViewById(R.id.game_name);
		Host.await("the game's version", () -> "斗地主1.2".equals(name.getText().toString()));
		TextView dl = ui.findViewById(R.id.game_dl_btn);
		assertEquals("下载", dl.getText().toString());

		Host.click(ui, R.id.game_dl_btn);
		// Host.outside collects intents meant for other apps, so the installer intent is the first
		// one recorded.
		Host.await("the installer", () -> !Host.outside.isEmpty());
		Intent install = Host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertTrue(file.getPath(), file.getPath().endsWith("kuyun_siji" + File.separator + "ddz.apk"));
		// The file on disk must match the served bytes exactly.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals("content", install.getData().getScheme()); // Android 7.0+ lets no file:// uri leave the app
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		InputStream in = ui.getContentResolver().openInputStream(install.getData()); // as the installer reads it (left open:
		assertArrayEquals(apk, in.readAllBytes()); // closing a descriptor needs java.io opened to Robolectric)
		ProgressDialog progress = null;
		// Keeps the last ProgressDialog among the dialogs shown.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			progress = d instanceof ProgressDialog ? (ProgressDialog) d : progress;
		}
		// Maximum and progress both equal the byte count, so the download finished, and the dialog
		// is then dismissed.
		assertEquals(apk.length, progress.getMax());
		assertEquals(apk.length, progress.getProgress());
		assertFalse(progress.isShowing());

		PackageInfo game = new PackageInfo();
		game.packageName = "com.kp56.game.ddz";
		// Version code 2 matches the version the server serves, so the screen treats the game as
		// installed and hides the download button.
		game.versionCode = 2;
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		shadowOf(ui.getPackageManager()).installPackage(game);
		Host.click(ui, R.id.titlebarButtonL);
		Host.awaitScreen(HomeUI.class);
		Host.click(home, R.id.menu_game_center);
		GameUI again = Host.awaitScreen(GameUI.class);
		Host.await("the game's version", () -> "斗地主1.2".equals(((TextView) again.findViewById(R.id.game_name)).getText().toString()));
		assertEquals(View.INVISIBLE, again.findViewById(R.id.game_dl_btn).getVisibility());
		Host.click(again, R.id.ddz_layout);
		// The tap on the game row records a launch intent for the game's main activity.
		Intent launch = Host.outside.get(Host.outside.size() - 1);
		assertEquals("com.kp56.game.ddz", launch.getComponent().getPackageName());
		assertEquals("com.kp56.game.ddz.MainActivity", launch.getComponent().getClassName());

		// Removing the active network keeps the screen from asking for the version.
		shadowOf((ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Host.click(again, R.id.titlebarButtonL);
		Host.awaitScreen(HomeUI.class);
		Host.click(home, R.id.menu_game_center);
		GameUI offline = Host.awaitScreen(GameUI.class); // no version query without a network
		Host.click(offline, R.id.ddz_layout);
		Host.click(offline, R.id.game_dl_btn);
		// Neither tap opened anything, so the offline screen is still on top.
		assertSame(offline, Host.top());
	}
}
