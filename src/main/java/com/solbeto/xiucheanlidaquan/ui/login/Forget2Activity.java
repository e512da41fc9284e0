/*
 * Second step of password recovery: reads the phone number and the server-issued validation code
 * from the launching Intent, lets the user type a new password, and sends all three with the
 * device id through NetEngine. onCreate stores the extras before any click can happen, and
 * changPwd sends those stored fields. The server reply is parsed in handResult, where code 101
 * closes the screen and code 100 only shows a failure toast. handMsg is empty, so this screen does
 * nothing with messages from the base activity's message path.
 */
package com.solbeto.xiucheanlidaquan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：忘记密码第2步 ，设置密码页面
 */
public class Forget2Activity extends BaseUiActivity implements View.OnClickListener {

	private EditText et_newPwd;
	/**
	 * Set from the "phone" and "valcode" extras in onCreate and passed as they are to
	 * changePhonePWD.
	 */
	private String checkedPhone;
	private String valcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_2_activity);
		Intent intent = getIntent();
		checkedPhone = intent.getStringExtra("phone");
		valcode = intent.getStringExtra("valcode");
		initView();
	}

	private void initView() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back_forget_2_activity);
		RelativeLayout rl_commit = (RelativeLayout) findViewById(R.id.rl_commit_forget_2_activity);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_forget_2_activity);

		rl_back.setOnClickListener(this);
		rl_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_back_forget_2_activity:
				finishActivity();
				break;
			case R.id.rl_commit_forget_2_activity:
				String pwd = et_newPwd.getText().toString().trim();
				// The length is taken after trimming, so a typed " 1234567 " counts as 7
				// characters and is rejected.
				if(pwd.length()<8){
					Toast.makeText(Forget2Activity.this,"密码的长度不能少于8位",Toast.LENGTH_SHORT).show();
				}else{
					// Only passwords of 8 or more characters after trimming reach the network
					// call.
					changPwd(pwd);
				}
				break;
		}
	}



	@Override
	protected void handMsg(Message msg) {

	}

	private void changPwd(String pwd){
		String deviceid = AppUtil.getdeviceid(this);
		NetEngine.getEngine().changePhonePWD(checkedPhone, valcode, pwd, deviceid, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				handResult(result);
			}

			@Override
			public void onFail(HttpException e, String err) {
				Toast.makeText(Forget2Activity.this,"网路异常",Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void handResult(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = Integer.parseInt(jsonObject.getString("code"));
			// Codes other than 100 and 101 fall through the switch and give no feedback.
			switch (code){
				case 100:
					Toast.makeText(Forget2Activity.this,"密码修改失败",Toast.LENGTH_SHORT).show();
					break;
				case 101:
					Toast.makeText(Forget2Activity.this,"密码修改成功",Toast.LENGTH_SHORT).show();
					finishActivity();
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
