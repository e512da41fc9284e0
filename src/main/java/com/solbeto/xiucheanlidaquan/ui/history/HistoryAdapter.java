package com.solbeto.xiucheanlidaquan.ui.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;

import java.util.List;

/**
 * 搜索历史列表：每行显示搜索时间和内容
 */
public class HistoryAdapter extends BaseAdapter {
	Context context;
	List<HistoryEntry> list;

	public HistoryAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(List<HistoryEntry> list) {
		this.list = list;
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
			convertView = View.inflate(context, R.layout.item_lv_history_adapter, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_history_activity);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_history_activity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_time.setText(list.get(position).getTime());
		holder.tv_content.setText(list.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_content;
	}
}
