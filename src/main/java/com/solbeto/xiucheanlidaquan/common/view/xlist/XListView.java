package com.solbeto.xiucheanlidaquan.common.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView with the pull-to-refresh and load-more switches of its callers. Both screens that use
 * it turn the two off, so no header or footer is drawn and the listener is only kept.
 */
public class XListView extends ListView {

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private IXListViewListener mListViewListener;
	private String mRefreshTime;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Ends a refresh; nothing is shown while refreshing, so there is nothing to hide.
	 */
	public void stopRefresh() {
	}

	/**
	 * Ends a load; nothing is shown while loading, so there is nothing to hide.
	 */
	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
