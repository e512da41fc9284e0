/*
 * Tests login, SMS-code registration and password reset by driving the real activities and reading
 * their toasts and started intents. SMSSDK.getLastCode(phone) supplies the code sent to a phone,
 * and a wrong code is made by appending "9". Each test takes new numbers from newPhone so its
 * accounts do not collide with existing ones.
 */
package com.solbeto.xiucheanlidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solbeto.xiucheanlidaquan.ui.login.Forget2Activity;
import com.solbeto.xiucheanlidaquan.ui.login.ForgetActivity;
import com.solbeto.xiucheanlidaquan.ui.login.LoginActivity;
import com.solbeto.xiucheanlidaquan.ui.login.RegisterActivity;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Activity submitLogin(String phone, String pwd) {
		// Toasts are reset so a later assertion cannot match a toast left by an earlier step.
		ShadowToast.reset();
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_telephone_login_activity, phone);
		type(a, R.id.et_password_login_activity, pwd);
		a.findViewById(R.id.rl_login_login_activity).performClick();
		return a;
	}

	/**
	 * A refusal is confirmed both by the toast and by there being no logged-in user.
	 */
	private static void loginRefused(String phone, String pwd) {
		submitLogin(phone, pwd);
		waitForToast("账号或者密码错误");
		assertNull(app().getLoginUser());
	}

	/** Types the phone, asks for a code, types the code sent (or a wrong one) and presses the button. */
	private static void smsStep(Activity a, int phoneId, int getId, int codeId, int goId, String phone, boolean right) {
		ShadowToast.reset();
		type(a, phoneId, phone);
		a.findViewById(getId).performClick();
		waitForToast("验证码已发送");
		// Appending "9" makes the code one character longer, so it can never equal the code that
		// was sent.
		type(a, codeId, SMSSDK.getLastCode(phone) + (right ? "" : "9"));
		a.findViewById(goId).performClick();
	}

	@Test
	public void loginRefusesWrongOrShortPassword() {
		String phone = newPhone();
		register(phone, "password1");
		loginRefused(phone, "password2");
		// "passwd1" has 7 characters, under the 8-character minimum the toast below reports.
		submitLogin(phone, "passwd1");
		assertEquals("密码长度不能少于8", ShadowToast.getTextOfLatestToast());
		login(phone, "password1");
		// The stored value must differ from the typed password, so the password is not kept as
		// plain text.
		assertNotEquals("password1", app().getSharedPreferences("user", 0).getString("pwd", ""));
	}

	@Test
	public void registerNeedsTheSmsCodeThenLogsIn() {
		String phone = newPhone();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		try {
			Activity a = c.get();
			// The password is typed once and stays in the field through every step below.
			type(a, R.id.et_password_registor_activity, "password1");
			String taken = newPhone();
			// This phone is registered first, so registering it with a correct code must fail as
			// already registered.
			register(taken, "password1");
			smsStep(a, R.id.et_telephone_registor_activity, R.id.tv_identification_register_activity,
					R.id.et_identification_registor_activity, R.id.rl_commit_registor_activity, taken, true);
			waitForToast("注册失败:该手机号已注册");
			// the code checked holds for the taken phone only
			smsStep(a, R.id.et_telephone_registor_activity, R.id.tv_identification_register_activity,
					R.id.et_identification_registor_activity, R.id.rl_commit_registor_activity, phone, false);
			waitForToast("验证码错误");
			loginRefused(phone, "password1");
			// The field still holds the new phone from the previous step, so only the code is
			// changed to the right one.
			type(a, R.id.et_identification_registor_activity, SMSSDK.getLastCode(phone));
			a.findViewById(R.id.rl_commit_registor_activity).performClick();
			waitForToast("注册成功");
			// No code was requested for this new phone, and the code left in the field belongs to
			// another phone, so it is rejected.
			type(a, R.id.et_telephone_registor_activity, newPhone());
			a.findViewById(R.id.rl_commit_registor_activity).performClick();
			waitForToast("验证码错误");
		} finally {
			// Destroying in finally makes RegisterActivity.onDestroy unregister all SMSSDK
			// handlers even when an assertion fails.
			c.destroy();
		}
		login(phone, "password1");
	}

	private static ActivityController<ForgetActivity> openForget() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget_login_activity).performClick();
		Intent i = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetActivity.class.getName(), i.getComponent().getClassName());
		// ForgetActivity is built from the intent LoginActivity started, so it receives the same
		// extras.
		return Robolectric.buildActivity(ForgetActivity.class, i).setup();
	}

	private static void forgetStep(Activity f, String phone, boolean right) {
		smsStep(f, R.id.et_telephone_forget_activity, R.id.tv_identification_forget_activity,
				R.id.et_identification_forget_activity, R.id.rl_next_forget_activity, phone, right);
	}

	@Test
	public void resetPasswordWithSmsCode() {
		String phone = newPhone();
		register(phone, "password1");
		ActivityController<ForgetActivity> c = openForget();
		try {
			forgetStep(c.get(), phone, true);
			// A correct code makes the forget screen finish and start Forget2Activity with the
			// phone and valcode extras.
			waitFor(() -> c.get().isFinishing());
			Intent i = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(Forget2Activity.class.getName(), i.getComponent().getClassName());
			assertEquals(phone, i.getStringExtra("phone"));
			assertNotNull(i.getStringExtra("valcode"));
			Activity f2 = Robolectric.buildActivity(Forget2Activity.class, i).setup().get();
			type(f2, R.id.et_newpwd_forget_2_activity, "password2");
			f2.findViewById(R.id.rl_commit_forget_2_activity).performClick();
			waitForToast("密码修改成功");
		} finally {
			c.destroy();
		}
		loginRefused(phone, "password1");
		login(phone, "password2");
	}

	@Test
	public void resetRefusesWrongCodeAndUnregisteredPhone() {
		String phone = newPhone();
		register(phone, "password1");
		ActivityController<ForgetActivity> c = openForget();
		try {
			forgetStep(c.get(), phone, false);
			waitForToast("验证码错误");
			// The code is correct, but this phone has never been registered.
			forgetStep(c.get(), newPhone(), true);
			waitForToast("该手机号还没有注册");
			// Neither refusal starts a next screen.
			assertNull(shadowOf(c.get()).getNextStartedActivity());
		} finally {
			c.destroy();
		}
	}
}
