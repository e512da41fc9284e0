/*
 * Shows a modal loading dialog with a spinning image and an optional message, inflating a fresh
 * layout each time show runs. The Dialog is kept in pd so that dismiss can close it. A later show
 * overwrites pd, so dismiss then closes only the most recent dialog. setPd lets a caller put in
 * its own dialog for dismiss to close.
 */
package com.solbeto.xiucheanlidaquan.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.util.Functions;

public class BaseProgressDialog {

    private Dialog pd;
    
    public Dialog getPd() {
        return pd;
    }

    public void setPd(ProgressDialog pd) {
        this.pd = pd;
    }

    public void show(Activity context, CharSequence message, boolean isCancelable) {

        // When the activity is finishing, nothing is built and pd keeps its previous value, which
        // is null if show never ran; dismiss() then does nothing.
        if (!context.isFinishing()) {
            View v = LayoutInflater.from(context).inflate(R.layout.common_progress_dialog, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
            ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
            TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
            // When Functions.isEmpty reports the message empty, the text view is hidden and only
            // the animated image shows.
            if (Functions.isEmpty((String) message)) {
                tipTextView.setVisibility(View.GONE);
            } else
                tipTextView.setVisibility(View.VISIBLE);
            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                    context, R.anim.loading_progress);
            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
            tipTextView.setText(message);
            // 加载布局文件到dialog
            pd = new Dialog(context,
                    R.style.loading_dialog);
            // The dialog_view layout becomes the dialog content, with fill-parent width and
            // height.
            pd.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));

            // One flag drives both back-key cancel and touch-outside cancel, so a non-cancelable
            // dialog stays up until dismiss is called.
            pd.setCancelable(isCancelable);
            pd.setCanceledOnTouchOutside(isCancelable);
            pd.show();
        }

    }

    public void dismiss() {
        if (pd != null)
            pd.dismiss();
    }

}
