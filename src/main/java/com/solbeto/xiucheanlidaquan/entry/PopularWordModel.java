/*
 * Serializable reply holding messages, databasever and a data list of ItemModel entries whose sid,
 * probability and scontent are all strings; ItemModel is Serializable too, so the whole object can
 * be serialized.
 */
package com.solbeto.xiucheanlidaquan.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热词实体
 *
 */
public class PopularWordModel implements Serializable {

	/**
	 * 每个热词实体
	 *
	 */
	public static class ItemModel implements Serializable {
		public String sid;
		public String probability;
		public String scontent;
	}

	
	public String messages;
	public String databasever;
	public List<ItemModel> data  = new ArrayList<ItemModel>();
}
