/*
 * Base list adapter whose subclasses inflate a row, find its views into a holder, and fill that
 * holder from an item. getView runs the first two steps only for a new row and stores the holder
 * in the row's tag. A recycled row therefore skips inflation and view lookup and is only bound
 * again.
 */
package com.solbeto.xiucheanlidaquan.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that builds each row view once with its view holder (kept in the view's tag) and
 * only binds data when a row is reused.
 */
public abstract class ViewHolderAdapter<T, VH> extends BaseAdapter {

	protected Context mCtx;
	private LayoutInflater mInflater;
	private List<T> mData;

	public ViewHolderAdapter(Context ctx) {
		mCtx = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public abstract View createItemView(LayoutInflater inflater, int position);

	public abstract VH createAndBindViewHolder(View view, int position);

	public abstract void bindDataToView(VH viewHolder, T data, int position);

	public void setData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows until setData is called.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH viewHolder;
		if (convertView == null) {
			convertView = createItemView(mInflater, position);
			viewHolder = createAndBindViewHolder(convertView, position);
			// The tag is the only place the holder is kept and is read back on reuse, so
			// subclasses must not put their own tag on the row view.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VH) convertView.getTag();
		}
		// Binds on every call, new or reused, because a reused row still shows the item it held
		// before.
		bindDataToView(viewHolder, getItem(position), position);
		return convertView;
	}
}
