/*
 * Builds the brand list from EngineUtil and finds, for each letter in ALPHABET, the index of the
 * first brand under that letter. It keeps only the letters that have brands and gives letters,
 * indices and brands to CartypeAdapter, preselecting from the "cars" extra. On commit, the indices
 * the adapter reports as strings are turned back into brand names in list order.
 */
package com.solbeto.xiucheanlidaquan.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.adapter.CartypeAdapter;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.entry.Cartype;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 擅长车型：按拼音首字母分组勾选品牌，"cars"传入已选的品牌，提交时以"cars"返回勾选的品牌（逗号分隔）
 */
public class CarTypeSelectActivity extends BaseUiActivity implements View.OnClickListener {

	/**
	 * Index i here matches index i in the array from getCartypeListIndexPoL, which is how the loop
	 * below maps each index back to its letter.
	 */
	private static final String[] ALPHABET = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private List<Cartype> list;
	private CartypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodatcartype_activity);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_bt_goodat_cartype_back);
		RelativeLayout rl_commit = (RelativeLayout) findViewById(R.id.rl_goodatcar_commit);
		ListView lv_show = (ListView) findViewById(R.id.lv_goodatcar_show);

		// Kept as a field because commit looks up names by list index.
		list = EngineUtil.getCarTypeList(EngineUtil.getCarTypeList());
		// 只保留有车型的字母：sections是字母，pos是该字母第一个车型在list中的位置
		int[] positions = EngineUtil.getCartypeListIndexPoL(ALPHABET, list);
		List<String> sections = new ArrayList<String>();
		List<Integer> pos = new ArrayList<Integer>();
		// Example: positions starting {0, -1, 3} gives sections "A", "C" and pos 0, 3. "B" is
		// dropped because its entry is -1.
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] != -1) {
				sections.add(ALPHABET[i]);
				pos.add(positions[i]);
			}
		}
		adapter = new CartypeAdapter(this, sections, pos, list);
		adapter.setSelectPos(getIntent().getStringExtra("cars"));
		lv_show.setAdapter(adapter);

		rl_back.setOnClickListener(this);
		rl_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_bt_goodat_cartype_back:
				finishActivity();
				break;
			case R.id.rl_goodatcar_commit:
				// 按列表顺序拼接勾选的品牌
				List<String> selectPos = adapter.getSelectPos();
				StringBuilder cars = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					// selectPos holds indices as strings, so i is converted before the lookup.
					// Example: a selection of "2" and "0" yields the name at 0, then the name at
					// 2, joined by a comma. An empty selection yields "".
					if (selectPos.contains(i + "")) {
						if (cars.length() > 0) {
							cars.append(",");
						}
						cars.append(list.get(i).getName());
					}
				}
				Intent intent = new Intent();
				intent.putExtra("cars", cars.toString());
				// RESULT_OK is returned even when nothing is selected, with an empty string.
				setResult(RESULT_OK, intent);
				finishActivity();
				break;
		}
	}

	@Override
	protected void handMsg(Message msg) {

	}
}
