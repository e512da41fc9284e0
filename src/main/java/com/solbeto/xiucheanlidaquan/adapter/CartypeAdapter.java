/*
 * Shows cars grouped into lettered sections: each list row holds a section title and a grid of
 * that section's cars. The pos list gives the index in the full car list where each section
 * starts, so sections and pos must be the same length and each section's cars must sit together in
 * list. Every row's grid adapter shares the one selectPos list, so ticks made in any grid, plus
 * those added by setSelectPos, end up in a single set of full-list indices.
 */
package com.solbeto.xiucheanlidaquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.util.DensityUtil;
import com.solbeto.xiucheanlidaquan.entry.Cartype;

import java.util.ArrayList;
import java.util.List;

public class CartypeAdapter extends BaseAdapter {

	/**
	 * Height of one grid row in dp; itemVeriSpac is the vertical gap added per row.
	 */
	private static int itemHeight = 35;
	private static int itemVeriSpac = 10;
	private Context context;
	private List<String> sections;
	private List<Integer> pos;
	private List<Cartype> list;
	/**
	 * Selected indices kept as decimal strings, so contains and remove compare by string equality.
	 */
	private List<String> selectPos;

	public CartypeAdapter(Context context, List<String> sections,
			List<Integer> pos, List<Cartype> list) {
		super();
		this.context = context;
		this.sections = sections;
		this.pos = pos;
		this.list = list;
		selectPos = new ArrayList<String>();
	}

	/**
	 * Adds the index of every car whose name matches one comma-separated entry; does not clear
	 * earlier selections, and an index already selected is not added again.
	 */
	public void setSelectPos(String cars) {
		String[] split = cars.split(",");
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).getName();
			for (int j = 0; j < split.length; j++) {
				if (name.equals(split[j]) && !selectPos.contains(i + "")) {
					selectPos.add(i + "");
				}
			}
		}
	}

	public List<String> getSelectPos() {
		return selectPos;
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_cartype, null);
			holder = new ViewHolder();
			holder.tv_index = (TextView) convertView
					.findViewById(R.id.tv_item_cartype_index);
			holder.gv_items = (GridView) convertView
					.findViewById(R.id.gv_item_lv_cartype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_index.setText(sections.get(position));
		// A section spans from its start offset to the next section's start, or to the end of list
		// for the last one; with pos [0,3,9] and 12 cars, row 1 covers 3..9 (6 cars) and row 2
		// covers 9..12.
		int start = pos.get(position);
		int end;
		if (position == sections.size() - 1) {
			end = list.size();
		} else {
			end = pos.get(position + 1);
		}
		// subList is a view backed by list, not a copy.
		List<Cartype> subList = list.subList(start, end);

		int i;
		// Rounds up the car count divided by four to get grid rows: 6 cars give 6/4+1 = 2 rows, so
		// height = (35+10)*2 = 90 dp, converted to pixels below.
		if (subList.size() % 4 > 0) {
			i = (subList.size() / 4 + 1);
		} else {
			i = (subList.size() / 4);
		}
		int height = (itemHeight * i + itemVeriSpac * i);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, height));
		holder.gv_items.setLayoutParams(lp);
		// The section's start offset goes to the grid adapter along with the shared selectPos
		// list.
		CartypeGridAdapter adapter = new CartypeGridAdapter(context, subList,
				start, selectPos);
		adapter.setHelper(new CartypeGridAdapter.gridHelper() {

			@Override
			public void onChecked(boolean isChecked, int pos) {
				if (isChecked) {
					if (!selectPos.contains(pos + "")) {
						selectPos.add(pos + "");
					}
				} else {
					if (selectPos.contains(pos + "")) {
						// Passing a String makes this List.remove(Object), removing the matching
						// entry rather than the element at that index.
						selectPos.remove(pos + "");
					}
				}
			}
		});
		holder.gv_items.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder {
		TextView tv_index;
		GridView gv_items;
	}

}
