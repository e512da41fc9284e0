/*
 * Builds a confirm dialog from the custom_alertdialog layout in its constructor, so title and
 * message can be set right after creating it. Both buttons route to onClick, which forwards the
 * choice to the listener. Neither button closes the dialog on its own.
 */
package com.solbeto.xiucheanlidaquan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;

/**
 * Dialog with a title, a message and 确定/取消 buttons that report to the listener; the listener
 * dismisses the dialog itself.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_msg;
	private customAlertDialogHelper listener;

	public CustomAlertDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.custom_alertdialog);
		tv_title = (TextView) findViewById(R.id.tv_alertdialog_title);
		tv_msg = (TextView) findViewById(R.id.tv_alertdialog_msg);
		Button bt_ok = (Button) findViewById(R.id.bt_alertdialog_ok);
		Button bt_cancle = (Button) findViewById(R.id.bt_alertdialog_cancle);
		bt_ok.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
	}

	/**
	 * Overridden to write into the layout's own title view instead of the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		tv_title.setText(title);
	}

	public void setMessage(CharSequence message) {
		tv_msg.setText(message);
	}

	public void setListener(customAlertDialogHelper listener) {
		this.listener = listener;
	}

	/**
	 * Either button calls the listener directly, so setListener has to be called before the dialog
	 * is shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_alertdialog_ok:
			listener.clickOk();
			break;
		case R.id.bt_alertdialog_cancle:
			listener.clickCancle();
			break;
		default:
			break;
		}
	}

	/**
	 * Callbacks for the two buttons; each one must call dismiss itself if the dialog should close.
	 */
	public interface customAlertDialogHelper {
		void clickOk();

		void clickCancle();
	}
}
