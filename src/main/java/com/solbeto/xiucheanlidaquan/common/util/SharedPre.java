/*
 * Persists login details and first-start state in one private SharedPreferences file, through a
 * lazily created singleton. getInstance must run before any save or get, because it opens the
 * preferences handle that every accessor uses. Only the Context of the first call is used to open
 * it. Each save writes its key with commit, which blocks until the write finishes. Each get
 * returns a default when the key is missing: an empty string for text values, false for auto login
 * and true for first start.
 */
package com.solbeto.xiucheanlidaquan.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPre {
    public static final String App_SHERED_FILE = "app_shared_file";

    public static final String USER_ACCOUNT = "account";
    public static final String USER_PSWD = "password";
    public static final String USER_HEAD_URL = "headUrl";
    public static final String AUTOLOGIN = "autologin";

    public static final String IS_FIRST_START = "firstStart";

    private static SharedPre mSharedPre;
    /**
     * Static and shared by all callers; once set from a Context it is never replaced.
     */
    private static SharedPreferences share;

    private SharedPre() {}

    public static SharedPre getInstance(Context ctx) {
        // The two null checks are independent, so the handle and the instance are each created at
        // most once.
        if (share == null)
            share = ctx.getSharedPreferences(App_SHERED_FILE, ctx.MODE_PRIVATE);
        if (mSharedPre == null)
            mSharedPre = new SharedPre();
        return mSharedPre;
    }

    /**
     * save and get account
     * 
     * @param account
     */
    public void saveAccount(String account) {
        share.edit().putString(USER_ACCOUNT, account).commit();
    }

    public String getAccount() {
        return share.getString(USER_ACCOUNT, "");
    }

    /**
     * save and get account password
     * 
     * @param pswd
     */
    public void savePswd(String pswd) {
        share.edit().putString(USER_PSWD, pswd).commit();
    }

    public String getPswd() {
        return share.getString(USER_PSWD, "");
    }

    /**
     * save and get head url
     * 
     * @param url
     */
    public void saveHeadUrl(String url) {
        share.edit().putString(USER_HEAD_URL, url).commit();
    }

    public String getHeadUrl() {
        return share.getString(USER_HEAD_URL, "");
    }

    /**
     * save and get auto login
     */
    public void saveAutoLogin(boolean value) {
        share.edit().putBoolean(AUTOLOGIN, value).commit();
    }

    public boolean getAutoLogin() {
        return share.getBoolean(AUTOLOGIN, false);
    }

    /**
     * save and get is first start
     */
    public void setFirstStart(boolean value) {
        share.edit().putBoolean(IS_FIRST_START, value).commit();
    }

    public boolean isFirstStart() {
        // Defaults to true, so a missing key reads as a first start until setFirstStart(false) is
        // stored.
        return share.getBoolean(IS_FIRST_START, true);
    }
}
