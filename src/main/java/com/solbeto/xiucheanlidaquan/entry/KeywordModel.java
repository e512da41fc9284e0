/*
 * Public-field record holding a uid string, an int key_id, the keyword text and an int searchNum.
 */
package com.solbeto.xiucheanlidaquan.entry;

public class KeywordModel {
	public  String uid;
	public  int key_id;
	public  String keyword;
	public int searchNum;
}
