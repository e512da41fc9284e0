/*
 * Runs a case-search screen. It sends search, save, rating, error-report and detail-permission
 * requests through NetEngine with the logged-in user's uid, openid and device id, reads the
 * numeric "code" of each JSON reply, and reports the outcome through engineHelper messages, toasts
 * or dialogs. Search results and detail text are kept in fields that the screen reads through the
 * getters after the matching completion message, so those getters return the last stored values.
 * The star rating dialog and onClick share the id, score and star view fields.
 */
package com.solbeto.xiucheanlidaquan.ui.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.util.DensityUtil;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.common.view.CustomDialog;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.net.NetInterface;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiEngine;
import com.solbeto.xiucheanlidaquan.ui.base.ShowWebContActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context must be an Activity, because every request casts it to show a progress dialog.
 */
public class SearchEngine extends BaseUiEngine implements View.OnClickListener {

	private List<ItemsEntry> list;
	private ArrayList<String> keysList;
	private User user = null;
	private Context context;
	private CustomDialog saveDialog;
	private CustomDialog permissionDialog;
	/**
	 * Length of the last code 101 list, counted before handList skips unreadable entries.
	 */
	private int counts = 0;
	/**
	 * uid, openid and deviceid are set only by a successful getUser; until then requests carry 0
	 * and empty strings.
	 */
	private int uid = 0;
	private String openid = "";
	private String deviceid = "";
	private Dialog pjDialog;
	private String id;
	private ImageView star5;
	private ImageView star4;
	private ImageView star3;
	private ImageView star2;
	private ImageView star1;
	/**
	 * "0" means no star has been picked yet; commit needs at least 1.
	 */
	private String score = "0";
	/**
	 * Holds the msg of a code 103 permission reply, which is shown as the daily allowance; it
	 * stays "-1" until such a reply arrives.
	 */
	private String permCounts = "-1";
	/**
	 * Null until a code 101 permission reply stores the detail text.
	 */
	private String maintext;

	public SearchEngine(Context context) {
		this.context = context;
	}

	/**
	 * Once a user is cached, later calls return true without asking App again, so uid, openid and
	 * deviceid keep their first values. With no logged-in user, each call sends NOT_LOGIN and
	 * returns false.
	 */
	private boolean getUser() {
		if (user != null) {
			return true;
		} else {
			user = ((App) context.getApplicationContext()).getLoginUser();
			if (user == null) {
				engineHelper.sendEmpteyMsg(MsgHandCode.NOT_LOGIN);
				return false;
			} else {
				uid = user.getUid();
				openid = user.getOpenid();
				deviceid=AppUtil.getdeviceid(context);
				return true;
			}
		}
	}

