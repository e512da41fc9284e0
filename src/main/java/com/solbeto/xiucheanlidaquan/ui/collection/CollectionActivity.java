/*
 * Shows the user's saved entries. onCreate builds a CollectionEngine, connects it with setEngine,
 * finds the views and asks the engine to load, and the result comes back as a message to handMsg.
 * A completed load swaps the placeholder image for the list and fills a new adapter. A network
 * failure shows a toast. A missing or rejected login shows a toast and a dialog, and every exit
 * from that dialog closes this screen.
 */
package com.solbeto.xiucheanlidaquan.ui.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.common.view.CustomDialog;
import com.solbeto.xiucheanlidaquan.common.view.xlist.XListView;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;
import com.solbeto.xiucheanlidaquan.ui.login.LoginActivity;

import java.util.List;

/**
 * 收藏界面
 * 
 */
public class CollectionActivity extends BaseUiActivity implements View.OnClickListener, XListView.IXListViewListener {
	private CollectionEngine engine;
	private XListView xlv_list;
	private List<CollectionEntry> list;
	private CollectionAdapter collectionAdapter;
	private ImageView iv_nodata;
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.collection_activity);
		// setEngine must follow so the engine can send messages, and initView must come before
		// initData so iv_nodata and xlv_list exist when the result arrives.
		engine=new CollectionEngine(this);
		setEngine(engine);
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		RelativeLayout rl_back=(RelativeLayout) findViewById(R.id.rl_back_collection_activity);
		iv_nodata=(ImageView) findViewById(R.id.iv_nodata_collection_activity);
		xlv_list=(XListView) findViewById(R.id.xlv_list_collection_activity);
		// Both pull gestures are turned off, so the list content comes only from the single load
		// in initData.
		xlv_list.setPullRefreshEnable(false);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setXListViewListener(this);
		
		rl_back.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		engine.getDataFromNet();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_collection_activity:
			finishActivity();
			break;

		default:
			break;
		}
	}
	/** 暂停刷新和加载更多 */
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
		// After a 1000 ms delay, this redraws the list from the current adapter data and then
		// stops the loading indicators through onLoad.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				collectionAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 1000);
	}
	@Override
	protected void handMsg(Message msg) {
		switch (msg.what) {
		case MsgHandCode.COLLECTION_DATA_COMPLETE:
			iv_nodata.setVisibility(View.GONE);
			xlv_list.setVisibility(View.VISIBLE);
			list=engine.getDataList();
			// A fresh adapter is built for every completion message, so a repeated load replaces
			// the old rows instead of adding to them.
			collectionAdapter=new CollectionAdapter(this);
			collectionAdapter.setDataList(list);
			xlv_list.setAdapter(collectionAdapter);
			break;
		case MsgHandCode.NET_ON_FAIL:
			Toast.makeText(this, "网络出错", Toast.LENGTH_SHORT).show();
			break;
		case MsgHandCode.NOT_VERIFY_FAIL:
			Toast.makeText(this, "账号验证失败,您的账号已在别的设备上登录", Toast.LENGTH_SHORT).show();
			loginDialog("请重新登录", "您的账号已在别的手机上登录");
			break;
		case MsgHandCode.NOT_LOGIN:
			Toast.makeText(this, "您的账号还没登录", Toast.LENGTH_SHORT).show();
			loginDialog("请登录", "您还没登录,是否登录?");
			break;
		default:
			break;
		}
	}
	private void loginDialog(String title,String message) {
		// Either dialog choice finishes this screen; the login choice first starts LoginActivity
		// with showsearch set to false.
		CustomDialog dialog=EngineUtil.getDialog(this, title, message,"马上登录", "稍后再说",new EngineUtil.CollteDialogHelper() {
			@Override
			public void clickLook() {
				Intent intent=new Intent(CollectionActivity.this, LoginActivity.class);
				intent.putExtra("showsearch", false);
				startActivity(intent);
				finishActivity();
			}
			@Override
			public void clickKnow() {
				finishActivity();
			}
		});
		// Touches outside the dialog are ignored, and a cancel also finishes the screen, so no way
		// out of the dialog leaves this screen open.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				finishActivity();
			}
		});
		dialog.show();
	}
}
