/*
 * Compound placeholder view that inflates its layout into itself and switches among three
 * exclusive states: a loading indicator, a network error and a no-result message. xUtils
 * ViewUtils.inject fills the annotated fields and binds the refresh button's click. Every
 * constructor therefore runs initViews before any show method can be used. Pressing refresh
 * switches back to the loading state first and then notifies the optional retry listener, whose
 * callback can start the reload.
 */
package com.solbeto.xiucheanlidaquan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoadingView extends RelativeLayout {

    /**
     * Callback for the refresh button, set through setNetworkRetryListener; it may stay null, and
     * the click then only shows the loading state.
     */
    public interface onNetworkRetryListener {
        public void onNetworkRetryEvent();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingView(Context context) {
        super(context);
        initViews(context);
    }

    @ViewInject(R.id.id_loading_view_layout)
    private LinearLayout mLoadingLayout;
    @ViewInject(R.id.id_loading_view_txt)
    private TextView     mLoadingTextDescription;
    @ViewInject(R.id.id_loading_network_error)
    private TextView     mNetworkError;
    @ViewInject(R.id.id_loading_no_result)
    private TextView     mNoResult;

    private onNetworkRetryListener mNetworkRetryListener;

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly, which inject
        // then finds by id.
        inflater.inflate(R.layout.fragment_loading, this);
        // Must follow inflation: the injected fields stay null until this runs, and the @OnClick
        // binding is made here too.
        ViewUtils.inject(this);
    }

    /**
     * 显示网络错误
     */
    public void showNetworkError() {
        // Each show method sets all three views, so exactly one state is visible afterwards
        // whatever the previous state was.
        mNetworkError.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mNoResult.setVisibility(View.GONE);
    }

    /**
     * 显示加载的进度条
     */
    public void showLoadingView() {
        mNetworkError.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mNoResult.setVisibility(View.GONE);
    }

    /**
     * 显示暂无数据
     */
    public void showNoResultData() {
        mNetworkError.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * The text set here persists, so a later showNoResultData() call with no argument shows this
     * message again rather than the layout's original text.
     */
    public void showNoResultData(String msg) {
        mNoResult.setText(msg);
        mNetworkError.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * 网络错误界面重新刷新按钮点击事件
     * @param v
     */
    @OnClick(R.id.id_loading_refresh_button)
    public void onNetworkRetry(View v) {
        // Loading is shown before the callback, so a listener that fails at once can switch
        // straight back to the error state.
        showLoadingView();
        if (mNetworkRetryListener != null) {
            mNetworkRetryListener.onNetworkRetryEvent();
        }
    }

    public void setNetworkRetryListener(onNetworkRetryListener networkRetryListener) {
        mNetworkRetryListener = networkRetryListener;
    }
}
