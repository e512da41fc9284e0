/*
 * Reads cities.json from assets into a string, turns it into BaseItems with EngineUtil, and shows
 * them through CityAdapter. Tapping a row returns that item's display text under "city" with
 * RESULT_OK. Back finishes without setting a result.
 */
package com.solbeto.xiucheanlidaquan.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.adapter.CityAdapter;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 选择城市：城市列表读自assets中的cities.json，按拼音排序分组，点选后以"city"返回
 */
public class CityListActivity extends BaseUiActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private CityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_search_activity);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);
		ListView lv_city = (ListView) findViewById(R.id.lv_citylist);

		// If reading fails, readAsset returns "" and that empty string is what getCityList
		// receives.
		List<BaseItem> list = EngineUtil.getCityList(readAsset("cities.json"));
		// CityAdapter sorts the list by pinyin and sections it
		adapter = new CityAdapter(this, R.layout.item_lv_city, list);
		lv_city.setAdapter(adapter);

		rl_back.setOnClickListener(this);
		lv_city.setOnItemClickListener(this);
	}

	/**
	 * 读取assets中的文件
	 */
	private String readAsset(String name) {
		try {
			InputStream is = getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The file is read in 1 KB chunks until read returns -1, so a file of any size is read
			// in full. The bytes are decoded as UTF-8 only once at the end, so a multibyte
			// character split across two chunks still decodes correctly.
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_bt_citylist_back:
				finishActivity();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The item is taken from the adapter, not the original list, so the position matches the
		// row that was shown.
		intent.putExtra("city", adapter.getItem(position).getDisplayInfo());
		setResult(RESULT_OK, intent);
		finishActivity();
	}

	@Override
	protected void handMsg(Message msg) {

	}
}
