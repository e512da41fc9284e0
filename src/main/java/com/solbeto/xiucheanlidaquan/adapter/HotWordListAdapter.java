/*
 * Shows popular search words as numbered one-line text rows, building each row from the layout and
 * binding its word.
 */
package com.solbeto.xiucheanlidaquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.base.ViewHolderAdapter;
import com.solbeto.xiucheanlidaquan.entry.PopularWordModel;

public class HotWordListAdapter extends
		ViewHolderAdapter<PopularWordModel.ItemModel, HotWordListAdapter.ViewHolder> {

	public HotWordListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.main_hot_word_list_item, null);
	}

	@Override
	public ViewHolder createAndBindViewHolder(View view, int position) {
		ViewHolder viewHolder = new ViewHolder();
		// The inflated row root is itself the TextView, so it is cast directly.
		viewHolder.view = (TextView) view;
		return viewHolder;
	}

	@Override
	public void bindDataToView(ViewHolder viewHolder, PopularWordModel.ItemModel data,
			int position) {
		// position + 1 gives a rank starting at 1, so the first word shows as rank 1 beside its
		// scontent in the formatted string.
		viewHolder.view.setText(mCtx.getString(R.string.main_popular_word_list_txt, position + 1,
				data.scontent));
	}

	static class ViewHolder {
		TextView view;
	}

}
