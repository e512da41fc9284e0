/*
 * Drives the phone-verification part of password recovery: SMS codes are requested and checked
 * through SMSSDK, and the server is asked whether a phone number is registered. SMSSDK results
 * arrive on its own callback, are repacked into a Message and posted to a Handler, and handMsg
 * turns them into MsgHandCode messages for the screen through engineHelper. getYzm stores the
 * phone number that yzYzm and the server check then use, so it has to run first. After a PHONE_OK
 * message, getValcode returns the code the server sent for the next step.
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

public class ForgetEngine extends  BaseUiEngine{

    private boolean isCommit = false; // 是否已经提交验证码

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the engine, so SMSSDK
     * callbacks are handled there instead of on the SDK's thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            handMsg(msg);
        }
    };

    private String checkedPhone;//要关联的手机号
    private Context context;

    public ForgetEngine(Context context) {
        this.context = context;
        initSmsSdk();
    }

    private void initSmsSdk() {
        //初始化短信验证
        SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                // event goes in arg1 and result in arg2; handMsg reads them back in that same
                // order.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };
        SMSSDK.registerEventHandler(eh);
    }

    public void getYzm(String phone){
        this.checkedPhone = phone;
        SMSSDK.getVerificationCode("86",phone);
    }

    private void handMsg(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        // Any result other than RESULT_COMPLETE, whether for getting or for submitting a code,
        // becomes the same YZM_ERROR message.
        if (result == SMSSDK.RESULT_COMPLETE){//成功
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){//提交验证码
                isCommit = true;
                // A completed submit means the SMS code matched, which the screen learns through
                // YZM_SUCCESS.
                engineHelper.sendEmpteyMsg(MsgHandCode.YZM_SUCCESS);
            }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){     //获取
                engineHelper.sendEmpteyMsg(MsgHandCode.GET_YZM_SUCCESS);
            }
        }else{                  //失败
            engineHelper.sendEmpteyMsg(MsgHandCode.YZM_ERROR);
        }
    }
    public void yzYzm(String yzm){
        SMSSDK.submitVerificationCode("86", checkedPhone, yzm);
    }

    public void checkPhoneExit(String phone){
        String deviceid = AppUtil.getdeviceid(context);
        // context is cast to Activity for the dialog, so this engine must be built with an
        // Activity; both network callbacks close the dialog.
        showProgressDialog((Activity) context,"正在处理中..",true);
        NetEngine.getEngine().checkPhone(checkedPhone, deviceid, new NetHelper() {
            @Override
            public void onSuccess(String result) {
                handPhoneResult(result);
                closeProgressDialog();
            }

            @Override
            public void onFail(HttpException e, String err) {
                Toast.makeText(context,"网路异常",Toast.LENGTH_SHORT).show();
                closeProgressDialog();
            }
        });
    }

    private String valcode;
    private void handPhoneResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            int code = Integer.parseInt(jsonObject.getString("code"));
            // Code 101 also carries valcode, saved for getValcode; 100 means the number is not
            // registered; any other code sends nothing to the screen.
            switch (code){
                case 100:
                    engineHelper.sendEmpteyMsg(MsgHandCode.PHONE_NOT_EXIT);
                    break;
                case 101:
                    valcode = jsonObject.getString("valcode");
                    engineHelper.sendEmpteyMsg(MsgHandCode.PHONE_OK);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a reply with code 101 has been handled.
     */
    public String getValcode() {
        return valcode;
    }
}
