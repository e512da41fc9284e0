/*
 * Static logging helpers that forward to android.util.Log at five levels, each with and without a
 * tag, where a null or empty tag falls back to the fixed TAG. The leveled methods are gated by
 * isDebug, while log writes at error level whether or not isDebug is set.
 */
package com.solbeto.xiucheanlidaquan.common.util;

import android.util.Log;

public class LogUtil {
    /**
     * Checked by every leveled method; when false, only log still reaches Logcat.
     */
    private static boolean isDebug = true;
    
	private static final String TAG = "VIGLLE";
	
    public static void log(String msg) {
        Log.e(TAG, msg);
    }

	public static void v(String tag, String msg){
        if(isDebug)
		    Log.v(isStrEmpty(tag) ? TAG : tag, msg);
	}
	
	public static void v(String msg){
		v(TAG, msg);
	}
	
	public static void d(String tag, String msg){
        if(isDebug)
		    Log.d(isStrEmpty(tag) ? TAG : tag, msg);
	}
	
	public static void d(String msg){
		d(TAG, msg);
	}
	
	public static void i(String tag, String msg){
        if(isDebug)
		    Log.i(isStrEmpty(tag) ? TAG : tag, msg);
	}
	
	public static void i(String msg){
		i(TAG, msg);
	}
	
	public static void w(String tag, String msg){
        if(isDebug)
		    Log.w(isStrEmpty(tag) ? TAG : tag, msg);
	}
	
	public static void w(String msg){
		w(TAG, msg);
	}
	
	public static void e(String tag, String msg){
        if(isDebug)
		    Log.e(isStrEmpty(tag) ? TAG : tag, msg);
	}
	
	public static void e(String msg){
		e(TAG, msg);
	}
	
	/**
	 * Treats null and the empty string alike, so either one makes the callers use TAG instead.
	 */
	private static boolean isStrEmpty(String str){
		return str == null || str.equals("");
	}

}
