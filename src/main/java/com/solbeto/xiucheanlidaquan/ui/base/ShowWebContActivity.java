/*
 * Shows one web page in a WebView under a back button. handMsg is empty, so any message delivered
 * to this screen is ignored.
 */
package com.solbeto.xiucheanlidaquan.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbeto.xiucheanlidaquan.R;

/*
 * 显示网页, 地址由extra "url"传入
 */
public class ShowWebContActivity extends BaseUiActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_activity);

		findViewById(R.id.iv_bt_self_back).setOnClickListener(this);
		WebView wv = (WebView) findViewById(R.id.wv_show);
		// 链接在本页面内打开
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bt_self_back:
			// Leaves through the base screen's finishActivity, like the other screens, rather than
			// plain finish().
			finishActivity();
			break;
		}
	}
}
