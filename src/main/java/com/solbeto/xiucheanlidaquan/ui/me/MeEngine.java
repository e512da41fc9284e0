/*
 * Backs the profile screen with three fixed choice lists, one reusable list dialog, a login prompt
 * and the submit request to the server. The caller first names a target TextView with
 * setTextTitle, then opens one list; arrFlag records which list is showing so a tap can index the
 * right array and write into that view. Outcomes go back to the activity as empty messages: 7
 * after a choice, and 8, 9 or 406 after the server answers a submit.
 */
package com.solbeto.xiucheanlidaquan.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.base.AppManager;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.common.view.CustomDialog;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiEngine;
import com.solbeto.xiucheanlidaquan.ui.login.LoginActivity;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class MeEngine extends BaseUiEngine implements AdapterView.OnItemClickListener{
    private  Context context;
    private Dialog dialog;
    private ListView lv_dialog_list;
    private String[] arrWorkStyle;
    private String[] arrExperience;
    private String[] arrProfession;
    // 判断哪一个数组
    private int arrFlag = 0;
    /**
     * Written by every list choice, so it must be set through setTextTitle before each show call.
     */
    private TextView tv_from_me;
    private ArrayAdapter<String> arrayAdapter;

    public MeEngine(Context context) {
    	this.context=context;
        // initDialog only builds the shared dialog, while the arrays are filled earlier and bound
        // to it each time a list is shown.
        initData();
        initDialog();
    }

    /**
     * 弹出用户是否登录
     */
    public void showLoginDialog(){
    	// Every way out of this dialog, the login button, the stay button and a back-key cancel,
    	// finishes the current activity through AppManager, where MeActivity registered itself in
    	// onCreate; the login button starts LoginActivity first, with "showsearch" set to false.
    	CustomDialog login = EngineUtil.getDialog(context, "请登录", "您还没有登录，是否登录？", "马上登录", "稍后再说", new EngineUtil.CollteDialogHelper() {
            @Override
            public void clickLook() {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("showsearch", false);
                context.startActivity(intent);
                AppManager.getInstance().finishCurrentActivity();
            }

            @Override
            public void clickKnow() {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        login.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        // Touching outside cannot dismiss the prompt, so the user must pick a button or press
        // back, and each of these leads to finishing the activity.
        login.setCanceledOnTouchOutside(false);
        login.show();
    }

    /**
     * 设置显示选择结果的TextView
     */
    public void setTextTitle(TextView tv){
        this.tv_from_me = tv;
    }

    /**
     * 初始化内容
     */
    private void initData() {
        arrWorkStyle = new String[] {"机修", "机电", "电工"};
        arrProfession = new String[] { "初级工", "中级工", "高级工", "技师", "高级技师","技术总监"};
        arrExperience = new String[] { "1年", "2-3年", "3-5年", "5-7年", "7-9年",
                "9-10年", "10年以上" };
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // One dialog instance is reused for all three lists; only its adapter changes.
        dialog = new Dialog(context,R.style.dialog_meactivity_meengine);
        dialog.setContentView(R.layout.dialog_me_engine);

        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = window.getDefaultDisplay();  //为获取屏幕宽、高
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width is 70% of the display width, truncated to an int; for example a 1080 px wide
        // screen gives a 756 px dialog.
        params.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7

        dialogWindow.setAttributes(params);

        lv_dialog_list = (ListView) dialog.findViewById(R.id.lv_dialog_list);
    }

    /**
     * 弹出修理工种类dialog
     */
    public void showWorkStyleDiglog(){
        arrFlag = 1;
        showDialog(arrWorkStyle);

    }

    /**
     * 弹出工作经验dialog
     */
    public void showExperienceDiglog(){
        arrFlag = 2;
        showDialog(arrExperience);
    }

    /**
     * 弹出技术等级dialog
     */
    public void showProfessionDiglog(){
        arrFlag = 3;
        showDialog(arrProfession);
    }

    /**
     * 显示dialog
     * @param arrStr
     */
    private void showDialog(String[] arrStr) {
        // A new adapter is built on every show, so the list always reflects the array passed in.
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_lv_me_dialog, arrStr);
        // 防止移除后，会加载之前的item
        lv_dialog_list.setAdapter(null);
        lv_dialog_list.setAdapter(arrayAdapter);
        lv_dialog_list.setOnItemClickListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same array that built the adapter, because arrFlag and the adapter
        // are set together in the show methods.
        switch (arrFlag) {
            case 1:
                tv_from_me.setText(arrWorkStyle[position]);
                engineHelper.sendEmpteyMsg(MsgHandCode.ME_MSG_CHANGE);
                break;
            case 2:
                tv_from_me.setText(arrExperience[position]);
                engineHelper.sendEmpteyMsg(MsgHandCode.ME_MSG_CHANGE);
                break;
            case 3:
                tv_from_me.setText(arrProfession[position]);
                engineHelper.sendEmpteyMsg(MsgHandCode.ME_MSG_CHANGE);
                break;

            default:
                break;
        }

        // The dialog closes after any tap, including when arrFlag matches no case.
        dialog.dismiss();
    }

    /**
     * 修改完成提交
     */
    public void upUserMsg(String city, String work, String cars,
                            String experience, String profession) {
        // No picture is sent, so the avatar argument is always null here.
        File file = null;
        User user = ((App) context.getApplicationContext()).getLoginUser();
        showProgressDialog((Activity) context,"正在处理中..",true);
        // Appending "" turns the ids and device id into strings, so a null value is sent as the
        // text "null".
        String deviceid = AppUtil.getdeviceid(context)+"";
        NetEngine.getEngine().upUserMsg(user.getUid() + "", user.getOpenid() + "",
                file, user.getNick(), city, cars, work, profession,
                experience,deviceid, new NetHelper() {
                    @Override
                    public void onSuccess(String result) {
                        // The result is handled before the progress dialog is closed; on failure
                        // only the dialog is closed and no message reaches the activity.
                        handUpUserMsgResult(result);
                        closeProgressDialog();
                    }

                    @Override
                    public void onFail(HttpException e, String error) {
                        closeProgressDialog();
                        System.out.println("修改个人信息出错");
                    }
                });
    }

    /**
     * 处理提交返回结果
     * @param result
     */
    protected void handUpUserMsgResult(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            // The code is read as a string and then parsed, so the server may send it as text or
            // as a number.
            int code = Integer.parseInt(resultJson.getString("code"));
            switch (code) {
                case 100://后台有误
                    String msg = resultJson.getString("msg");
                    if("验证失败！".equals(msg)){
                        engineHelper.sendEmpteyMsg(MsgHandCode.NOT_VERIFY_FAIL);
                    }else {
                        engineHelper.sendEmpteyMsg(MsgHandCode.ME_SUBMIT_FAIL);
                    }
                    break;
                case 101:
                    engineHelper.sendEmpteyMsg(MsgHandCode.ME_SUBMIT_SUCCESS);
                    break;

                // Codes other than 100 and 101 send no message, so the activity gives no feedback
                // for them.
                default:
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
