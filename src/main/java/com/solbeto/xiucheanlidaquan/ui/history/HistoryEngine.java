/*
 * Fetches the logged-in user's search history and turns it into HistoryEntry objects for
 * HistoryActivity. getDataFromNet reads the user from App; with no user it only sends NOT_LOGIN.
 * Otherwise it shows a progress dialog and posts a request carrying databasever and hisid.
 * handData branches on the server code: 100 with the verification-failure text sends
 * NOT_VERIFY_FAIL, while 101 stores databasever and builds the list. Building the list then sends
 * HISTORY_DATA_COMPLETE, prompting the activity to call getDataList.
 */
package com.solbeto.xiucheanlidaquan.ui.history;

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

public class HistoryEngine extends BaseUiEngine {

	private List<HistoryEntry> list;
	private Context context;
	/**
	 * Both start at "0" and are overwritten by each 101 reply, so every request sends what the
	 * previous reply left.
	 */
	private String databasever = "0";
	private String hisid = "0";

	public HistoryEngine(Context context) {
		super();
		this.context = context;
	}


	public void getDataFromNet() {
		User user = ((App)context.getApplicationContext()).getLoginUser();
		if (null != user) {
			int uid = user.getUid();
			String openid  = user.getOpenid();
			String type = "2";
			String deviceid = AppUtil.getdeviceid(context);
			// context is cast to Activity, so the engine must be built with an Activity context,
			// as HistoryActivity does.
			showProgressDialog((Activity) context, "正在加载..", true);
			NetEngine.getEngine().getSearchHistoryDataList(uid, openid, type,
					databasever, hisid, deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							handData(result);
							// handData runs before the dialog closes. It catches its own
							// JSONException, so the dialog still closes after malformed JSON.
							closeProgressDialog();
						}

						@Override
						public void onFail(HttpException error, String err) {
							engineHelper.sendEmpteyMsg(MsgHandCode.NET_ON_FAIL);
							closeProgressDialog();
						}
					});
		}else{
			engineHelper.sendEmpteyMsg(MsgHandCode.NOT_LOGIN);
		}
	}

	protected void handData(String result) {

		try {

			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				String msg = resultJson.getString("msg");
				// Code 100 with any other message is ignored, and codes other than 100 and 101
				// send no message at all.
				if ("验证失败！".equals(msg)) {
					engineHelper.sendEmpteyMsg(MsgHandCode.NOT_VERIFY_FAIL);
				}
				break;
			case 101:

				JSONArray jsonArray = resultJson.getJSONArray("data");
				databasever = resultJson.getString("databasever");
				handDataList(jsonArray);
				break;

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	private void handDataList(JSONArray jsonArray) {
		list = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			HistoryEntry  entry = new HistoryEntry();
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				entry.setContent(jsonObject.getString("content"));
				entry.setTime(jsonObject.getString("searchtime"));
				// Only the last element's hisid is kept. With three items, index 2 supplies the
				// hisid sent next time.
				if (i == jsonArray.length() - 1) {
					hisid = jsonObject.getString("hisid");
				}
				list.add(entry);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		engineHelper.sendEmpteyMsg(MsgHandCode.HISTORY_DATA_COMPLETE);

	}

	/**
	 * Null until the first 101 reply. Each reply replaces the list rather than appending to it.
	 */
	public List<HistoryEntry> getDataList() {
		return list;
	}
}
