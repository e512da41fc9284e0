/*
 * Downloads a URL into the root of external storage through NetEngine and reports progress to the
 * listener set with setOnDownloadListener. It also installs an APK by launching a view intent with
 * the package-archive type. Progress callbacks call the listener directly, so set it before
 * downloading.
 */
package com.solbeto.xiucheanlidaquan.ui.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solbeto.xiucheanlidaquan.common.util.LogUtil;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

public class DownloadUtil {
	private IOnDownloadListener mListenner = null;

	public IOnDownloadListener getOnDownloadListener() {
		return mListenner;
	}

	public void setOnDownloadListener(IOnDownloadListener mListenner) {
		this.mListenner = mListenner;
	}

	public static interface IOnDownloadListener {
		public void updateNotification(int current, int total, File file);
	}

	/** 下载文件到外部存储根目录 */
	public void downloadFile(String url) {
		// Keeps the last path segment together with its leading slash. For a URL ending in
		// /dir/app.apk this gives /app.apk, and appending that to the storage root yields
		// <root>/app.apk.
		String pathName = url.substring(url.lastIndexOf("/"), url.length());
		LogUtil.e(pathName);
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + pathName;
		final File file = new File(filePath);
		NetEngine.getEngine().downloadFile(url, filePath, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				LogUtil.i("DownloadUtil", "下载apk失败！" + result);
			}

			@Override
			public void onFail(HttpException error, String err) {
				LogUtil.i("DownloadUtil", "下载apk失败！" + err);
			}

			@Override
			public void onLoadding(long total, long current, boolean isUploading) {
				super.onLoadding(total, current, isUploading);
				// The long progress values are narrowed to int. file is the same target path that
				// was handed to the engine.
				mListenner.updateNotification((int) current, (int) total, file);
			}
		});
	}

	/**
	 * 安装新的应用
	 * 
	 * @param context
	 *            上下文
	 * @param file
	 *            Apk文件
	 */
	public void installApk(Context context, File file) {
		// 通过Intent安装APK文件
		Intent localIntent = new Intent(Intent.ACTION_VIEW);
		// Android requires this flag to start an activity from a context that may not be an
		// Activity.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uri.fromFile gives a file URI. The MIME type routes the view intent to the package
		// installer.
		localIntent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(localIntent);
	}
}
