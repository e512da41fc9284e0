/*
 * Base screen that registers itself with AppManager on creation and sends back-key presses to
 * AppManager's finish instead of the default handling. setEngine gives the engine a MsgHelper that
 * queues every message on this activity's Handler, which later passes it to the subclass's
 * handMsg. One progress dialog is tracked at a time.
 */
package com.solbeto.xiucheanlidaquan.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.solbeto.xiucheanlidaquan.base.AppManager;
import com.solbeto.xiucheanlidaquan.base.MsgHelper;
import com.solbeto.xiucheanlidaquan.common.view.BaseProgressDialog;

public abstract class BaseUiActivity extends Activity{
	/**
	 * No Looper is passed, so it binds to the thread that constructs the activity, and handMsg
	 * runs there.
	 */
	protected Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			handMsg(msg);
		}
	
	};

	protected BaseUiEngine engine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		
	}
	
	protected abstract void handMsg(Message msg);
	
	/**
	 * Call this before the engine sends anything, because the engine's engineHelper is null until
	 * then.
	 */
	protected void setEngine(BaseUiEngine engine){
		this.engine=engine;
		engine.setEngineHelper(new MsgHelper(){

			@Override
			public void sendMsg(Message msg) {
				handler.sendMessage(msg);
			}

			@Override
			public void sendEmpteyMsg(int what) {
				handler.sendEmptyMessage(what);
			}
			
		});
	}
	
	private BaseProgressDialog mDialog;

	public void showProgressDialog(String message, boolean isCancelable) {
		if (mDialog != null)
			mDialog.dismiss();
		mDialog = new BaseProgressDialog();
		mDialog.show(this, message, isCancelable);
	}

	/**
	 * 关闭progressdialog
	 */
	public void closeProgressDialog(){
		if(mDialog != null)
			mDialog.dismiss();
	}
	
	protected void finishActivity() {
		AppManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getInstance().finishActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
