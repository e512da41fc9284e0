/*
 * For each start request, posts an ongoing notification under that request's notifyId and starts a
 * DownloadUtil on the url. The same notification is updated as progress is reported. When current
 * equals total, the notification is marked finished, the file goes to the installer and the
 * service stops for that startId. A later start request that is still downloading keeps the
 * service alive.
 */
package com.solbeto.xiucheanlidaquan.ui.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.solbeto.xiucheanlidaquan.R;

import java.io.File;

/*
 * 下载服务: 下载url, 在通知栏(notifyId)显示进度, 下载完成后安装
 */
public class DownloadServices extends Service {
	private static final String CHANNEL_ID = "download";
	private NotificationManager nm;

	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android O, notifications need a channel; creating one with an id that already
		// exists leaves it unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Each download needs its own notifyId, or two downloads overwrite one notification; the
		// id is 0 when the extra is missing.
		final int notifyId = intent.getIntExtra("notifyId", 0);
		String url = intent.getStringExtra("url");

		final Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// The title is the url's last path segment, so ".../download/app.apk" shows "app.apk"; the
		// indeterminate bar stays until the first progress report.
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(url.substring(url.lastIndexOf("/") + 1))
				.setContentText("正在下载").setProgress(0, 0, true).setOngoing(true);
		nm.notify(notifyId, builder.build());

		final DownloadUtil util = new DownloadUtil();
		util.setOnDownloadListener(new DownloadUtil.IOnDownloadListener() {

			@Override
			public void updateNotification(int current, int total, File file) {
				if (current == total) {
					// 下载完成, 安装
					builder.setProgress(0, 0, false).setContentText("下载完成").setOngoing(false);
					nm.notify(notifyId, builder.build());
					util.installApk(DownloadServices.this, file);
					// Stops the service only if no newer start request has arrived since this one,
					// so later downloads keep running.
					stopSelf(startId);
				} else {
					// The product is computed in long so large byte counts do not overflow int:
					// 30,000,000 of 60,000,000 gives 50%.
					builder.setProgress(total, current, false)
							.setContentText((int) (current * 100L / total) + "%");
					nm.notify(notifyId, builder.build());
				}
			}
		});
		util.downloadFile(url);
		// If the system kills the service it is not restarted, so an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
