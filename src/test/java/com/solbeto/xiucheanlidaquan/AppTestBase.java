package com.solbeto.xiucheanlidaquan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.login.LoginActivity;
import com.lidroid.xutils.exception.HttpException;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stand-in server once (or uses one already listening) and drives the real screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static int phoneSeq = (int) (System.nanoTime() % 1000000);

	@BeforeClass
	public static void startServer() throws Exception {
		try {
			StubServer.start(8090);
		} catch (BindException e) {
			// the README's server is already running on this machine
		}
	}

	/** Runs the main looper until the condition holds; network answers arrive there. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("condition not reached in time");
	}

	/** Runs the main looper and its delayed messages for the given time. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** The text of a view in the latest dialog; "" when there is none. */
	public static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null ? null : d.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	public static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	public static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String newPhone() {
		return "139" + String.format("%08d", ++phoneSeq % 100000000);
	}

	public static App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	/** Registers a phone through the app's own net call (code 15). */
	public static void register(String phone, String pwd) {
		final boolean[] done = {false};
		NetEngine.getEngine().register(phone, pwd, "test", new NetHelper() {
			@Override
			public void onSuccess(String data) {
				done[0] = true;
			}

			@Override
			public void onFail(HttpException exception, String message) {
			}
		});
		waitFor(() -> done[0]);
	}

	/** Logs in through LoginActivity; returns when App holds the user. */
	public static void login(String phone, String pwd) {
		final Object before = app().getLoginUser();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_telephone_login_activity)).setText(phone);
		((EditText) login.findViewById(R.id.et_password_login_activity)).setText(pwd);
		login.findViewById(R.id.rl_login_login_activity).performClick();
		waitFor(() -> app().getLoginUser() != before && phone.equals(app().getLoginUser().getPhone()));
	}

	/** A new registered and logged-in user. */
	public static String loggedInUser() {
		String phone = newPhone();
		register(phone, "password1");
		login(phone, "password1");
		return phone;
	}
}
