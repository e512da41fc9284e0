/*
 * Collects a phone number, a password and an SMS code for sign-up, checks them on the device, and
 * passes the actual work to a RegisterEngine that is also handed to the base activity through
 * setEngine. Results come back as messages to handMsg, which shows a toast when a code has been
 * sent or when a code was rejected. A code can be requested only when the phone field is not
 * empty. Registration needs all three fields filled and a password of at least 8 characters after
 * trimming. When the screen is destroyed, it unregisters every SMSSDK event handler.
 */
package com.solbeto.xiucheanlidaquan.ui.login;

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
 *   用户注册页面
 */
public class RegisterActivity extends BaseUiActivity implements View.OnClickListener {

    /**
     * These fields are set in initView and read on each click, so onClick depends on onCreate
     * having run first.
     */
    private EditText et_phone,et_pwd,et_yzm;
    private RegisterEngine mRegisterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registor_activity);
        initView();
        // initView runs before the engine exists, and no click can arrive before onCreate returns.
        // The same instance given to setEngine is the one onClick and register call.
        mRegisterEngine = new RegisterEngine(this);
        setEngine(mRegisterEngine);
    }

    @Override
    protected void onDestroy() {
        // 页面关闭后不再接收短信验证的回调
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back_registor_activity);
        RelativeLayout rl_commit = (RelativeLayout) findViewById(R.id.rl_commit_registor_activity);
        TextView tv_yzm = (TextView) findViewById(R.id.tv_identification_register_activity);
        et_phone = (EditText) findViewById(R.id.et_telephone_registor_activity);
        et_pwd = (EditText) findViewById(R.id.et_password_registor_activity);
        et_yzm = (EditText) findViewById(R.id.et_identification_registor_activity);

        rl_back.setOnClickListener(this);
        rl_commit.setOnClickListener(this);
        tv_yzm.setOnClickListener(this);
    }

    @Override
    protected void handMsg(Message msg) {
        // Any message code other than the two below is ignored and produces no toast.
        switch (msg.what){
            case MsgHandCode.GET_YZM_SUCCESS:     // 验证码已发出
                Toast.makeText(this,"验证码已发送",Toast.LENGTH_SHORT).show();
                break;
            case MsgHandCode.YZM_ERROR:     // 获取或提交验证码失败
                Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back_registor_activity:
                finishActivity();
                break;
            case R.id.tv_identification_register_activity:   // 获取验证码
                // Trimming makes a phone of only spaces count as empty. Emptiness is the only
                // check here; any other text, whatever its format, goes straight to getYzm.
                String phone = et_phone.getText().toString().trim();
                if("".equals(phone)){
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    mRegisterEngine.getYzm(phone);
                }
                break;
            case R.id.rl_commit_registor_activity:   // 注册
                register();
                break;
        }
    }

    private void register(){
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String yzm = et_yzm.getText().toString().trim();
        // Checks run in order. Example: phone "13900000001", password "passwd1" (7 characters) and
        // code "1234" pass this test but fail the length test below, so only the length toast
        // appears.
        if("".equals(phone) || "".equals(pwd) || "".equals(yzm)){
            Toast.makeText(this,"手机号、密码或验证码不能为空",Toast.LENGTH_SHORT).show();
        }else if(pwd.length()<8){
            Toast.makeText(this,"密码的长度不能少于8位",Toast.LENGTH_SHORT).show();
        }else{
            // The third argument is always an empty string from this screen.
            mRegisterEngine.register(phone, pwd, "", yzm);
        }
    }
}