	public void getDataFromNet(String content) {
		// Only an empty string is replaced by the fixed default query; null is passed on
		// unchanged.
		if ("".equals(content)) {
			content = "奥迪A4L发动机抖动";
		}
		// The result is ignored, so without a login the search is still sent, with uid 0 and empty
		// ids, after NOT_LOGIN has been sent.
		getUser();
		showProgressDialog((Activity) context, "正在加载..", true);
		NetEngine.getEngine().getCase(uid, openid, content,deviceid, new NetHelper() {

			@Override
			public void onSuccess(String result) {
				// handData runs before the progress dialog closes, so its messages are sent while
				// the dialog is still up.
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

	/**
	 * Code 100 becomes either a verification failure or no data, depending on msg. For code 101,
	 * only the first element of "data" is read. Any other code sends nothing.
	 */
	protected void handData(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				String msg = resultJson.getString("msg");
				if ("验证失败！".equals(msg)) {
					engineHelper.sendEmpteyMsg(MsgHandCode.NOT_VERIFY_FAIL);
				} else {
					engineHelper.sendEmpteyMsg(MsgHandCode.NO_DATA);
				}
				break;
			case 101:
				JSONObject data0 = resultJson.getJSONArray("data").getJSONObject(0);
				JSONArray keysJson = data0.getJSONArray("keys");
				JSONArray listJson = data0.getJSONArray("list");
				// Example: a list of 3 entries where one has no title gives counts 3 but a list of
				// size 2.
				counts = listJson.length();
				// Keys must be filled first, because handList sends SEARCH_DATA_COMPLETE and the
				// screen may then read both lists.
				handKeys(keysJson);
				handList(listJson);

				break;

			default:
				break;
			}
		} catch (JSONException e) {
			// A reply without the data, keys or list the search needs: shown as no matching cases.
			engineHelper.sendEmpteyMsg(MsgHandCode.NO_DATA);
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh list on each reply and drops any entry missing "id" or "title". The
	 * completion message is sent even when the list ends up empty.
	 */
	private void handList(JSONArray listJson) {
		list = new ArrayList<ItemsEntry>();
		for (int i = 0; i < listJson.length(); i++) {
			ItemsEntry entry = new ItemsEntry();
			try {
				JSONObject jsonObject = listJson.getJSONObject(i);
				entry.setId(jsonObject.getString("id"));
				entry.setTitle(jsonObject.getString("title"));
				list.add(entry);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		engineHelper.sendEmpteyMsg(MsgHandCode.SEARCH_DATA_COMPLETE);
	}

	/**
	 * Replaces keysList on each reply and skips any element that cannot be read as a string.
	 */
	private void handKeys(JSONArray keysArray) {
		keysList = new ArrayList<String>();
		for (int i = 0; i < keysArray.length(); i++) {
			try {
				String key = keysArray.getString(i);
				keysList.add(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null until the first code 101 search reply.
	 */
	public ArrayList<String> getDataKeys() {
		return keysList;
	}

	public List<ItemsEntry> getDataList() {
		return list;
	}

	/**
	 * Without a login, nothing is sent beyond the NOT_LOGIN message that getUser sends.
	 */
	public void saveCase(String search, String cid) {
		if (getUser()) {
			showProgressDialog((Activity) context, "正在保存数据..", true);
			NetEngine.getEngine().getCaseDesc(uid, openid, search, cid,deviceid, new NetHelper() {

				@Override
				public void onSuccess(String result) {
					handSaveResult(result);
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

	/**
	 * Code 100 acts only on the verification-failure msg; other code 100 messages are silent. Code
	 * 101 shows the save dialog.
	 */
	protected void handSaveResult(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				String msg = resultJson.getString("msg");
				if ("验证失败！".equals(msg)) {
					engineHelper.sendEmpteyMsg(MsgHandCode.NOT_VERIFY_FAIL);
				}
				break;
			case 101:
				showSaveDialog();
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void showSaveDialog() {
		saveDialog = EngineUtil.getDialog(context, "收藏成功", "你可以点击\"收藏信息\",找到对应的收藏信息", "去看看", "知道了",new EngineUtil.CollteDialogHelper() {
			
			@Override
			public void clickLook() {
				// The message is sent before dismissing, so the screen can move to the saved list.
				engineHelper.sendEmpteyMsg(MsgHandCode.SEARCH_CASE_SAVE_SUCCESS);
				saveDialog.dismiss();
				
			}
			
			@Override
			public void clickKnow() {
				saveDialog.dismiss();
				
			}
		});
		saveDialog.show();
	}

	/**
	 * Builds a new dialog each call and rebinds the star fields to its views, so onClick always
	 * acts on the latest dialog. score starts again at "0", as the new dialog's stars are empty.
	 */
	public void showStarsDialog(String id) {
		this.id = id;
		score = "0";
		pjDialog = new Dialog(context, R.style.dialog_stars_pingjia);
		pjDialog.setContentView(R.layout.layout_star);
		star5 = (ImageView) pjDialog.findViewById(R.id.iv_star5);
		star4 = (ImageView) pjDialog.findViewById(R.id.iv_star4);
		star3 = (ImageView) pjDialog.findViewById(R.id.iv_star3);
		star2 = (ImageView) pjDialog.findViewById(R.id.iv_star2);
		star1 = (ImageView) pjDialog.findViewById(R.id.iv_star1);
		TextView tv_commit = (TextView) pjDialog.findViewById(R.id.tv_commit_star);
		TextView tv_cancel = (TextView) pjDialog.findViewById(R.id.tv_cancel_star);
		star5.setOnClickListener(this);
		star4.setOnClickListener(this);
		star3.setOnClickListener(this);
		star2.setOnClickListener(this);
		star1.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		pjDialog.setCanceledOnTouchOutside(true);
		pjDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each star case sets score to n, paints stars 1..n red and the rest empty. For example,
		// tapping star3 gives score "3", stars 1 to 3 red and stars 4 and 5 empty.
		switch (v.getId()) {
		case R.id.iv_star5:
			score = "5";
			star5.setBackgroundResource(R.drawable.star_red);
			star4.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case R.id.iv_star4:
			score = "4";
			star5.setBackgroundResource(R.drawable.star_empty);
			star4.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case R.id.iv_star3:
			score = "3";
			star5.setBackgroundResource(R.drawable.star_empty);
			star4.setBackgroundResource(R.drawable.star_empty);
			star3.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case R.id.iv_star2:
			score = "2";
			star5.setBackgroundResource(R.drawable.star_empty);
			star4.setBackgroundResource(R.drawable.star_empty);
			star3.setBackgroundResource(R.drawable.star_empty);
			star2.setBackgroundResource(R.drawable.star_red);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case R.id.iv_star1:
			score = "1";
			star5.setBackgroundResource(R.drawable.star_empty);
			star4.setBackgroundResource(R.drawable.star_empty);
			star3.setBackgroundResource(R.drawable.star_empty);
			star2.setBackgroundResource(R.drawable.star_empty);
			star1.setBackgroundResource(R.drawable.star_red);
			break;
		case R.id.tv_cancel_star:
			pjDialog.dismiss();
			break;
		case R.id.tv_commit_star:
			// With score still "0", commit does nothing and the dialog stays open.
			if (Integer.parseInt(score) >= 1) {
				upScore();
				pjDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the id saved by the last showStarsDialog and the current score, with uid and score as
	 * strings.
	 */
	public void upScore() {
		if (getUser()) {
			showProgressDialog((Activity) context, "正在处理中..", true);
			NetEngine.getEngine().upCasePf(uid + "", openid, id, score + "", deviceid, new NetHelper() {

				@Override
				public void onSuccess(String result) {
					// The progress dialog closes before the result toasts are shown.
					closeProgressDialog();
					handPfResult(result);
					// This toast follows every successful HTTP reply, whatever code handPfResult
					// found.
					Toast.makeText(context, "评分提交成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFail(HttpException e, String err) {
					closeProgressDialog();
				}
			});
		}
	}

	/**
	 * Code 100 shows a toast only for the two msg texts checked here. Code 101 thanks the user.
	 * Other codes show nothing.
	 */
	private void handPfResult(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				String msg = resultJson.getString("msg");
				if ("验证失败！".equals(msg)) {
					Toast.makeText(context, "验证失败,您的手机已在别的设备上登录", Toast.LENGTH_SHORT).show();
				} else if ("重复保存".equals(msg)) {
					Toast.makeText(context, "该案例已重复保存", Toast.LENGTH_SHORT).show();
				}
				break;
			case 101:
				Toast.makeText(context, "提交成功,感谢您的评价", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public int getCounts() {
		return counts;
	}

	/**
	 * Builds a fresh error-report dialog each call, and cid is captured for the submit handler.
	 */
	public void showJcDialog(String content, final String cid) {
		final CustomDialog dialog = CustomDialog.createDialog(context, R.layout.case_error_dialog);
		Point point = DensityUtil.getWindowWidth(context);
		// Example: a 1080 x 1920 point gives a 928 x 1344 area (86% and 70%, truncated).
		int x = (int) (point.x * 0.86);
		int y = (int) (point.y * 0.7);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(x, y);
		LinearLayout ll_show = (LinearLayout) dialog.findViewById(R.id.ll_recovery_error_show);
		ll_show.setLayoutParams(params);
		Button bt_commit = (Button) dialog.findViewById(R.id.bt_recovery_error_commit);
		final EditText et_content = (EditText) dialog.findViewById(R.id.et_recovery_error_content);
		bt_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local content shadows the method parameter; only the typed text is sent.
				String content = et_content.getText().toString().trim();
				// Blank or whitespace-only input keeps the dialog open and shows a toast.
				if ("".equals(content)) {
					Toast.makeText(context, "请输入内容后提交", Toast.LENGTH_SHORT).show();
				} else {
					upCaseError(content, cid);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Unlike search, a failed request here shows a toast instead of sending NET_ON_FAIL.
	 */
	public void upCaseError(String searchStr, String cid) {
		if (getUser()) {
			showProgressDialog((Activity) context, "正在处理中..", true);
			NetEngine.getEngine().upCaseRepairErr(uid, openid, cid, searchStr,deviceid, new NetHelper() {

				@Override
				public void onSuccess(String result) {
					handError(result);
					closeProgressDialog();

				}

				@Override
				public void onFail(HttpException e, String err) {
					Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
					closeProgressDialog();

				}
			});
		}
	}

	/**
	 * Code 100 sends a verification failure or shows an error toast, depending on msg. Code 101
	 * shows a thank-you toast.
	 */
	protected void handError(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				String msg = resultJson.getString("msg");
				if ("验证失败！".equals(msg)) {
					engineHelper.sendEmpteyMsg(MsgHandCode.NOT_VERIFY_FAIL);
				} else {
					Toast.makeText(context, "发送有误", Toast.LENGTH_SHORT).show();
				}
				break;
			case 101:
				Toast.makeText(context, "发送成功,谢谢您的意见", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 权限判断
	public void getCaseDetail(String cid) {
		// As in getDataFromNet, the request is sent even when getUser finds no login.
		getUser();
		showProgressDialog((Activity) context, "正在加载数据..", true);
		NetEngine.getEngine().getCaseDetailPerm(uid, openid, cid, deviceid, new NetHelper() {

			@Override
			public void onSuccess(String result) {
				handperm(result);
				closeProgressDialog();
			}

			@Override
			public void onFail(HttpException e, String err) {
				Toast.makeText(context, "网路异常", Toast.LENGTH_SHORT).show();
				closeProgressDialog();
			}
		});
	}

	/**
	 * Code 100 with the verification-failure msg opens the login dialog. Code 101 stores maintext
	 * before sending SEARCH_MAIN_TEXT_SUCCESS, so getMainText is ready when the screen reacts.
	 * Code 103 stores msg and shows the allowance dialog.
	 */
	private void handperm(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 100:
				String msg = resultJson.getString("msg");
				if ("验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(context);
				}
				break;
			case 101:
				// A missing "maintext" throws before the message is sent, so the screen gets
				// nothing.
				maintext = resultJson.getString("maintext");
				engineHelper.sendEmpteyMsg(MsgHandCode.SEARCH_MAIN_TEXT_SUCCESS);
				break;
			case 103:
				permCounts = resultJson.getString("msg");
				showPermDialog();
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void showPermDialog() {
		// The grade needs a user; with none, getUser has sent 408 and no dialog is shown.
		if (!getUser()) return;
		String grade = user.getGrade();
		// The message combines the user's grade with the permCounts value from the latest code 103
		// reply.
		String message = "您的等级是"+grade+"级，每天查阅详细信息是"+permCounts+"条。马上获取更多积分，升级权限！";
		permissionDialog = EngineUtil.getDialog(context, "提示", message, "去了解", "知道了", new EngineUtil.CollteDialogHelper() {
			
			@Override
			public void clickLook() {
				// The dialog is dismissed before the web page opens, with the score page address
				// passed as the "url" extra.
				permissionDialog.dismiss();
				Intent intentToLevel = new Intent(context,ShowWebContActivity.class);
				intentToLevel.putExtra("url", NetInterface.SERVER_GETSCORE);
				context.startActivity(intentToLevel);
			}
			
			@Override
			public void clickKnow() {
				permissionDialog.dismiss();
				
			}
		});
		permissionDialog.show();
	}

	/**
	 * Returns the text stored by the last code 101 permission reply, or null before one arrives.
	 */
	public String getMainText() {
		return maintext;
	}

}
