/*
 * Builds and posts the app's JSON requests, and also downloads files. Each request method fills a
 * JSONObject whose "code" string selects the server operation. It serializes that object into a
 * single body part named "data" on a fresh RequestParams and hands it to send. send POSTs it to
 * NetInterface.SERVER_URL through the one shared HttpUtils client. Results come back through a
 * NetHelper: the raw response text on success, or the xUtils exception and message on failure.
 */
package com.solbeto.xiucheanlidaquan.net;

import android.util.Log;

import com.solbeto.xiucheanlidaquan.common.util.AESCrypt;
import com.solbeto.xiucheanlidaquan.common.util.EncryptUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.security.GeneralSecurityException;

import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class NetEngine {
/**
 * Created lazily by getEngine; callers then share this instance and its HttpUtils client.
 */
public static NetEngine engine;
	
	/**
	 * One client for all requests and downloads, configured once in the constructor.
	 */
	HttpUtils utils;
	/**
	 * Each request method overwrites this with a fresh RequestParams. send receives the object as
	 * an argument, so a request already handed off keeps the object it was built with.
	 */
	RequestParams params;
	
	/**
	 * Creates the engine on the first call and returns that same object on later calls.
	 */
	public static NetEngine getEngine() {
		if(engine == null){
			engine = new NetEngine();
		}
		return engine;
	}
	private NetEngine() {
		utils = new HttpUtils();
		// Sets a socket timeout of 10 * 1000 ms = 10 s directly on the underlying Apache
		// HttpClient parameters.
		utils.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10*1000);
		// Also sets 10000 ms through xUtils' own timeout setting.
		utils.configTimeout(10000);
		// Cache expiry for this client is 10 * 1000 ms, that is 10 s.
		utils.configCurrentHttpCacheExpiry(10 * 1000);
		
		
	}
	
	/**
	 * .登录
	 * @param phone 手机号
	 * @param pwd 登陆密码 明文
	 * @param deviced 设备唯一标识
	 */
	
	public void login(String phone,String pwd,String deviced,NetHelper helper){
		// Phone and pwd go into the payload exactly as passed, with no AES or MD5 step as in
		// register. The device key here is named deviced.
		params = new RequestParams();
		JSONObject clientKey = new JSONObject();
		String content = null;
			try {
				clientKey.put("code", "64");
				clientKey.put("phone", phone);
				clientKey.put("pwd", pwd);
				clientKey.put("deviced", deviced);
				content = String.valueOf(clientKey);
			} catch (JSONException e) {
				e.printStackTrace();
				content = null;
			}
			// If the JSON could not be built, content stays null and the request is still sent,
			// only without a data part. Every request method below follows this same fallback.
			if (content != null)params.addBodyParameter("data", content);
			send(params, helper);
	}
	
	
	/**
	 * 
	 * 封装请求。获取回调
	 */
	private void send(RequestParams params,final NetHelper helper){
		// POST to the single server address; the body holds whatever parts the caller put in
		// params.
		utils.send(HttpRequest.HttpMethod.POST, NetInterface.SERVER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.i("******", "请求不成功！"+message);
				// helper may be null; in that case the failure is only logged.
				if(helper != null)
				helper.onFail(exception, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// Logs the whole response body before passing it on unparsed; with a null helper
				// nothing else happens.
				Log.i("data", info.result);
				if(helper != null)
				helper.onSuccess(info.result);
				Log.i("******", "请求成功l！");
			}

		});
	}
	/**
	 * .下载文件。
	 */
	public void downloadFile(String url,String target,final NetHelper helper){

		// With autoResume and autoRename both false, a partial file is not resumed and the result
		// is saved at target itself.
		utils.download(url,target,false,false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> info) {
				// helper must be non-null here because, unlike in send, none of these callbacks
				// check it. Success hands back the saved file's absolute path, not its contents.
				helper.onSuccess(info.result.getAbsolutePath());
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress counts in bytes, forwarded to the hook that NetHelper leaves empty by
				// default.
				helper.onLoadding(total, current, isUploading);
			}
			@Override
			public void onFailure(HttpException exception, String message) {
				helper.onFail(exception, message);
			}
		});
	}
	
	
	/**
	 * 
	 * 查询历史搜索结果
	 * */
	public void getSearchHistoryDataList (int uid,String openid, String type,String databasever,String hisid,String deviceid,final NetHelper helper){
		// Code 37. Values joined with "" become strings, so uid 5 is sent as "5" and a null openid
		// as the text "null". deviceid is put raw, and Android's JSONObject.put drops a key whose
		// value is null.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			
			ClientKey.put("code", "37");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid + "");
			ClientKey.put("type", type + "");
			ClientKey.put("databasever", databasever + "");
			ClientKey.put("hisid", hisid + "");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);
			

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
	
		
		
	}
	
	
	
	
	
	
	
	/***
	 *    .分享案件获取
	*@param uid 用户ID
	*@param openid 加密串
	*@param databasever 数据库版本
	*@param caseid 案件ID
	*@param deviceid 设备唯一标识ID
	 */
	public void getCaseCollectionList(int uid,String openid,String databasever,String caseid,String deviceid,final NetHelper helper){
		// Code 34, with the same string conversions, plus caseid.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "34");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid + "");
			ClientKey.put("databasever", databasever + "");
			ClientKey.put("caseid", caseid + "");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
		
	}

	/***
	 *    .案件搜索
	*@param uid 用户ID
	*@param openid 加密串
	*@param content 搜索内容
	*@param deviceid 设备唯一标识ID
	*@param helper 网络call back回调
	 */
	public void getCase(int uid, String openid, String content, String deviceid,final NetHelper helper) {
		// Code 57; getCaseListPerm sends this same payload shape.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "57");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid + "");
			ClientKey.put("content", content + "");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)params.addBodyParameter("data", content1);
		send(params, helper);

	}
	
	/***
	 *    .案例详情获取
	*@description 通过CID 进行案例详情获取
	*@param search 搜索词语
	*@param cid 案例ID
	*@param deviceid 设备唯一标识ID
	 */
	public void getCaseDesc(int uid,String openid,String search,String cid,String deviceid,final NetHelper helper){
		// Code 28; search and cid are joined with "", so a null in either goes out as "null".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "28");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid + "");
			ClientKey.put("search", search + "");
			ClientKey.put("cid", cid + "");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
	
	
	}
	
	
	
	/**
	 *    .评分修复情况
	*@description *本指令为对修复成功的案例打分指令
	*@param uid 用户ID
	*@param openid 加密串
	*@param cid 案例ID
	*@param score 打分
	*@param deviceid 设备唯一标识ID
	 */
	public void upCasePf(String uid,String openid,String cid,String score,String deviceid,final NetHelper helper){
		// Code 75. uid is already a String here. The cid argument is sent under the key "tid", and
		// score is put raw, so a null score drops that key.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "75");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid + "");
			ClientKey.put("tid", cid + "");
			ClientKey.put("score", score);
			ClientKey.put("deviceid", deviceid);
			content = String.valueOf(ClientKey);
		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}
		if (content != null)params.addBodyParameter("data", content);
		send(params, helper);
	
	}
	
	
	/***
	 * 
	 * .上传案件错误修改
	 *
	 */
	public void upCaseRepairErr(int uid,String openid,String cid,String content,String deviceid,final NetHelper helper){
		// Code 29. The JSON text is held in content1 because the parameter content already carries
		// the text sent under the key "content".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "29");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid+"");
			ClientKey.put("cid", cid + "");
			ClientKey.put("content", content + "");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
		
		
		
	}
	
	
	/**
	 * 用户注册
	 *@param phone 手机号，AES加密后提交，加密失败时提交明文
	 *@param pwd 登录密码，MD5后提交
	 *@param deviceid 设备唯一标识ID
	 *@param helper 回调接口
	 */
	public void register(String phone,String pwd,String deviceid,final NetHelper helper) {
		params = new RequestParams();
		String  aesphone = phone;
		try {
			 aesphone = AESCrypt.encrypt(NetInterface.AES_KEY, phone);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			// Code 15; phone goes out as aesphone, which holds the plain number if
			// AESCrypt.encrypt threw.
			ClientKey.put("code", "15");
			ClientKey.put("phone", aesphone);
			// The MD5 output is joined with "", so a null hash is sent as the text "null" rather
			// than dropping the key.
			ClientKey.put("pwd",EncryptUtil.getMD5(pwd)+"");
			ClientKey.put("deviceid", deviceid);
			content = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}

		if (content != null)
			params.addBodyParameter("data", content);
		send(params, helper);
	}
	
	

	/**
	 *用户问题录入
	 *@param uid 用户ID
	*@param openid 加密串
	*@param content 汽车问题
	*@param deviceid 设备唯一标识ID
	 */
	public void upUserQuestion(int uid,String openid,String content,String deviceid,final NetHelper helper){
		// Code 38, with the same string conversions as getSearchHistoryDataList.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "38");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid + "");
			ClientKey.put("content", content + "");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
		
	}
	
	
	
	/**
	 * 
	 * .app版本检测
	 *
	 *@param tag 应用标识
	 *@param version 客户端版本号
	 *@param deviceid 设备唯一标识ID
	 */
	public void checkAppUp(String tag,int version,String deviceid,final NetHelper helper){
		// Code 89. No user is involved, so uid and openid are sent as empty strings; version is
		// turned into a string, so 12 becomes "12".
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;

		try {

			ClientKey.put("code", "89");
			ClientKey.put("tag", tag);
			ClientKey.put("uid","");
			ClientKey.put("openid","");
			ClientKey.put("version",version+"");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
		
		
	}
	
	
	/**
	 * 唯一标识，登记
	 *@param device 唯一标识
	 *@param deviceid 设备唯一标识ID
	 *@param helper 接口回调
	 */
	public void handDeviceID(String device,String deviceid,final NetHelper helper){
		// Code 1. Both device and deviceid are put raw, so a null in either one drops that key.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "1");
			ClientKey.put("device", device);
			ClientKey.put("deviceid", deviceid);

			content = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}

		if (content != null)
			params.addBodyParameter("data", content);
		send(params, helper);
		
	}
	
	/**
	 * 修改个人中心设置信息
	 *@param uid 用户ID
	 *@param openid 加密串
	 *@param image 头像，文件流参数值为：image
	 *@param nick 昵称
	 *@param city 所在城市
	 *@param cars 汽车信息，JSON格式
	 *@param job 工种
	 *@param level 职权
	 *@param experience 职业经验/年
	 *@param deviceid 设备唯一标识ID
	 */
	public void upUserMsg(String uid,String openid,File image,String nick,String city,String  cars,String job,String level,String experience,String deviceid,final NetHelper helper){
		// Code 17. Text fields travel in the JSON data part. experience is joined with "", so null
		// becomes "null", while nick, city, cars, job and level are put raw.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "17");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid+"");
			ClientKey.put("nick",nick);
			ClientKey.put("city", city);
			ClientKey.put("cars",cars);
			ClientKey.put("job",job);
			ClientKey.put("level", level);
			ClientKey.put("experience", experience + "");
			ClientKey.put("deviceid", deviceid);

			content = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}

		if (content != null)
			params.addBodyParameter("data", content);
		// The picture is added as a separate body part named image, typed
		// application/octet-stream, and only when a file was given; otherwise the request carries
		// the data part alone.
		if(image!=null)
			params.addBodyParameter("image", image,"application/octet-stream");
		send(params, helper);
	
	}
	
	
	/***
	 * 验证手机号
	 *@param phone 手机号
	 *@param deviceid 设备唯一标识ID
	 */
	public void checkPhone(String phone,String deviceid,final NetHelper helper){
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		String aesphone = phone;
		// A GeneralSecurityException is swallowed silently and any other exception is printed;
		// either way aesphone keeps the plain phone value set above.
		try {
			 aesphone = AESCrypt.encrypt(NetInterface.AES_KEY, phone);
		} catch (GeneralSecurityException e1) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Code 42. aesphone is joined with "", so a null phone goes out as the text "null".
			ClientKey.put("code", "42");
			ClientKey.put("phone",aesphone+"");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
		
	}

	/**
	 *找回密码，修改新密码
	 *@param phone 手机号
	 *@param valcode 短信验证码
	 *@param pwd 用户新密码
	 *@param deviceid 设备唯一标识ID
	 */
	
	public void changePhonePWD(String phone,String valcode,String pwd,String deviceid,final NetHelper helper){
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String aesphone = phone;
		try {
			 // The same AES attempt and exception handling as in checkPhone.
			 aesphone = AESCrypt.encrypt(NetInterface.AES_KEY, phone);
		} catch (GeneralSecurityException e1) {
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String content1 = null;
		try {
			
			// Code 43; valcode is joined with "", so a null code is sent as "null".
			ClientKey.put("code", "43");
			ClientKey.put("phone",aesphone+"");
			ClientKey.put("valcode", valcode+"");
			// Unlike in register, the MD5 result is put without joining "", so a null hash drops
			// the pwd key instead of sending "null".
			ClientKey.put("pwd", EncryptUtil.getMD5(pwd));
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
		
	}
	
	
	/**
	 * 案例列表搜索
	*@param uid 用户ID
	 *@param openid 加密串
	*@param content 搜索内容
	*@param deviceid 设备唯一标识ID
	 */
	public void getCaseListPerm(int uid, String openid, String content, String deviceid,final NetHelper helper) {
		// Code 57 with uid, openid, content and deviceid: the same operation and keys as getCase.
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "57");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid+"");
			ClientKey.put("content", content+"");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
	
	}
	
	/**
	 * Code 58, keyed by cid, with the usual conversion of uid, openid and cid through "".
	 */
	public void getCaseDetailPerm(int uid,String openid,String cid,String deviceid,final NetHelper helper){
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content1 = null;
		try {
			ClientKey.put("code", "58");
			ClientKey.put("uid", uid+"");
			ClientKey.put("openid", openid+"");
			ClientKey.put("cid", cid+"");
			ClientKey.put("deviceid", deviceid);

			content1 = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content1 = null;
		}

		if (content1 != null)
			params.addBodyParameter("data", content1);
		send(params, helper);
	
		
		
	}

	
	/**
	 * Code 87. tag, databasever and deviceid are put raw, so a null drops its key. The reply
	 * reaches helper.onSuccess as raw text for the caller to parse.
	 */
	public void getAppList(String tag,String databasever,String deviceid,final NetHelper helper){
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "87");
			ClientKey.put("tag",tag);
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);

			content = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}

		if (content != null)
			params.addBodyParameter("data", content);
		send(params, helper);
		
	}
	
	
	/**
	 * Code 88, with the same three raw keys as getAppList.
	 */
	public void getPopularWordList(String tag,String databasever,String deviceid,final NetHelper helper){
		params = new RequestParams();
		JSONObject ClientKey = new JSONObject();
		String content = null;
		try {
			ClientKey.put("code", "88");
			ClientKey.put("tag",tag);
			ClientKey.put("databasever", databasever);
			ClientKey.put("deviceid", deviceid);

			content = String.valueOf(ClientKey);

		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}

		if (content != null)
			params.addBodyParameter("data", content);
		send(params, helper);
		
    }


}
