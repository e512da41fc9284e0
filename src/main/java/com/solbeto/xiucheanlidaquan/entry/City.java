/*
 * City row for the fast-navigation list: the name is both shown and counted, the pinyin drives
 * sorting and sections, and no tid is given.
 */
package com.solbeto.xiucheanlidaquan.entry;

import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;

/**
 * 城市: shown by its name, sorted and sectioned by its pinyin.
 */
public class City implements BaseItem {

	private String name;
	private String pinyin;

	public City(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	@Override
	public String getDisplayInfo() {
		return name;
	}

	@Override
	public String getItemForConut() {
		return name;
	}

	@Override
	public String getItemForIndex() {
		return pinyin;
	}

	@Override
	public String getItemFortid() {
		// Cities carry no tid, so callers always get null here.
		return null;
	}
}
