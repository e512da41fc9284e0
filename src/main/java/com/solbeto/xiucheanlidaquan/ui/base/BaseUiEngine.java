/*
 * Shared base for screen engines: messages go out through the MsgHelper set by
 * BaseUiActivity.setEngine, and a progress dialog can be shown on a given Activity.
 */
package com.solbeto.xiucheanlidaquan.ui.base;

import android.app.Activity;

import com.solbeto.xiucheanlidaquan.base.MsgHelper;
import com.solbeto.xiucheanlidaquan.common.view.BaseProgressDialog;

public class BaseUiEngine {
	protected MsgHelper engineHelper;
	
	public void setEngineHelper(MsgHelper engineHelper) {
		this.engineHelper = engineHelper;
	}
	
	private BaseProgressDialog mDialog;

	public void showProgressDialog(Activity ctx,String message, boolean isCancelable) {
		// Dismissing the previous dialog first keeps at most one tracked dialog per engine.
		if (mDialog != null)
			mDialog.dismiss();
		mDialog = new BaseProgressDialog();
		mDialog.show(ctx, message, isCancelable);
	}

	/**
	 * 关闭progressdialog
	 */
	public void closeProgressDialog(){
		if(mDialog != null)
			mDialog.dismiss();
	}
}
