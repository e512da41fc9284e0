/*
 * Search-history list adapter: each row is inflated from item_lv_history_adapter and its two text
 * views are found once into a ViewHolder. Every bind writes the entry's time and content into
 * those views. setDataList replaces the whole list and refreshes the view through setData.
 */
package com.solbeto.xiucheanlidaquan.ui.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.base.ViewHolderAdapter;

import java.util.List;

/**
 * 搜索历史列表：每行显示搜索时间和内容
 */
public class HistoryAdapter extends ViewHolderAdapter<HistoryEntry, HistoryAdapter.ViewHolder> {

	public HistoryAdapter(Context context) {
		super(context);
	}

	public void setDataList(List<HistoryEntry> list) {
		setData(list);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		// Inflated with no parent, so layout parameters on the XML root are not applied to the
		// row.
		return inflater.inflate(R.layout.item_lv_history_adapter, null);
	}

	@Override
	public ViewHolder createAndBindViewHolder(View view, int position) {
		ViewHolder holder = new ViewHolder();
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time_history_activity);
		holder.tv_content = (TextView) view.findViewById(R.id.tv_content_history_activity);
		return holder;
	}

	@Override
	public void bindDataToView(ViewHolder holder, HistoryEntry data, int position) {
		holder.tv_time.setText(data.getTime());
		holder.tv_content.setText(data.getContent());
	}

	/**
	 * The two views of one row, found once when the row is created and reused on every later bind.
	 */
	static class ViewHolder {
		TextView tv_time;
		TextView tv_content;
	}
}
