/*
 * Public-field holder for an app list reply: the messages and databasever strings, plus data, a
 * list of entries with aid, aname, url and imageurl.
 */
package com.solbeto.xiucheanlidaquan.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * app列表实体
 */
public class AppModel  {

	/**
	 * 单个信息实体
	 *
	 */
    public static class AppItemModel{
		public String aid;
		public String aname;
		public String url;
		public String imageurl;
	}

	
	public  String messages;
	public  String databasever;
    
	/**
	 * Starts as an empty ArrayList, so it is non-null unless reassigned.
	 */
	public List<AppItemModel> data  = new ArrayList<AppItemModel>();
	

}
