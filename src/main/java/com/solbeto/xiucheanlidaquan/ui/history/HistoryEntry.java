/*
 * Plain value for one history row; its fields are package-visible, so classes in this package can
 * set them without the setters.
 */
package com.solbeto.xiucheanlidaquan.ui.history;

/**
 * 一条搜索历史：搜索内容与搜索时间
 */
public class HistoryEntry {
	String content;
	String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
