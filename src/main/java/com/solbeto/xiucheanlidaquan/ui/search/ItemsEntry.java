/*
 * Holds one search result's id and title as plain strings, with getters and setters.
 */
package com.solbeto.xiucheanlidaquan.ui.search;

/**
 * 搜索结果中的一条案例：id 与标题
 */
public class ItemsEntry {
	String id;
	String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
