/*
 * Drives the launch screen, which shows either a welcome image with a loading animation or, when
 * isShowSty is true, a three-page guide pager. Meanwhile it asks the server for a newer apk and,
 * on first install, submits the Android id through InitAppEngine. Server replies and timers come
 * back as Message codes in handMsg, which opens the update dialog, records whether the id was
 * stored, or calls finishInit. finishInit keeps the screen up for at least two seconds from init
 * before starting MainActivity. The isFinish flag links the two paths: the guide's exit gestures
 * leave only once the check has finished, and otherwise poll with message 101 every 200 ms.
 */
package com.solbeto.xiucheanlidaquan.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings.Secure;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.MainActivity;
import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil.CollteDialogHelper;
import com.solbeto.xiucheanlidaquan.common.view.CustomAlertDialog;
import com.solbeto.xiucheanlidaquan.common.view.CustomAlertDialog.customAlertDialogHelper;
import com.solbeto.xiucheanlidaquan.common.view.CustomDialog;
import com.solbeto.xiucheanlidaquan.common.view.CustomDialog.CustomDialogHelper;
import com.solbeto.xiucheanlidaquan.common.view.MiNiProgressBar;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.net.NetInterface;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 欢迎app页面
 */
public class SplashActivity extends BaseUiActivity implements OnClickListener {
	// VP显示逻辑变量
	private ViewPager vp;
	/**
	 * Touch x positions of the current gesture on the last guide page; their difference decides
	 * whether a swipe counts.
	 */
	private int startX;
	private int endX;
	private ShowVpAdapter adapter;
	private Button bt_tg;
	/**
	 * Start time of init, used by finishInit to enforce the two-second minimum.
	 */
	private long time;
	/**
	 * Holds the update prompt first, then is replaced by the download progress dialog, which the
	 * download callbacks dismiss.
	 */
	private CustomDialog dialog;
	private InitAppEngine engine;
	private RelativeLayout rl_loadding;
	private RelativeLayout rl_vp;
	private MiNiProgressBar pg;
	/**
	 * Download percentage computed in upApp's progress callback.
	 */
	private int prograss = 0;
	private boolean isShowSty = false; // 是否是首次运行
	/**
	 * Set once no update is needed, or once the user declines in the wifi dialog; the guide's exit
	 * gestures wait on it.
	 */
	private boolean isFinish = false; // 是否初始化已完成
	/**
	 * Read from the firstinstall key; it stays true until a NEED_INSTALL_SAVE message stores
	 * false.
	 */
	private boolean FirstInstall = false;
	private String apkUrl; // APK下载地址
	private ImageView welcome;
	private ImageView iv_loadding;
	
	@Override
	protected void onDestroy() {
		finishActivity();		// 关闭所有其他页面
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_activity);
		
