/*
 * Binds one section of car types to check cells in a grid, turning each cell position into a
 * full-list index by adding start. Checked state is read from the shared selectPos list of index
 * strings. Each user toggle is passed to the helper with that same index, so the owner can update
 * the list.
 */
package com.solbeto.xiucheanlidaquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.base.ViewHolderAdapter;
import com.solbeto.xiucheanlidaquan.entry.Cartype;

import java.util.List;

/**
 * One section's car types as check cells; positions are reported as indices into the full list
 * (start + position), the same indices CartypeAdapter keeps in selectPos.
 */
public class CartypeGridAdapter extends ViewHolderAdapter<Cartype, CheckBox> {

	/**
	 * Full-list index of this section's first car type; position 0 in this grid stands for index
	 * start.
	 */
	private int start;
	/**
	 * Selected indices held as decimal strings, such as "12"; this adapter only reads them.
	 */
	private List<String> selectPos;
	private gridHelper helper;

	public CartypeGridAdapter(Context context, List<Cartype> list, int start,
			List<String> selectPos) {
		super(context);
		this.start = start;
		this.selectPos = selectPos;
		setData(list);
	}

	public void setHelper(gridHelper helper) {
		this.helper = helper;
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_gv_cartype, null);
	}

	@Override
	public CheckBox createAndBindViewHolder(View view, int position) {
		return (CheckBox) view.findViewById(R.id.cb_item_gv_cartype);
	}

	@Override
	public void bindDataToView(CheckBox cb, Cartype data, final int position) {
		cb.setText(data.getName());
		// 先去掉监听再设置状态，复用的格子不会把别的位置报给helper
		cb.setOnCheckedChangeListener(null);
		// With start 10, the third cell (position 2) is checked exactly when selectPos holds "12".
		cb.setChecked(selectPos.contains((start + position) + ""));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reports the full-list index, not the cell position, so selections from different
				// sections never collide in selectPos.
				helper.onChecked(isChecked, start + position);
			}
		});
	}

	public interface gridHelper {
		void onChecked(boolean isChecked, int pos);
	}
}
