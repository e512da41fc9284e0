// Stand-in for the SMS SDK (cn.smssdk.SMSSDK, an SMS verification service, not served here):
// getVerificationCode makes a random 4-digit code, keeps it for the phone and logs the text
// message that would carry it (tag "SMSSDK"); submitVerificationCode checks a code against the
// one kept. Each step is reported to every registered EventHandler on a worker thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	/** Nothing to set up: the stand-in signs in to no service, so the key and secret are not used. */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			codes.put(phone, code);
		}
		Log.i("SMSSDK", "短信至 +" + country + " " + phone + ": 验证码: " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean ok = code != null && code.equals(getLastCode(phone));
		report(EVENT_SUBMIT_VERIFICATION_CODE, ok ? RESULT_COMPLETE : RESULT_ERROR,
				ok ? phone : new Throwable("验证码错误"));
	}

	/** The stand-in's inspection point: the last code "sent" to the phone, null when none was. */
	public static synchronized String getLastCode(String phone) {
		return codes.get(phone);
	}

	private static void report(final int event, final int result, final Object data) {
		final List<EventHandler> targets;
		synchronized (SMSSDK.class) {
			targets = new ArrayList<EventHandler>(handlers);
		}
		new Thread("SMSSDK") {
			@Override
			public void run() {
				for (EventHandler handler : targets) {
					handler.afterEvent(event, result, data);
				}
			}
		}.start();
	}
}
