package com.solbeto.xiucheanlidaquan.common.view.cityfastnav;

import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;

import java.util.List;

/**
 * Sections a list sorted by getItemForIndex (pinyin) by its first letter, upper case.
 */
public class CitySectionIndexer {

	private List<BaseItem> items;

	public CitySectionIndexer(List<BaseItem> items) {
		this.items = items;
	}

	/**
	 * The section of an index text: "beijing" gives "B".
	 */
	public String getSectionTitle(String indexableItem) {
		return indexableItem.substring(0, 1).toUpperCase();
	}

	/**
	 * True for the first row and for each row whose section differs from the row before.
	 */
	public boolean isFirstItemInSection(int position) {
		if (position == 0) {
			return true;
		}
		String title = getSectionTitle(items.get(position).getItemForIndex());
		String previous = getSectionTitle(items.get(position - 1).getItemForIndex());
		return !title.equals(previous);
	}
}
