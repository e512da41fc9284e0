/*
 * Runs the launch-time network work for a UI engine. It asks the server whether a newer apk
 * exists, registers the device id on first install, and downloads the apk. Each server reply or
 * transfer event becomes a MsgHandCode sent through engineHelper, and the receiver then reads the
 * results through getUpMsg, getApkUrl and getPrograss. setContext must be called before any
 * request, because the failure paths show a Toast with that context. upApp needs apkUrl, which
 * only a code 101 reply to checkAppUpdate fills in.
 */
package com.solbeto.xiucheanlidaquan.ui.splash;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiEngine;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class InitAppEngine extends BaseUiEngine {
	private static String TAG = "InitAppEngine";
	private Context context;
	/**
	 * Default prompt, kept when the server's msg field is empty.
	 */
	private String upMsg = "检测到apk需要更新，是否更新？";
	/**
	 * Download percentage from 0 to 100, written by upApp's progress callback and read after
	 * NEED_REFRESH_PROGRASS.
	 */
	private int prograss = 0;
	public String getUpMsg() {
		return upMsg;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * Holds the download address after a 101 check reply, then the local file path once upApp
	 * succeeds.
	 */
	private String apkUrl;

	public String getApkUrl() {
		return apkUrl;
	}

	public void checkAppUpdate(){
		int version = AppUtil.getPackageInfo(context).versionCode;
		System.out.println("version=" + version);
		String deviceid = AppUtil.getdeviceid(context) + "";
		NetEngine.getEngine().checkAppUp("1", version, deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				handCheckResult(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				Toast.makeText(context, "联网检查apk版本失败！", Toast.LENGTH_SHORT).show();
				// 连接网络失败
				engineHelper.sendEmpteyMsg(MsgHandCode.NET_CONNCT_FAIL);
			}
		});
	}
	
	public void handFirstInstallDeviceID(String deviceid){
		NetEngine.getEngine().handDeviceID("android", deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				handInstallResult(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				Toast.makeText(context, "首次安装软件提交设备标识失败！", Toast.LENGTH_SHORT).show();
				// 添加设备标识失败，下次启动再提交；进入首页由版本检查决定
				engineHelper.sendEmpteyMsg(MsgHandCode.NEEDNOT_INSTALL_SAVE);
			}
		});
	}
	
	private void handInstallResult(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			// The code arrives as a string and is parsed; 100 means the id was stored, 101 that it
			// was not, and any other value sends no message.
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				// 添加设备标识成功
				engineHelper.sendEmpteyMsg(MsgHandCode.NEED_INSTALL_SAVE);
				break;
			case 101:
				// 添加设备标识失败
				engineHelper.sendEmpteyMsg(MsgHandCode.NEEDNOT_INSTALL_SAVE);
				break;
			}

		} catch (JSONException e) {
			engineHelper.sendEmpteyMsg(MsgHandCode.NEEDNOT_INSTALL_SAVE);
			e.printStackTrace();
		}
		
	}
	private void handCheckResult(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				// 无版本更新
				engineHelper.sendEmpteyMsg(MsgHandCode.NEEDNOT_UPDATE);
				break;
			case 101:
				// The data field of a 101 reply is taken as the download address that upApp will
				// fetch.
				apkUrl = resultJson.getString("data");
				String msg = resultJson.getString("msg");
				// An empty msg keeps the default prompt text.
				if (!"".equals(msg)) {
					upMsg = msg;
				}
				// 有版本更新
				engineHelper.sendEmpteyMsg(MsgHandCode.NEED_UPDATE);
				break;
			}

		} catch (JSONException e) {
			// 数据解析错误
			engineHelper.sendEmpteyMsg(MsgHandCode.NET_CONNCT_FAIL_JSON);
			e.printStackTrace();
		}
	}
	
	public int getPrograss() {
		return prograss;
	}
	
	public void upApp(){
		String target=Environment.getExternalStorageDirectory().getAbsolutePath()+"/hhxc/update.apk";
		NetEngine.getEngine().downloadFile(apkUrl, target, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				// The success result replaces the remote address, so getApkUrl now returns the
				// path that the install step uses.
				apkUrl = result;
				// 下载完成
				engineHelper.sendEmpteyMsg(MsgHandCode.NEED_RE_INSTALL);
			}
			@Override
			public void onFail(HttpException e, String err) {
				Toast.makeText(context, "下载apk失败！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onLoadding(long total, long current,
					boolean isUploading) {
				super.onLoadding(total, current, isUploading);
				// Skips an unknown total to avoid dividing by zero; e.g. current 500 of total 2000
				// gives 50000 / 2000 = 25. The refresh message is still sent when total is
				// unknown, so the bar keeps its last value.
				if (total > 0)
					prograss = (int) ((float) (current * 100) / total);
				// 下载中，刷新进度
				engineHelper.sendEmpteyMsg(MsgHandCode.NEED_REFRESH_PROGRASS);
			}
		});
	}
}
