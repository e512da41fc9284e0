/*
 * Screen listing the logged-in user's search history. onCreate creates and registers a
 * HistoryEngine, wires the views and asks the engine to fetch. The engine answers with messages
 * handled in handMsg. On completion it builds a new adapter over the engine's list. On a login or
 * verification problem it shows a dialog whose every outcome closes this screen. Tapping a row
 * offers to rerun that search in SearchActivity.
 */
package com.solbeto.xiucheanlidaquan.ui.history;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.common.view.CustomDialog;
import com.solbeto.xiucheanlidaquan.common.view.xlist.XListView;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;
import com.solbeto.xiucheanlidaquan.ui.login.LoginActivity;
import com.solbeto.xiucheanlidaquan.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseUiActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private ImageView iv_nodata;
	private HistoryEngine engine;
	private HistoryAdapter mHistoryAdapter;
	private List<HistoryEntry> list;
	private XListView xlv_list;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.history_activity);
		engine = new HistoryEngine(this);
		// The engine is registered before initData starts the fetch whose results come back as
		// messages.
		setEngine(engine);
		initView();
		// initView has to run first, because handMsg uses iv_nodata and xlv_list once data
		// arrives.
		initData();
	}

	private void initView() {
		RelativeLayout Rl_back = (RelativeLayout) findViewById(R.id.rl_back_history_activity);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata_history_activity);
		xlv_list = (XListView) findViewById(R.id.xlv_list_history_activity);

		// With both pull gestures turned off, the list only refreshes when the engine fetches
		// again.
		xlv_list.setPullRefreshEnable(false);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setOnItemClickListener(this);
		xlv_list.setXListViewListener(this);

		Rl_back.setOnClickListener(this);
	}

	private void initData() {
		// handMsg replaces this empty list with the engine's list, so it only holds until data
		// arrives.
		list = new ArrayList<>();
		engine.getDataFromNet();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_history_activity:
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the header and footer indicators after a delayed load and sets the refresh label text.
	 */
	private void onLoad() {
		xlv_list.stopRefresh();
		xlv_list.stopLoadMore();
		xlv_list.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Refetches after one second on the activity's handler. notifyDataSetChanged runs straight
		// away on the current adapter. The fetched data arrives later through
		// HISTORY_DATA_COMPLETE, which installs a fresh adapter.
		handler.postDelayed(new Runnable() {
			public void run() {

				engine.getDataFromNet();
				mHistoryAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 1000);
	}

	@Override
	protected void handMsg(Message msg) {
		switch (msg.what) {
		case MsgHandCode.HISTORY_DATA_COMPLETE:
			iv_nodata.setVisibility(View.GONE);
			xlv_list.setVisibility(View.VISIBLE);
			// Every completion message builds a new adapter over the list object the engine now
			// holds, replacing any earlier adapter.
			mHistoryAdapter = new HistoryAdapter(this);
			list = engine.getDataList();
			mHistoryAdapter.setDataList(list);
			xlv_list.setAdapter(mHistoryAdapter);

			break;
		// Both login problems end in loginDialog, where each choice finishes this activity.
		case MsgHandCode.NOT_VERIFY_FAIL:
			Toast.makeText(this, "验证失败 , 您的手机号已在别的设备上登陆", Toast.LENGTH_SHORT).show();
			loginDialog("请重新登录", "您的账号已在别的手机上登录");
			break;
		case MsgHandCode.NOT_LOGIN:
			Toast.makeText(this, "您的账号还没登录", Toast.LENGTH_SHORT).show();
			loginDialog("请登录", "您还没登录,是否登录?");
			break;
		case MsgHandCode.NET_ON_FAIL:
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;

		}
	}

	/**
	 * Choosing login opens LoginActivity with showsearch false, then closes this screen. The other
	 * button and a back-press cancel also close it.
	 */
	@SuppressWarnings("static-access")
	private void loginDialog(String title, String message) {
		CustomDialog dialog = EngineUtil.getDialog(this, title, message,
				"马上登录", "稍后再说", new EngineUtil.CollteDialogHelper() {
					@Override
					public void clickLook() {
						Intent intent = new Intent(HistoryActivity.this,
								LoginActivity.class);
						intent.putExtra("showsearch", false);
						startActivity(intent);
						finishActivity();

					}

					@Override
					public void clickKnow() {
						finishActivity();
					}
				});
		// Touching outside does not dismiss the dialog. Back still cancels it, and the cancel
		// listener finishes the activity.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				finishActivity();
			}
		});
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's content view supplies the search text. It is final so the dialog callback can
		// read it after confirmation.
		final TextView tv = (TextView) view
				.findViewById(R.id.tv_content_history_activity);

			EngineUtil.getDialog(this, "提示", "需要重新搜索吗?", "搜索", "取消",
					new EngineUtil.CollteDialogHelper() {
						@Override
						public void clickLook() {
							Intent intent = new Intent(HistoryActivity.this,
									SearchActivity.class);
							// The history text is passed to SearchActivity under the key search.
							intent.putExtra("search", tv.getText().toString());
							startActivity(intent);

						}

						@Override
						public void clickKnow() {
						}

					}).show();
		

	}
}
