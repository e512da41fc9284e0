/*
 * Shows the signed-in user's profile (city, work type, brands, experience, level) and lets the
 * user edit it, submit it to the server, download two APKs or sign out. Click handlers either open
 * picker activities, whose results come back through onActivityResult, or hand a target TextView
 * to MeEngine, which fills it from a list dialog. The visible text views are the working copy of
 * the profile, and the App's user object is only updated after the server confirms a submit. The
 * isChange flag records unsaved edits and decides whether leaving the screen prompts for a submit
 * first.
 */
package com.solbeto.xiucheanlidaquan.ui.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.base.AppManager;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.net.NetInterface;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;
import com.solbeto.xiucheanlidaquan.ui.download.DowloadApkManager;
import com.solbeto.xiucheanlidaquan.ui2.CarTypeSelectActivity;
import com.solbeto.xiucheanlidaquan.ui2.CityListActivity;

/**
 * 个人信息
 */
public class MeActivity extends BaseUiActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on.
     */
    public static final int GO_CITY = 3;
    public static final int GO_CARTYPE = 4;

    private MeEngine meEngine;
    private RelativeLayout rl_submit;
    private RelativeLayout rl_back;
    private TextView tv_city;
    private TextView tv_telephone;
    private TextView tv_workstyle;
    private TextView tv_brand;
    private TextView tv_experience;
    private TextView tv_profession;
    /**
     * Set to true when a picker or list dialog produces a value that differs from the saved one,
     * and reset only when the server reports success (message 8); the back button reads it to
     * decide whether to ask about submitting.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The engine must exist before initView and isLogin run, because isLogin calls it;
        // initView must run before initData, which writes into the text view fields that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity);
        AppManager.getInstance().addActivity(this);
        meEngine = new MeEngine(this);
        setEngine(meEngine);
        initView();
        isLogin();
        initData();
    }

    private void initView() {
        RelativeLayout rl_city = (RelativeLayout) findViewById(R.id.rl_city_me_activity);
        RelativeLayout rl_telephone = (RelativeLayout) findViewById(R.id.rl_telephone_me_activity);
        RelativeLayout rl_workstyle = (RelativeLayout) findViewById(R.id.rl_workstyle_me_activity);
        RelativeLayout rl_brand = (RelativeLayout) findViewById(R.id.rl_brand_me_activity);
        RelativeLayout rl_experience = (RelativeLayout) findViewById(R.id.rl_experience_me_activity);
        RelativeLayout rl_profession = (RelativeLayout) findViewById(R.id.rl_profession_me_activity);
        LinearLayout ll_app_1 = (LinearLayout) findViewById(R.id.ll_app_1_me_activity);
        LinearLayout ll_app_2 = (LinearLayout) findViewById(R.id.ll_app_2_me_activity);
        Button bt_exit = (Button) findViewById(R.id.bt_exit_me_activity);

        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit_me_activity);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back_me_activity);
        tv_city = (TextView) findViewById(R.id.tv_city_me_activity);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone_me_activity);
        tv_workstyle = (TextView) findViewById(R.id.tv_workstyle_me_activity);
        tv_brand = (TextView) findViewById(R.id.tv_brand_me_activity);
        tv_experience = (TextView) findViewById(R.id.tv_experience_me_activity);
        tv_profession = (TextView) findViewById(R.id.tv_profession_me_activity);

        rl_back.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_telephone.setOnClickListener(this);
        rl_workstyle.setOnClickListener(this);
        rl_brand.setOnClickListener(this);
        rl_experience.setOnClickListener(this);
        rl_profession.setOnClickListener(this);
        ll_app_1.setOnClickListener(this);
        ll_app_2.setOnClickListener(this);
        bt_exit.setOnClickListener(this);
    }

    /**
     * 判断用户是否登录
     */
    private void isLogin() {
        // With no user, MeEngine shows a login dialog whose every outcome finishes the current
        // activity through AppManager; initData still runs afterwards and simply leaves the fields
        // as laid out.
        if (((App) getApplicationContext()).getLoginUser() == null) {
            meEngine.showLoginDialog();
        }
    }

    /**
     * 初始化内容
     */
    private void initData() {
        // Copies each profile field of the App user into its text view, and this text later
        // becomes the submitted value.
        User user = ((App) getApplicationContext()).getLoginUser();
        if (user != null) {
            tv_city.setText(user.getCity());
            tv_telephone.setText(user.getPhone());
            tv_workstyle.setText(user.getJob());
            tv_brand.setText(user.getCars());
            tv_experience.setText(user.getExperience());
            tv_profession.setText(user.getLevel());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_me_activity:
                // Unsaved edits open a confirm dialog instead of closing, and only its cancel
                // button finishes the activity.
                if (isChange) {
                    changCommit();
                } else {
                    // 关闭activity
                    finishActivity();
                }

                break;
            case R.id.rl_submit_me_activity:
                commit();
                break;
            case R.id.rl_city_me_activity:
                Intent intent1 = new Intent(this, CityListActivity.class);
                startActivityForResult(intent1, GO_CITY);
                break;
            case R.id.rl_workstyle_me_activity:
                // The engine keeps this view and writes the chosen list item into it, so
                // setTextTitle must come before each show call, or the choice would land in the
                // view from the previous dialog.
                meEngine.setTextTitle(tv_workstyle);
                meEngine.showWorkStyleDiglog();
                break;
            case R.id.rl_brand_me_activity:
                Intent intent2 = new Intent(this, CarTypeSelectActivity.class);
                // The current brand text is passed under the key "cars", and the picker returns
                // its result under the same key.
                intent2.putExtra("cars", tv_brand.getText().toString().trim());
                startActivityForResult(intent2, GO_CARTYPE);
                break;
            case R.id.rl_experience_me_activity:
                meEngine.setTextTitle(tv_experience);
                meEngine.showExperienceDiglog();
                break;
            case R.id.rl_profession_me_activity:
                meEngine.setTextTitle(tv_profession);
                meEngine.showProfessionDiglog();
                break;
            case R.id.ll_app_1_me_activity:
                // 下载应用
                DowloadApkManager.getInstance().startDowloadService(this,
                        NetInterface.DOWNLOAD_URL + "hhxcjsb.apk");
                break;
            case R.id.ll_app_2_me_activity:
                // 下载应用
                DowloadApkManager.getInstance().startDowloadService(this,
                        NetInterface.DOWNLOAD_URL + "hhxccode.apk");
                break;
            case R.id.bt_exit_me_activity:
                EngineUtil.getDialog(this, "提示", "你确定要退出吗?", "退出", "取消",
                        new EngineUtil.CollteDialogHelper() {
                            @Override
                            public void clickLook() {
                                // 清空SP中的账号信息并退出登录
                                SharedPreferences sp = getSharedPreferences(
                                        "user", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("phone", "");
                                edit.putString("pwd", "");
                                edit.commit();
                                ((App) getApplicationContext()).exitLogin();
                                Toast.makeText(MeActivity.this, "账号已退出", Toast.LENGTH_SHORT)
                                        .show();
                                finishActivity();
                            }

                            @Override
                            public void clickKnow() {
                                // 取消
                            }
                        }).show();


                break;

            default:
                break;
        }
    }

    /**
     * 返回城市名称或车型
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers return a code other than RESULT_OK and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_CITY:
                    String city = data.getStringExtra("city");
                    // City and brand are compared with the text currently shown, not with the
                    // saved user, so picking the same value as shown leaves isChange alone; a
                    // missing extra gives null, which never equals the text, so it counts as a
                    // change.
                    if (!tv_city.getText().toString().equals(city)) {
                        isChange = true;
                    }
                    tv_city.setText(city);
                    break;
                case GO_CARTYPE:
                    String brand = data.getStringExtra("cars");
                    if (!tv_brand.getText().toString().equals(brand)) {
                        isChange = true;
                    }
                    tv_brand.setText(brand);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 提交用户个人信息
     */
    private void commit() {
        // The values are read from the text views only when the user confirms, so edits made while
        // the dialog is open are still included; the server's answer comes back as messages 8, 9
        // or 406 in handMsg.
        EngineUtil.getDialog(this, "提示", "确定需要提交吗?", "  提交  ", "  取消  ",
                new EngineUtil.CollteDialogHelper() {
                    @Override
                    public void clickLook() {
                        String city = tv_city.getText().toString();
                        String work = tv_workstyle.getText().toString();
                        String cars = tv_brand.getText().toString();
                        String experience = tv_experience.getText().toString();
                        String profession = tv_profession.getText().toString();

                        meEngine.upUserMsg(city, work, cars, experience,
                                profession);
                    }

                    @Override
                    public void clickKnow() {
                    }
                }).show();
    }

    /**
     * 是否提交修改文字
     */
    private void changCommit() {
        // Unlike commit, cancelling here discards the edits by closing the screen, while
        // submitting keeps the screen open and leaves isChange true until message 8 arrives.
        EngineUtil.getDialog(this, "提示", "内容改动了,需要提交吗?", "  提交  ", "  取消  ",
                new EngineUtil.CollteDialogHelper() {
                    @Override
                    public void clickLook() {
                        String city = tv_city.getText().toString();
                        String work = tv_workstyle.getText().toString();
                        String cars = tv_brand.getText().toString();
                        String experience = tv_experience.getText().toString();
                        String profession = tv_profession.getText().toString();

                        meEngine.upUserMsg(city, work, cars, experience,
                                profession);
                    }

                    @Override
                    public void clickKnow() {
                        finishActivity();
                    }
                }).show();
    }

    /**
     * 处理消息
     *
     * @param msg
     */
    @Override
    protected void handMsg(Message msg) {
        // The codes match those MeEngine passes to sendEmpteyMsg: 7 after a list choice, 8 when
        // the server returns code 101, 406 when code 100 carries the verification message, and 9
        // for any other code 100; other server codes send nothing and show no toast.
        switch (msg.what) {
            case MsgHandCode.ME_SUBMIT_SUCCESS:// 服务器返回,提交成功
                Toast.makeText(MeActivity.this, "提交成功 ", Toast.LENGTH_SHORT)
                        .show();
                // Only a confirmed submit clears the flag and copies the view text into the shared
                // user, so a failed submit leaves both untouched and the back prompt still
                // appears.
                isChange = false;
                setUser();
                break;
            case MsgHandCode.ME_SUBMIT_FAIL: // 服务器返回,提交有误
                Toast.makeText(MeActivity.this, "提交有误 ", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MsgHandCode.NOT_VERIFY_FAIL:// 登录失败
                Toast.makeText(MeActivity.this, "提交失败,您的账号已在别的设备上登录 ",
                        Toast.LENGTH_SHORT).show();
                break;
            case MsgHandCode.ME_MSG_CHANGE: // 选择后，一条有效信息
                checkMsg();
                break;
            default:
                break;
        }
    }

    /**
     * 设置全局user
     */
    private void setUser() {
        // Writes the submitted view values back into the App's user object in place, so later
        // checks in checkMsg compare against what the server accepted; the phone number is not
        // submitted or updated.
        String city = tv_city.getText().toString();
        String work = tv_workstyle.getText().toString();
        String cars = tv_brand.getText().toString();
        String experience = tv_experience.getText().toString();
        String profession = tv_profession.getText().toString();

        User user = ((App) getApplicationContext()).getLoginUser();
        user.setCity(city);
        user.setJob(work);
        user.setCars(cars);
        user.setExperience(experience);
        user.setLevel(profession);

    }

    /**
     * 判断内容是否有改动
     */
    private void checkMsg() {
        // Only the three list-chosen fields are compared with the saved user, because city and
        // brand are checked in onActivityResult; the flag is never set back to false here, so
        // choosing the original value again after a change still counts as a change.
        String work = tv_workstyle.getText().toString();
        String experience = tv_experience.getText().toString();
        String profession = tv_profession.getText().toString();
        User user = ((App) getApplicationContext()).getLoginUser();
        if (!user.getJob().equals(work)
                || !user.getExperience().equals(experience)
                || !user.getLevel().equals(profession)) {
            isChange = true;
        }
    }

}
