package com.solbeto.xiucheanlidaquan.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;

import java.util.List;

/**
 * 搜索结果列表：标题中的关键词标红，选中的一行换背景色
 */
public class SearchItemsAdapter extends BaseAdapter {
	Context context;
	List<ItemsEntry> list;
	List<String> keys;
	// -1：没有选中的行
	int position = -1;

	public SearchItemsAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(List<ItemsEntry> list) {
		this.list = list;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_datas_search, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_search_items_fragment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(EngineUtil.getKeyStr(context, list.get(position).getTitle(), keys));
		if (position == this.position) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.listview_item_pressed));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.listview_item_normal));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
