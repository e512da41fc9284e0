/*
 * Performs a login request and turns the reply into the app-wide user. login first writes the
 * phone and an MD5 of the password to preferences, then sends the phone AES-encrypted with
 * NetInterface.AES_KEY and the password as MD5, with the device id. On reply code 101 the first
 * object of the returned data array fills the User created in login, which is stored on the App
 * object before LOGIN_SUCCESS goes to the screen; code 100 only shows a toast. handLogin fills
 * whichever User the latest login call created.
 */
package com.solbeto.xiucheanlidaquan.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.AESCrypt;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.common.util.EncryptUtil;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.entry.NetResult;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.net.NetInterface;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiEngine;
import com.lidroid.xutils.exception.HttpException;

import java.security.GeneralSecurityException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理登录结果
 */
public class LoginEngine extends BaseUiEngine{

    private User user;
    private String pwd;
    private Context context;
    /**
     * context is cast to Activity for the progress dialog and used for preferences and the App
     * object, so it has to be an Activity.
     */
    public LoginEngine(Context context) {
        this.context = context;
    }

    public void login(String phone,String pwd){
         user = new User();
         user.setPhone(phone);
         // Saving runs before the request, so the number is remembered for the login screen even
         // when the login then fails.
         saveMsg(phone, pwd);

        String phoneAes = "";
        // If encryption throws, the exception is only printed and the request is still sent.
        try {
            phoneAes = AESCrypt.encrypt(NetInterface.AES_KEY, phone);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        String pwdMd5 = EncryptUtil.getMD5(pwd);

        showProgressDialog((Activity) context,"正在登录中..",true);
        // Concatenating with "" turns the id into a String, so a null id is sent as the text
        // "null".
        String deviceid = AppUtil.getdeviceid(context) + "";
        NetEngine.getEngine().login(phoneAes, pwdMd5, deviceid, new NetHelper() {
            @Override
            public void onSuccess(String result) {
                handLogin(result);
                // The dialog is closed after handLogin has run, so it stays up while the reply is
                // parsed.
                closeProgressDialog();
            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                toast("联网登录出现网络异常错误！");
            }
        });
    }

    private void handLogin(String result) {
        try {
            // EngineUtil splits the reply into a numeric code and a data string; codes other than
            // 100 and 101 do nothing.
            NetResult jr= EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 100:
                    toast("账号或者密码错误");
                break;
                case 101:
                    // The data is parsed as a JSON array and only its first object is used; an
                    // empty array throws JSONException, caught below, so no success message is
                    // sent.
                    JSONArray jsonArray = new JSONArray(jr.getData());
                    JSONObject obj = jsonArray.getJSONObject(0);
                    // The keys are read in order inside one catch, so a missing or mistyped key
                    // stops the filling there, while the partly filled user is still stored and
                    // success is still sent.
                    try {
                        user.setUid(obj.getInt("uid"));
                        user.setOpenid(obj.getString("openid"));
                        user.setImage(obj.getString("image"));
                        user.setNick(obj.getString("nick"));
                        user.setGrade(obj.getString("grade"));
                        user.setScore(obj.getString("score"));
                        user.setCity(obj.getString("city"));
                        user.setCars(obj.getString("cars"));
                        user.setJob(obj.getString("job"));
                        user.setLevel(obj.getString("level"));
                        user.setExperience(obj.getString("experience"));
                        user.setPercent(obj.getString("percent"));
                        user.setNeedscore(obj.getString("needscore"));
                    }catch (Exception e){

                    }
                    ((App)context.getApplicationContext()).setUser(user);
                    engineHelper.sendEmpteyMsg(MsgHandCode.LOGIN_SUCCESS);
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行一些存储操作，存储用户账号和密码的MD5
     * @param phone
     * @param password
     */
    private void saveMsg(String phone,String password) {
        SharedPreferences phoneSp = context.getSharedPreferences("phone",Context.MODE_PRIVATE);
        SharedPreferences.Editor phoneEdit = phoneSp.edit();
        // commit writes synchronously, so the phone is on disk before the request starts.
        phoneEdit.putString("prephone", phone).commit(); // 存储手机号

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor userEdit = sp.edit();
        userEdit.putString("phone", phone);
        // Only the MD5 of the password is kept, the same digest that login sends.
        userEdit.putString("pwd", EncryptUtil.getMD5(password));
        userEdit.commit();
    }

    private void toast(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
