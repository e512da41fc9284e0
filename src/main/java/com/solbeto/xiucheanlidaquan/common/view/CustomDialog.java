package com.solbeto.xiucheanlidaquan.common.view;

import android.app.Dialog;
import android.content.Context;

import com.solbeto.xiucheanlidaquan.R;

/**
 * Dialog on a given layout; its views can be looked up as soon as createDialog returns, and the
 * helper, when set, wires them each time the dialog is shown.
 */
public class CustomDialog extends Dialog {

	private CustomDialogHelper cdHelper;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomDialog createDialog(Context context, int layout) {
		CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
		dialog.setContentView(layout);
		return dialog;
	}

	public void setCdHelper(CustomDialogHelper cdHelper) {
		this.cdHelper = cdHelper;
	}

	@Override
	public void show() {
		if (cdHelper != null) {
			cdHelper.showDialog(this);
		}
		super.show();
	}

	public interface CustomDialogHelper {
		void showDialog(CustomDialog dialog);
	}
}
