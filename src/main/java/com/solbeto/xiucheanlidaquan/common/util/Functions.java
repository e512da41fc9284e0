package com.solbeto.xiucheanlidaquan.common.util;

import android.view.View;

public class Functions {

	/**
	 * Looks the id up under view; null when view itself is null.
	 */
	public static View findViewById(View view, int id) {
		if (view == null) {
			return null;
		}
		return view.findViewById(id);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
