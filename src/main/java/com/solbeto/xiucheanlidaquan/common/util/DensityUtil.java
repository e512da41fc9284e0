package com.solbeto.xiucheanlidaquan.common.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DensityUtil {

	/**
	 * dp to pixels, rounded: 35 dp at density 2.0 gives 70.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Window size in pixels: x the width, y the height.
	 */
	public static Point getWindowWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		return point;
	}
}
