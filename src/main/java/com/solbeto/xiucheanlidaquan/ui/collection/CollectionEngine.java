/*
 * Loads the logged-in user's saved entries from the network and reports the outcome to its screen
 * as message codes. getDataFromNet checks the login, shows a progress dialog and sends the
 * request. The reply goes through handData, which picks a case by the code field, and then
 * handDataList, which builds the list that getDataList returns.
 */
package com.solbeto.xiucheanlidaquan.ui.collection;

import android.app.Activity;
import android.content.Context;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiEngine;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取数据
 * 
 *
 */
public class CollectionEngine extends BaseUiEngine{
	private Context context;
	/**
	 * databasever：获取数据库最新版本
	 */
	private String databasever="0";
	private String caseid="0";
	private List<CollectionEntry> list;
	public CollectionEngine(Context context) {
		this.context=context;
	}
	public void getDataFromNet() {
		User user=((App)context.getApplicationContext()).getLoginUser();
		// Without a user no request is made: NOT_LOGIN is sent and no dialog is shown.
		if(user==null){
			engineHelper.sendEmpteyMsg(MsgHandCode.NOT_LOGIN);
		}else{
			int uid=user.getUid();
			String openid=user.getOpenid();
			String deviceid=AppUtil.getdeviceid(context);
			showProgressDialog((Activity)context, "正在加载..", true);
			NetEngine.getEngine().getCaseCollectionList(uid, openid,databasever, caseid, deviceid, new NetHelper(){
				@Override
				public void onSuccess(String result) {
					// The dialog is closed after the reply is handled, on both success and
					// failure.
					handData(result);
					closeProgressDialog();
				}
				@Override
				public void onFail(HttpException e, String err) {
					engineHelper.sendEmpteyMsg(MsgHandCode.NET_ON_FAIL);
					closeProgressDialog();
				}
			});
		}
	}
	protected void handData(String result) {
		try {
			JSONObject resultJson=new JSONObject(result);
			int code=Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			// Only this exact msg text sends NOT_VERIFY_FAIL. Any other code-100 reply, any other
			// code, or a JSON error sends no message at all.
			case 100:
				String msg=resultJson.getString("msg");
				if("验证失败！".equals(msg)){
					engineHelper.sendEmpteyMsg(MsgHandCode.NOT_VERIFY_FAIL);
				}
				break;
			case 101:
				JSONArray jsonArray=resultJson.getJSONArray("data");
				// Stored so that the next request sends the server's version instead of "0".
				databasever=resultJson.getString("databasever");
				handDataList(jsonArray);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void handDataList(JSONArray jsonArray) {
		// A new list is built for each reply, and an item missing any of the four keys is skipped;
		// for example, 3 items with one lacking pheno give 2 entries.
		list=new ArrayList<CollectionEntry>();
		for(int i=0;i<jsonArray.length();i++){
			CollectionEntry entry=new CollectionEntry();
			try {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				entry.setSearch(jsonObject.getString("search"));
				entry.setSaveTime(jsonObject.getString("savetime"));
				entry.setPheno(jsonObject.getString("pheno"));
				entry.setSolution(jsonObject.getString("solution"));
				list.add(entry);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This is sent even when the list ends up empty.
		engineHelper.sendEmpteyMsg(MsgHandCode.COLLECTION_DATA_COMPLETE);
	}
	public List<CollectionEntry> getDataList() {
		return list;
	}
}
