/*
 * Title bar view that inflates its layout into itself, injects its child views with xUtils, and
 * exposes setters for the title, the background, extra left and right views, and which built-in
 * buttons show. It is the click listener for the menu image and the back text, and routes each
 * click by view id to the listener the caller registered; with none registered the click is
 * ignored. The menu and back buttons share one place: setShowMenuButton and setShowBackButton
 * always leave exactly one of them visible. The right image and the right text are never shown
 * together. No click listener is set on either right view here, so callers reach them through
 * their getters.
 */
package com.solbeto.xiucheanlidaquan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NavigationView extends FrameLayout implements View.OnClickListener {

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NavigationView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Background colors go on this layout, while background images go on mBackground.
     */
    @ViewInject(R.id.id_nav_layout)
    private RelativeLayout mLayout;
    @ViewInject(R.id.id_nav_background)
    private ImageView      mBackground;
    @ViewInject(R.id.id_nav_left_bar)
    private LinearLayout   mLeftBars;
    /**
     * A Button serves as the title, and getNavTitleView exposes it so callers can style it or
     * attach their own handling.
     */
    @ViewInject(R.id.id_nav_title)
    private Button         mNavTitle;
    @ViewInject(R.id.id_nav_right_bar)
    private LinearLayout   mRightBars;
    @ViewInject(R.id.id_nav_menu_btn)
    private ImageView      mMenuBtn;
    @ViewInject(R.id.id_nav_back_btn)
    private TextView       mBackTxt;

    @ViewInject(R.id.id_nav_right_btn)
    private ImageView      mRightBtn;
    
    @ViewInject(R.id.id_nav_right_text)
    private TextView       mRightTextView;
    
    /**
     * Both stay null until set, and onClick checks for null before forwarding to either.
     */
    private OnClickListener        mMenuClick;
    private OnClickListener        mBackClick;

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigation_bar, this);
        // Must come before the setOnClickListener calls below, because the injected fields are
        // null until it runs.
        ViewUtils.inject(this);
        mMenuBtn.setOnClickListener(this);
        mBackTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only these two views have this class as their listener, so any other id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.id_nav_menu_btn:
                if (mMenuClick != null) {
                    mMenuClick.onClick(view);
                }
                break;
            case R.id.id_nav_back_btn:
                if (mBackClick != null) {
                    mBackClick.onClick(view);
                }
                break;
        }
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        mMenuClick = listener;
    }

    /**
     * Returns true while no menu listener is set, including after setOnMenuClickListener(null).
     */
    public boolean checkMenuClickListenerIsNull() {
        return mMenuClick == null;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBackClick = listener;
    }

    public boolean checkBackClickListenerIsNull() {
        return mBackClick == null;
    }

    /**
     * 获取导航栏标题view控件
     * @return
     */
    public Button getNavTitleView() {
        return mNavTitle;
    }

    /**
     * 设置导航栏标题
     * @param title
     */
    public void setNavTitle(String title) {
        mNavTitle.setText(title);
    }

    public void setNavTitle(int resId) {
        mNavTitle.setText(resId);
    }

    /**
     * 添加一个左侧按钮，位于默认的按钮的左侧
     * @param view
     */
    public void addLeftBar(View view) {
        // Views are appended to the mLeftBars container, so each new view follows the ones added
        // before it.
        mLeftBars.addView(view);
    }

    /**
     * 添加一个右侧按钮，位于默认的按钮的左侧
     * @param view
     */
    public void addRightBar(View view) {
        mRightBars.addView(view);
    }

    /**
     * 清除左侧所有自定义按钮
     */
    public void clearLeftBar() {
        // Removes every view added with addLeftBar, together with anything else inside the
        // mLeftBars container.
        mLeftBars.removeAllViews();
    }

    /**
     * 清除右侧所有自定义按钮
     */
    public void clearRightBar() {
        mRightBars.removeAllViews();
    }

    /**
     * 设置导航栏背景颜色
     * @param resid 颜色资源
     */
    public void setNavBackgroundColorRes(int resid) {
        mLayout.setBackgroundResource(resid);
    }

    /**
     * 设置导航栏背景颜色
     * @param color ARGB
     */
    public void setNavBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    /**
     * 设置导航栏背景图片
     * @param resid
     */
    public void setNavBackgroundImageRes(int resid) {
        // Sets the ImageView's background drawable, while setNavBackgroundImage sets its image
        // content, so the two can be shown layered.
        mBackground.setBackgroundResource(resid);
    }

    /**
     * 设置导航栏背景图片
     * @param bmp
     */
    public void setNavBackgroundImage(Bitmap bmp) {
        mBackground.setImageBitmap(bmp);
    }

    /**
     * 设置是否启用系统默认菜单按钮
     * @param f 显示为true，否则为false
     */
    public void setShowMenuButton(boolean f) {
        // true shows the menu and hides back, and false does the reverse, so one of the two is
        // always visible afterwards.
        if (f) {
            mMenuBtn.setVisibility(View.VISIBLE);
            mBackTxt.setVisibility(View.GONE);
        } else {
            mMenuBtn.setVisibility(View.GONE);
            mBackTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否启用系统默认后退按钮
     * @param f 显示为true，否则为false
     */
    public void setShowBackButton(boolean f) {
        // Mirror of setShowMenuButton: passing true here gives the same result as passing false
        // there.
        if (f) {
            mMenuBtn.setVisibility(View.GONE);
            mBackTxt.setVisibility(View.VISIBLE);
        } else {
            mMenuBtn.setVisibility(View.VISIBLE);
            mBackTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏系统默认菜单按钮和后退按钮
     */
    public void setHiddenSysLeftButton() {
        // Unlike the two setters above, this leaves neither left button visible.
        mMenuBtn.setVisibility(View.GONE);
        mBackTxt.setVisibility(View.GONE);
    }

    /**
     * 设置是否启用系统默认Right按钮
     * @param f 显示为true，否则为false
     */
    public void setShowRightButton(boolean f) {
        // The text view is hidden in both branches, so true shows only the image and false hides
        // both right views.
        if (f) {
            mRightTextView.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightTextView.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
        }
    }
    
    /**
     * Counterpart of setShowRightButton with the roles swapped; false again hides both right
     * views.
     */
    public void setShowRightTextView(boolean f) {
        if (f) {
            mRightTextView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
        } else {
            mRightTextView.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 获取系统默认Right按钮
     * @return
     */
    public ImageView getRightButton() {
        // The caller adds any click handling to this button through this getter.
        return mRightBtn;
    }
    
    public TextView getRightTextView(){
        return mRightTextView;
    }
}
