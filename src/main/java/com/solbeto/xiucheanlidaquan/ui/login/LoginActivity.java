/*
 * Login screen: collects a phone number and password, checks them locally, and hands them to a
 * LoginEngine registered with the base activity through setEngine. The engine reports back by
 * message, and handMsg closes the screen on LOGIN_SUCCESS. The phone field is prefilled from the
 * "phone" preferences file, under the "prephone" key that LoginEngine.saveMsg writes on each
 * attempt. Each field has a clear icon that a TextWatcher shows after any edit and that the clear
 * click hides again. A login can start from the login button or from the keyboard's Go action on
 * the password field.
 */
package com.solbeto.xiucheanlidaquan.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;

/**
 *   用户登录页面
 */
public class LoginActivity extends BaseUiActivity implements View.OnClickListener {

    private EditText et_phone,et_pwd;
    private ImageView clear_phone,clear_pwd;
    private RelativeLayout rl_login;
    private LoginEngine mLoginEngine;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // initView must run before initData, because initData writes into et_phone, which is
        // looked up in initView.
        initView();
        initData();
        // The engine is built after the views, with this Activity as its context, since it casts
        // that context to show progress dialogs.
        mLoginEngine = new LoginEngine(this);
        setEngine(mLoginEngine);
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back_login_activity);
		TextView tv_forget = (TextView) findViewById(R.id.tv_forget_login_activity);
        TextView tv_registor = (TextView) findViewById(R.id.tv_register_login_activity);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login_login_activity);
        et_phone = (EditText) findViewById(R.id.et_telephone_login_activity);
        et_pwd = (EditText) findViewById(R.id.et_password_login_activity);
        clear_phone = (ImageView) findViewById(R.id.clear_phone_login_activity);
        clear_pwd = (ImageView) findViewById(R.id.clear_pwd_login_activity);

        rl_back.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
        tv_registor.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        clear_phone.setOnClickListener(this);
        clear_pwd.setOnClickListener(this);
        // One watcher class serves both fields; each instance keeps its own field to choose which
        // clear icon to show.
        et_phone.addTextChangedListener(new watcher(et_phone));
        et_pwd.addTextChangedListener(new watcher(et_pwd));

        et_pwd.setImeOptions(EditorInfo.IME_ACTION_GO);  // 设置虚拟键盘的功能
        et_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Go so the keyboard does nothing further; other actions
                // return false and get the default handling.
                if(actionId == EditorInfo.IME_ACTION_GO){
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        SharedPreferences phone = getSharedPreferences("phone", Context.MODE_PRIVATE);
        String prePhone = phone.getString("prephone", "");
        // A missing key reads as "", which leaves the field as the layout sets it.
        if(!"".equals(prePhone))
            et_phone.setText(prePhone);
    }

    @Override
    public void handMsg(Message msg) {
        switch (msg.what){
            case MsgHandCode.LOGIN_SUCCESS:
                finishActivity();
                Toast.makeText(this,"登录成功 ",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back_login_activity:
                finishActivity();
            break;
            case R.id.clear_phone_login_activity:
                // setText fires the watcher, which makes the icon visible, so hiding it has to
                // come after this line.
                et_phone.setText("");
                clear_phone.setVisibility(View.GONE);
            break;
            case R.id.clear_pwd_login_activity:
                et_pwd.setText("");
                clear_pwd.setVisibility(View.GONE);
            break;
            // Opening recovery finishes this screen, while the register link below leaves it on
            // the back stack.
            case R.id.tv_forget_login_activity:   //忘记密码
                Intent intent = new Intent(this,ForgetActivity.class);
                startActivity(intent);
                finishActivity();
            break;
            case R.id.tv_register_login_activity:
                Intent intent1 = new Intent(this,RegisterActivity.class);
                startActivity(intent1);
            break;
            case R.id.rl_login_login_activity: // 登录
                login();
            break;
        }
    }

    private void login(){
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // Both trimmed fields must be non-empty before the length rule runs; an empty phone gives
        // the empty-field toast, and a filled phone with a 7-character password gives the length
        // toast.
        if(!"".equals(phone)&!"".equals(pwd)) {
            if(pwd.length()>=8){
                mLoginEngine.login(phone, pwd);
            }else{
                Toast.makeText(this, "密码长度不能少于8", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"手机号或密码不能为空。",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the matching clear icon whenever its field changes, including changes made by setText.
     */
    private class watcher implements TextWatcher {
        private EditText et = null;
        watcher(EditText et){
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares by reference with the field passed in; any watcher not built with et_phone
            // shows the password icon.
            if(et==et_phone){
                clear_phone.setVisibility(View.VISIBLE);
            }else{
                clear_pwd.setVisibility(View.VISIBLE);
            }
        }
    }
}
