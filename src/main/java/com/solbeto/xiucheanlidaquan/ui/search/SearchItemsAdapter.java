/*
 * Binds ItemsEntry rows to a single title view. The words in keys are passed with each title to
 * EngineUtil.getKeyStr, and the row whose index equals the stored position gets the pressed
 * colour. Callers supply the data, keys and position through the three setters, and the values are
 * read each time a row is bound.
 */
package com.solbeto.xiucheanlidaquan.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.base.ViewHolderAdapter;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;

import java.util.List;

/**
 * 搜索结果列表：标题中的关键词标红，选中的一行换背景色
 */
public class SearchItemsAdapter extends ViewHolderAdapter<ItemsEntry, SearchItemsAdapter.ViewHolder> {
	List<String> keys;
	// -1：没有选中的行
	int position = -1;

	public SearchItemsAdapter(Context context) {
		super(context);
	}

	public void setDataList(List<ItemsEntry> list) {
		setData(list);
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_datas_search, null);
	}

	@Override
	public ViewHolder createAndBindViewHolder(View view, int position) {
		ViewHolder holder = new ViewHolder();
		holder.row = view;
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title_search_items_fragment);
		return holder;
	}

	@Override
	public void bindDataToView(ViewHolder holder, ItemsEntry data, int position) {
		holder.tv_title.setText(EngineUtil.getKeyStr(mCtx, data.getTitle(), keys));
		// Both branches set a colour, so a reused row view never keeps the pressed colour from an
		// earlier row.
		holder.row.setBackgroundColor(mCtx.getResources().getColor(
				position == this.position ? R.color.listview_item_pressed : R.color.listview_item_normal));
	}

	static class ViewHolder {
		View row;
		TextView tv_title;
	}
}