		init();
	}

	private void init() {
		bt_tg = (Button) findViewById(R.id.bt_splash_tg);
		rl_loadding = (RelativeLayout) findViewById(R.id.rl_splash_loadding);
		rl_vp = (RelativeLayout) findViewById(R.id.rl_splash_vp);
		vp = (ViewPager) findViewById(R.id.vp_first_show);
		iv_loadding = (ImageView) findViewById(R.id.iv_splash_loadding);
		welcome = (ImageView) findViewById(R.id.im_welcome);
		bt_tg.setOnClickListener(this);

		time = System.currentTimeMillis(); // 初始化系统时间
		SharedPreferences sp = getSharedPreferences("appconfig",
				Context.MODE_PRIVATE);
		isShowSty = sp.getBoolean("firstuse", true); // 判断是否是第一次运行此版本程序
		isShowSty = false;
		if (isShowSty) {
			bt_tg.setBackgroundResource(R.drawable.show_vp_goto);
			rl_loadding.setVisibility(View.GONE);
			rl_vp.setVisibility(View.VISIBLE);

			Editor edit = sp.edit();
			edit.putBoolean("firstuse", false); // 运行过一次就设为false
			edit.commit();

			adapter = new ShowVpAdapter(this); // 第一次运行此版本程序想要显示的样式
			vp.setAdapter(adapter);
			vp.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Remembered so the touch listener acts only on the last page.
					vpPos = position;
					// Position 2 is the third and last page, where the button switches to the
					// enter image.
					if (position == 2) {
						bt_tg.setVisibility(View.VISIBLE);
						bt_tg.setBackgroundResource(R.drawable.show_vp_intactivity);
					} else {
						bt_tg.setVisibility(View.VISIBLE);
						bt_tg.setBackgroundResource(R.drawable.show_vp_goto);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			vp.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (vpPos == 2) {
						switch (event.getAction()) {

						case MotionEvent.ACTION_DOWN: // 按下事件
							startX = endX = (int) event.getX();
							break;
						case MotionEvent.ACTION_MOVE: // 移动事件
							endX = (int) event.getX();
							break;
						case MotionEvent.ACTION_UP: // 放开事件
							// Only a leftward swipe of more than 60 px counts; e.g. down at 300
							// and up at 220 gives 80. If the check is not done yet, the loading
							// view is shown and message 101 polls until it is.
							if (startX - endX > 60) {
								if (isFinish) {
									finishInit();
								} else {
									rl_loadding.setVisibility(View.VISIBLE);
									rl_vp.setVisibility(View.GONE);
									handler.sendEmptyMessageDelayed(
											101, 200);
								}
							}
							break;
						}
						// Returning false lets the pager still handle the event, so paging keeps
						// working.
						return false;
					} else {
						return false;
					}

				}
			});
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes the welcome image at half width and half height, a quarter of the pixels, to
			// cut memory.
			opts.inSampleSize = 2;   

			Bitmap mapBitmap = BitmapFactory.decodeResource(this.getResources(),   
					R.drawable.welcome,opts);  
		
			welcome.setBackgroundDrawable(new BitmapDrawable(mapBitmap));
			// The loading image's background must be an AnimationDrawable, or this cast fails.
			AnimationDrawable animb = (AnimationDrawable) iv_loadding.getBackground();
			animb.start();
		}

		// setContext must come before handFirstInstallDeviceID, whose failure path shows a Toast
		// with it.
		engine = new InitAppEngine();
		engine.setContext(this);
		setEngine(engine);
		// The update check goes through the activity's own checkAppUpData rather than the engine,
		// so its replies are handled in handCheckResult below.
		checkAppUpData();

		SharedPreferences sps = getSharedPreferences("appconfig",
				Context.MODE_PRIVATE);
		FirstInstall = sps.getBoolean("firstinstall", true);
		// Registration runs alongside the update check; its outcome only updates the firstinstall
		// key and does not decide navigation.
		if (FirstInstall) {
			String androidId = Secure.getString(getContentResolver(),
					Secure.ANDROID_ID);
			engine.handFirstInstallDeviceID(androidId);
		}
	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case MsgHandCode.NEED_UPDATE:
			// 有版本更新
			showUpAppDialog();
			break;
		case MsgHandCode.NEED_REFRESH_PROGRASS:
			// 下载中，刷新进度
			pg.setProgress(engine.getPrograss());
			break;
		case MsgHandCode.NEED_RE_INSTALL:
			// 下载完成，安装
			dialog.dismiss();
			finishActivity();
			AppUtil.install(this, engine.getApkUrl());
			break;
		case MsgHandCode.NEEDNOT_UPDATE:
			// 无版本更新，进入首页
			isFinish = true;
			if (!isShowSty) {
				finishInit();
			}
			break;
		case MsgHandCode.NET_CONNCT_FAIL:
			// 连接网络失败
			Toast.makeText(this, "连接网络失败，请检查网络是否正确连接", Toast.LENGTH_SHORT)
					.show();
			finishInit();
			break;
		case 101:
			// 等待初始化完成
			if (isFinish) {
				finishInit();
			} else {
				handler.sendEmptyMessageDelayed(101,
						200);
			}
			break;
		case MsgHandCode.NET_CONNCT_FAIL_JSON:
			// 数据解析错误
			Log.i("err", "数据解析错误");
			finishInit();
			break;
		case MsgHandCode.NEED_INSTALL_SAVE:
			// 首次打开软件添加设备标识成功，修改保存标识
			SharedPreferences sp = getSharedPreferences("appconfig",
					Context.MODE_PRIVATE);
			Editor edit = sp.edit();
			// Stored as false so later launches skip the registration.
			edit.putBoolean("firstinstall", false);
			edit.commit();
			break;
		case MsgHandCode.NEEDNOT_INSTALL_SAVE:
			// 首次打开软件添加设备标识失败，修改保存标识
			SharedPreferences sps = getSharedPreferences("appconfig",
					Context.MODE_PRIVATE);
			Editor edits = sps.edit();
			// Kept true so the next launch submits the id again.
			edits.putBoolean("firstinstall", true);
			edits.commit();
			break;
		}
	}
	private void showUpAppDialog(){
		// Confirm resets firstuse, starts the download and opens the progress dialog; cancel goes
		// straight on to finishInit.
		dialog = EngineUtil.getDialog(this, "更新应用", "检测到apk需要更新 , 是否更新?", "确认", "取消", new CollteDialogHelper() {
			
			@Override
			public void clickLook() {
				dialog.dismiss();
				
				SharedPreferences sp = getSharedPreferences("appconfig",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				// Reset so that the next launch reads firstuse as true.
				edit.putBoolean("firstuse", true);
				edit.commit();
				
				upApp();
				showDownPrograss();
			}
			
			@Override
			public void clickKnow() {
				dialog.dismiss();
				finishInit();
			}
		});
		dialog.show();
	}
	
	private void showDownPrograss(){
		dialog=CustomDialog.createDialog(this, R.layout.down_file_dialog);
		dialog.setCdHelper(new CustomDialogHelper() {
			
			@Override
			public void showDialog(CustomDialog dialog) {
				TextView tv = (TextView) dialog.findViewById(R.id.tv_downfile_dialog_desc);
				tv.setText("正在为您下载最新版应用，请稍候..");
				// pg is assigned only in this callback, and upApp's progress callback writes to
				// it.
				pg = (MiNiProgressBar) dialog.findViewById(R.id.mpg_donwnload_show);
			}
		});
		// Not cancelable, so the user cannot back out of the download screen.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void finishInit(){
		// 启动页至少显示2秒
		if(System.currentTimeMillis()-time < 2000){
			handler.sendEmptyMessageDelayed(MsgHandCode.NEEDNOT_UPDATE, 2000-(System.currentTimeMillis()-time));
		}else{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			rl_vp.setVisibility(View.GONE);
			finishActivity();
			// Drops any pending 101 poll, so it cannot run finishInit a second time.
			handler.removeMessages(101);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_splash_tg:
			// Same rule as the swipe on the last page: leave now if the check is done, otherwise
			// show loading and poll with 101.
			if (isFinish) {
				finishInit();
			} else {
				rl_loadding.setVisibility(View.VISIBLE);
				rl_vp.setVisibility(View.GONE);
				handler.sendEmptyMessageDelayed(101, 200);
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * 判断手机是否使用的wifi连接
	 */
	private boolean isWIFIConnection(Context context) {
		boolean networkConnected = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null when there is no wifi interface; the result then stays
		// false.
		if (networkInfo != null) {
			networkConnected = networkInfo.isConnected();
		}

		return networkConnected;

	}
	
	/**
	 * Confirm resets firstuse and starts the engine's download, whose progress and completion come
	 * back as messages. Cancel marks the check as done and leaves unless the guide is showing.
	 */
	private void showNotWifiDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("wifi断开");
		dialog.setMessage("当前不是在wifi连接下，是否继续下载更新？");
		dialog.setCancelable(false);
		dialog.setListener(new customAlertDialogHelper() {

			@Override
			public void clickOk() {
				dialog.dismiss();
				SharedPreferences sp = getSharedPreferences("appconfig",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putBoolean("firstuse", true);
				edit.commit();
				
				engine.upApp();
				showDownPrograss();
			}

			@Override
			public void clickCancle() {
				if(!isShowSty){
					finishInit();
				}
				isFinish= true;
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Installed versionCode, sent with the check.
	 */
	private int version;
	private void checkAppUpData(){
		String deviceid = AppUtil.getdeviceid(this);
		version=AppUtil.getPackageInfo(this).versionCode;
		NetEngine.getEngine().checkAppUp("1", version, deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				handCheckResult(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				handler.sendEmptyMessage(MsgHandCode.NET_CONNCT_FAIL);
			}
		});
	}
	
	private void handCheckResult(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			// 100 means no update and 101 that one exists; any other code triggers nothing here.
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				finishInit();
				break;
			case 101:
				// data is a string holding a JSON array, and only its first element is read.
				JSONArray dataObject = new JSONArray(resultJson.getString("data"));
				JSONObject io=dataObject.getJSONObject(0); 
				// Reading the version key requires it to be present; if it is absent, the
				// JSONException is reported as NET_CONNCT_FAIL_JSON.
				io.getString("version");
				String apkname=io.getString("url");
				// The server supplies a file name, which is joined to the fixed download base.
				apkUrl=NetInterface.DOWNLOAD_URL+apkname;
				Toast.makeText(this, "需要更新", Toast.LENGTH_SHORT).show();
				showUpAppDialog();
				break;
			}

		} catch (JSONException e) {
			handler.sendEmptyMessage(MsgHandCode.NET_CONNCT_FAIL_JSON);
			e.printStackTrace();
		}
	}
	
	public void upApp() {
		// Saved to the root of external storage; the success result, not this path, is what gets
		// installed.
		String target=Environment.getExternalStorageDirectory().getAbsolutePath()+"/hhxcjsb.apk";
		NetEngine.getEngine().downloadFile(apkUrl, target, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				apkUrl = result;
				// dialog here is the progress dialog that replaced the prompt in showDownPrograss.
				dialog.dismiss();
				finishActivity();
				AppUtil.install(SplashActivity.this, apkUrl);
			}
			@Override
			public void onFail(HttpException e, String err) {
				dialog.dismiss();
				// A failed download is handled like a failed network check, which ends in
				// finishInit.
				handler.sendEmptyMessage(MsgHandCode.NET_CONNCT_FAIL);
			}
			
			@Override
			public void onLoadding(long total, long current,
					boolean isUploading) {
				super.onLoadding(total, current, isUploading);
				// Same percentage rule as the engine's; e.g. 3 MB of 12 MB gives 25.
				if (total > 0)
					prograss = (int) ((float) (current * 100) / total);
				pg.setProgress(prograss);
			}
		});
	}
	
	/**
	 * Current guide page, updated by the pager listener.
	 */
	private int vpPos=0;
	
}
