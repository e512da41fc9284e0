package com.solbeto.xiucheanlidaquan.entry;

/**
 * 车型: a brand name and its pinyin, which orders and sections the brand list.
 */
public class Cartype {

	private String name;
	private String pinyin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
