/*
 * Binds the saved entries to rows of the collection list. Each row shows the search text, save
 * time, pheno and solution, and a tap expands or collapses the detail section.
 */
package com.solbeto.xiucheanlidaquan.ui.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	Context context;
	List<CollectionEntry> list;

	public CollectionAdapter(Context context) {
		this.context = context;

	}

	public void setDataList(List<CollectionEntry> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setDataList is
		// called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated once, and its views are cached in a ViewHolder kept as the row's
		// tag; a recycled row reuses that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_lv_collection_adapter, null);
			holder.tv_search = (TextView) convertView.findViewById(R.id.tv_search_collection_activity);
			holder.tv_savetime = (TextView) convertView.findViewById(R.id.tv_savetime_collection_activity);
			holder.tv_pheno = (TextView) convertView.findViewById(R.id.tv_pheno_collection_activity);
			holder.tv_solution = (TextView) convertView.findViewById(R.id.tv_solution_collection_activity);
			final LinearLayout ll_arrow=(LinearLayout) convertView.findViewById(R.id.ll_arrow_collection_activity);
			final LinearLayout ll_content=(LinearLayout) convertView.findViewById(R.id.ll_content_collection_activity);
			// These listeners are attached only at inflation and capture this row's own two
			// layouts, so they keep working after the row is reused for another position. Tapping
			// the arrow shows the content, and tapping the content hides it again.
			ll_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_arrow.setVisibility(View.GONE);
					ll_content.setVisibility(View.VISIBLE);
				}
			});
			ll_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_arrow.setVisibility(View.VISIBLE);
					ll_content.setVisibility(View.GONE);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row starts collapsed, not in the state it had for another entry.
			convertView.findViewById(R.id.ll_arrow_collection_activity).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ll_content_collection_activity).setVisibility(View.GONE);
		}
		// Text is always rebound from the entry at this position; for example, position 2 shows
		// list.get(2) whatever the row showed before.
		holder.tv_search.setText(list.get(position).getSearch());
		holder.tv_savetime.setText(list.get(position).getSaveTime());
		holder.tv_pheno.setText(list.get(position).getPheno());
		holder.tv_solution.setText(list.get(position).getSolution());
		return convertView;
	}
	class ViewHolder {
		TextView tv_search;
		TextView tv_savetime;
		TextView tv_pheno;
		TextView tv_solution;
	}
}
