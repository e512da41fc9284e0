/*
 * An array adapter for a list split into sections. It sorts its items with CityItemComparator,
 * then builds a CitySectionIndexer over that sorted list. For each row, getView wraps the row
 * layout in a LinearLayout and asks the indexer whether the row shows a section header. It then
 * hands data binding to the AdapterHelper. In search mode every header stays hidden.
 */
package com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.CityItemComparator;
import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.CitySectionIndexer;

import java.util.Collections;
import java.util.List;

public class BaseListAdapter extends ArrayAdapter<BaseItem> {

	/**
	 * Supplies both the header TextView lookup and the per-row data binding.
	 */
	private AdapterHelper helper;
	/**
	 * Layout resource inflated into each new row wrapper.
	 */
	private int resource;
	/**
	 * When true, showSectionViewIfFirstItem hides the header on every row.
	 */
	private boolean inSearchMode = false;
	/**
	 * Set by the constructor; showSectionViewIfFirstItem reads it for each row drawn outside
	 * search mode.
	 */
	private CitySectionIndexer indexer = null;

	public BaseListAdapter(Context _context, int _resource, List<BaseItem> _items, AdapterHelper _helper) {
		super(_context, _resource, _items);
		this.helper = _helper;
		this.resource = _resource;
		// Sorts the caller's list in place after it has been handed to ArrayAdapter, so adapter
		// positions follow the sorted order. The indexer is built over that same order; items
		// keyed "B","A" become "A","B" for both.
		Collections.sort(_items, new CityItemComparator());
		setIndexer(new CitySectionIndexer(_items));
	}

	public TextView getSectionTextView(View rowView) {
		return helper.getSectionTextView(rowView);
	}

	/*
	 * Shows the section header only on the first row of each section; hidden in search mode.
	 */
	public void showSectionViewIfFirstItem(View rowView, BaseItem item, int position) {
		TextView lSectionHeader = getSectionTextView(rowView);

		if (inSearchMode) {
			lSectionHeader.setVisibility(View.GONE);
		} else if (indexer.isFirstItemInSection(position)) {
			// The header text is looked up by the item's index string, not by its position.
			String title = indexer.getSectionTitle(item.getItemForIndex());
			lSectionHeader.setText(title);
			lSectionHeader.setVisibility(View.VISIBLE);
		} else {
			lSectionHeader.setVisibility(View.GONE);
		}
	}

	public void populateDataForRow(View parentView, BaseItem item, int position) {
		helper.populateDataForRow(parentView, item, position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseItem item = this.getItem(position);
		ViewGroup parentView;

		// A new row is an empty LinearLayout with the resource inflated into it (attachToRoot
		// true), so the returned view is the wrapper itself.
		if (convertView == null) {
			parentView = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, parentView, true);
		} else {
			// A recycled row must be a wrapper this method created, or the cast fails.
			parentView = (LinearLayout) convertView;
		}

		// Header visibility is set on every call because a recycled row keeps the state of the
		// item it showed last.
		showSectionViewIfFirstItem(parentView, item, position);
		populateDataForRow(parentView, item, position);

		return parentView;
	}

	public boolean isInSearchMode() {
		return inSearchMode;
	}

	/**
	 * Only changes the flag; rows pick it up the next time getView draws them.
	 */
	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	public CitySectionIndexer getIndexer() {
		return indexer;
	}

	public void setIndexer(CitySectionIndexer indexer) {
		this.indexer = indexer;
	}

}
