package com.solbeto.xiucheanlidaquan;

import android.app.Application;

import com.solbeto.xiucheanlidaquan.entry.User;

/**
 * Holds the logged-in user for the whole process; null while nobody is logged in.
 */
public class App extends Application {

	private User user;

	public User getLoginUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 退出登录: drops the user; the caller clears the saved phone and password in the "user" prefs.
	 */
	public void exitLogin() {
		user = null;
	}
}
