/*
 * Registers a phone number after SMS verification through SMSSDK. The screen calls getYzm to have
 * a code sent, then register with the number, password, key and typed code; while the code is not
 * yet confirmed, register submits it to SMSSDK instead of calling the server. When SMSSDK reports
 * the submit as complete, handMsg sets isCommit and calls register again with the saved fields,
 * and this time it takes the server path. SMSSDK callbacks are repacked into Messages and posted
 * to a Handler, so handMsg runs on the thread that built the engine.
 */
package com.solbeto.xiucheanlidaquan.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiEngine;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEngine extends BaseUiEngine{

    private boolean isCommit = false; // phone 是否已经提交验证码
    /**
     * The no-argument Handler uses the Looper of the constructing thread, moving SDK callbacks
     * onto it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            handMsg(msg);
        }
    };
    private String phone;//要关联的手机号
    private String pwd;
    private String key;
    private Context context;

    public RegisterEngine(Context context) {
        this.context = context;
        initSmsSdk();
    }

    private void initSmsSdk() {
        //初始化短信验证
        SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };
        SMSSDK.registerEventHandler(eh);
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getYzm(String phone) {
        this.phone = phone;
        // Asking for a new code clears any earlier confirmation, so the next register call
        // verifies again.
        isCommit = false;
        SMSSDK.getVerificationCode("86", phone);
    }

    private void handMsg(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        if (result == SMSSDK.RESULT_COMPLETE) {// 成功
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码
                isCommit = true;
                // The code is passed empty because isCommit is now true, so this call goes
                // straight to the server and never submits it.
                register(phone, pwd, key, "");
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) { // 获取
                // Only tells the screen that the SMS was sent; nothing is stored for it.
                engineHelper.sendEmpteyMsg(MsgHandCode.GET_YZM_SUCCESS);
            }
        } else { // 失败
            engineHelper.sendEmpteyMsg(MsgHandCode.YZM_ERROR);
        }
    }

    public void register(String number, String pwd, String key,
                         String yzm) {
        // A change of number drops a confirmation made for another one; for example, confirm
        // number A, then register with number B, and the code is submitted again for B.
        if (!number.equals(phone)) isCommit = false;
        phone = number;
        this.pwd = pwd;
        this.key = key;
        // Until confirmed, the fields are only stored and the typed code submitted; the server
        // call comes on the follow-up from handMsg.
        if (!isCommit) {
            yzYzm( yzm);
        } else {
            String deviceid = AppUtil.getdeviceid(context) + "";
            // context is cast to Activity for the dialog, which both callbacks close.
            showProgressDialog((Activity) context,"正在处理中..",true);
            NetEngine.getEngine().register(number, pwd, deviceid, new NetHelper() {
                @Override
                public void onSuccess(String result) {
                    handRegisterResult(result);
                    closeProgressDialog();
                }

                @Override
                public void onFail(HttpException e, String err) {
                    closeProgressDialog();
                    Toast.makeText(context, "网路异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void yzYzm( String yzm) {
        SMSSDK.submitVerificationCode("86", phone, yzm);
    }

    private void handRegisterResult(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            // Code 100 carries a msg shown in the failure toast; codes other than 100 and 101 show
            // nothing.
            int code = Integer.parseInt(resultJson.getString("code"));
            switch (code) {
                case 100:
                    String msg = resultJson.getString("msg");
                    Toast.makeText(context, "注册失败:" + msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
