/*
 * First step of password reset: the user enters a phone, asks for an SMS code, types the code and
 * taps next. Click handlers pass the input to ForgetEngine, which answers through handMsg. Once
 * the code checks out, the phone remembered at request time is checked for registration. If it is
 * registered, Forget2Activity opens with that phone and the engine's valcode.
 */
package com.solbeto.xiucheanlidaquan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;

/**
 * 功能：忘记密码第1步 ，验证手机号页面
 */
public class ForgetActivity extends BaseUiActivity implements View.OnClickListener {

    private EditText et_phone,et_yzm;
    /**
     * Later steps use this value, not the field's current text, so editing the field after
     * requesting a code changes nothing.
     */
    private String checkedPhone;   // 获取验证码时的手机号
    private ForgetEngine mForgetEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_activity);
        initView();
        mForgetEngine = new ForgetEngine(this);
        setEngine(mForgetEngine);
    }

    @Override
    protected void onDestroy() {
        // 页面关闭后不再接收短信验证的回调
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back_forget_activity);
        RelativeLayout rl_next = (RelativeLayout) findViewById(R.id.rl_next_forget_activity);
        TextView tv_yzm = (TextView) findViewById(R.id.tv_identification_forget_activity);
        et_phone = (EditText) findViewById(R.id.et_telephone_forget_activity);
        et_yzm = (EditText) findViewById(R.id.et_identification_forget_activity);

        rl_back.setOnClickListener(this);
        rl_next.setOnClickListener(this);
        tv_yzm.setOnClickListener(this);
    }

    @Override
    protected void handMsg(Message msg) {
        switch (msg.what){
            case MsgHandCode.GET_YZM_SUCCESS:     // 验证码已发出
                Toast.makeText(this,"验证码已发送",Toast.LENGTH_SHORT).show();
                break;
            case MsgHandCode.YZM_ERROR:     // 获取或提交验证码失败
                Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
                break;
            case MsgHandCode.YZM_SUCCESS:     // 验证码正确，查询手机号是否注册
                // The answer arrives later as PHONE_NOT_EXIT or PHONE_OK, handled below.
                mForgetEngine.checkPhoneExit(checkedPhone);
                break;
            case MsgHandCode.PHONE_NOT_EXIT:
                Toast.makeText(this,"该手机号还没有注册",Toast.LENGTH_SHORT).show();
                break;
            case MsgHandCode.PHONE_OK:     // 已注册，去设置新密码
                Intent intent = new Intent(this,Forget2Activity.class);
                intent.putExtra("phone", checkedPhone);
                intent.putExtra("valcode", mForgetEngine.getValcode());
                startActivity(intent);
                // This screen closes after starting the next, so going back from the new-password
                // step does not return to code entry.
                finishActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back_forget_activity:
                finishActivity();
                break;
            case R.id.tv_identification_forget_activity:   // 获取验证码
                String phone = et_phone.getText().toString().trim();
                // After trim, a field of only spaces also counts as empty; the number's format is
                // not checked here.
                if("".equals(phone)){
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // Saved before the request so that handMsg checks the same phone once the code
                    // is confirmed.
                    checkedPhone = phone;
                    mForgetEngine.getYzm(phone);
                }
                break;
            case R.id.rl_next_forget_activity:   // 下一步
                String yzm = et_yzm.getText().toString().trim();
                if("".equals(yzm)){
                    Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // The code is sent as typed; whether it matches is only known when the engine
                    // answers with YZM_SUCCESS or YZM_ERROR.
                    mForgetEngine.yzYzm(yzm);
                }
                break;
        }
    }
}
