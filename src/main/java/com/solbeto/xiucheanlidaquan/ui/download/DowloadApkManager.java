/*
 * Lazily created singleton that starts the download service through an implicit action limited to
 * this app's package, passing the URL and a notification id.
 */
package com.solbeto.xiucheanlidaquan.ui.download;

import android.content.Context;
import android.content.Intent;

public class DowloadApkManager {
	private static DowloadApkManager instance;
	private int notifyId = 0;

	public static DowloadApkManager getInstance() {
		if (null == instance) {
			instance = new DowloadApkManager();
		}
		return instance;
	}

	private DowloadApkManager() {
	}

	/**
	 * 开始一个下载服务
	 */
	public void startDowloadService(Context ctx, String url) {
		Intent intent = new Intent();
		intent.setAction("com.solbeto.xiucheanlidaquan.ui.download.DownloadServices");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage(ctx.getPackageName());
		// notifyId is post-incremented, so the first request carries 0 and the next 1, giving each
		// download its own id.
		intent.putExtra("notifyId", notifyId++);
		intent.putExtra("url", url);
		ctx.startService(intent);
	}
}
