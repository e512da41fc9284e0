package com.solbeto.xiucheanlidaquan.base;

import android.app.Activity;

import java.util.Collections;
import java.util.Stack;

/**
 * Stack of the open activities; each screen adds itself on creation and leaves through
 * finishActivity.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Finishes the activity added last.
	 */
	public void finishCurrentActivity() {
		finishActivity(activityStack.lastElement());
	}

	/**
	 * Removes every entry of the activity (a screen may add itself twice) and finishes it.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.removeAll(Collections.singleton(activity));
			activity.finish();
		}
	}
}
