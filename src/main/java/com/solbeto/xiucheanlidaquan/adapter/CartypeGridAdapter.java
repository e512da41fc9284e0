package com.solbeto.xiucheanlidaquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.entry.Cartype;

import java.util.List;

/**
 * One section's car types as check cells; positions are reported as indices into the full list
 * (start + position), the same indices CartypeAdapter keeps in selectPos.
 */
public class CartypeGridAdapter extends BaseAdapter {

	private Context context;
	private List<Cartype> list;
	private int start;
	private List<String> selectPos;
	private gridHelper helper;

	public CartypeGridAdapter(Context context, List<Cartype> list, int start,
			List<String> selectPos) {
		super();
		this.context = context;
		this.list = list;
		this.start = start;
		this.selectPos = selectPos;
	}

	public void setHelper(gridHelper helper) {
		this.helper = helper;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gv_cartype, null);
		}
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_item_gv_cartype);
		cb.setText(list.get(position).getName());
		// 先去掉监听再设置状态，复用的格子不会把别的位置报给helper
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(selectPos.contains((start + position) + ""));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				helper.onChecked(isChecked, start + position);
			}
		});
		return convertView;
	}

	public interface gridHelper {
		void onChecked(boolean isChecked, int pos);
	}
}
