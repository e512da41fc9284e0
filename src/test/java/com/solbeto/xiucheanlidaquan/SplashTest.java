package com.solbeto.xiucheanlidaquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ProgressBar;

import com.solbeto.xiucheanlidaquan.ui.splash.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The README starts the app with the launch test alone: `mvn test -Dtest='SplashTest#launch*'`. */
public class SplashTest extends AppTestBase {

	/** The app's start registers the device on first install and opens the home screen after 2 s. */
	@Test
	public void launchRegistersDeviceAndOpensHomeAfterTwoSeconds() {
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		SharedPreferences sp = splash.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
		waitFor(() -> !sp.getBoolean("firstinstall", true));
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - start >= 2000);
	}

	/** A newer version on the server asks first; confirm downloads and installs, cancel goes home. */
	@Test
	public void updateDialogDownloadsAndInstallsOrGoesHome() throws Exception {
		StubServer server = StubServer.start(8090);
		server.setLatestVersion(2);
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(() -> updateDialog() != null);
			updateDialog().findViewById(R.id.bt_collet_show_look).performClick();
			Dialog down = ShadowDialog.getLatestDialog();
			ProgressBar pg = (ProgressBar) down.findViewById(R.id.mpg_donwnload_show);
			Intent install = next(splash);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stubserver/download/hhxcjsb.apk")),
					Files.readAllBytes(new File(install.getData().getPath()).toPath()));
			assertEquals(100, pg.getProgress());
			assertFalse(down.isShowing());
			assertTrue(splash.isFinishing());

			Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(() -> updateDialog() != null);
			updateDialog().findViewById(R.id.bt_collet_show_konw).performClick();
			assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
		} finally {
			server.setLatestVersion(1);
		}
	}

	/** A server down at the start, or lost during the update's download, still leads home, once. */
	@Test
	public void lostServerStillOpensHomeOnce() throws Exception {
		StubServer.start(8090).stop();
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
			Thread.sleep(300);
			idleFor(3000);
			assertNull(shadowOf(splash).getNextStartedActivity());
			assertTrue(ShadowToast.showedToast("连接网络失败，请检查网络是否正确连接"));

			StubServer server = StubServer.start(8090);
			server.setLatestVersion(2);
			Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(() -> updateDialog() != null);
			server.stop();
			updateDialog().findViewById(R.id.bt_collet_show_look).performClick();
			Dialog down = ShadowDialog.getLatestDialog();
			assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
			assertFalse(down.isShowing());
		} finally {
			StubServer.start(8090);
		}
	}

	/** The next activity the screen starts; the splash holds back on the wall clock, so time runs on both clocks. */
	private static Intent next(Activity a) {
		waitFor(() -> {
			idleFor(50);
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		return shadowOf(a).getNextStartedActivity();
	}

	/** The showing update dialog (layout collet_show), or null. */
	private static Dialog updateDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.bt_collet_show_look) != null ? d : null;
	}

}
