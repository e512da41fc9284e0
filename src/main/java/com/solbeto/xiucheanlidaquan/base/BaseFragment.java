/*
 * Base for fragments hosted in MainActivity that share its side menu and a navigation bar. In
 * onActivityCreated it grabs the activity and menu, finds the id_nav_bar view, lets the subclass
 * set up the bar, then adds default menu and back handlers only where none were set. It also
 * offers toast, image loader and progress dialog helpers that go through the host activity.
 */
package com.solbeto.xiucheanlidaquan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solbeto.xiucheanlidaquan.MainActivity;
import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.util.Functions;
import com.solbeto.xiucheanlidaquan.common.util.ImageHelper;
import com.solbeto.xiucheanlidaquan.common.util.ToastUtil;
import com.solbeto.xiucheanlidaquan.common.view.BaseProgressDialog;
import com.solbeto.xiucheanlidaquan.common.view.NavigationView;
import com.solbeto.xiucheanlidaquan.common.view.drag_left_menu.DragLayout;

public abstract class BaseFragment extends Fragment {

	protected NavigationView mNavigation;
	protected DragLayout mLeftMenu;
	protected MainActivity mRootActivity;

	protected BaseProgressDialog mProgressDialog = null;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainActivity or this cast fails.
		mRootActivity = (MainActivity) getActivity();
		mLeftMenu = mRootActivity.getDragLayout();
        /* 导航条 */
		mNavigation = (NavigationView) Functions.findViewById(getView(), R.id.id_nav_bar);
		// Runs after mNavigation is found and before the defaults, so listeners the subclass sets
		// here are kept.
		initNavigationBar();
		if (mNavigation != null) {
			if (getNavigation().checkMenuClickListenerIsNull()) {
				getNavigation().setOnMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getLeftMenu().open(true);
					}
				});
			}
			if (getNavigation().checkBackClickListenerIsNull()) {
				getNavigation().setOnBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getMainActivity().popFragment();
					}
				});
			}
		} else {
			// A fragment layout without the id_nav_bar view stops here with an exception.
			throw new RuntimeException("is not initial navigation bar! mNavigation == NULL");
		}
	}
	/**
	 * 导航条内容初始化
	 */
	public abstract void initNavigationBar();

	/**
	 * Uses mRootActivity, which is only set once onActivityCreated has run.
	 */
	public void showToast(String msg) {
		ToastUtil.showToast(mRootActivity, msg);
	}

	public void showToast(int resId) {
		ToastUtil.showToast(mRootActivity, resId);
	}

	public NavigationView getNavigation() {
		return mNavigation;
	}

	public DragLayout getLeftMenu() {
		return mLeftMenu;
	}

	public MainActivity getMainActivity() {
		return mRootActivity;
	}

    public ImageHelper getImageLoad() {
        return getMainActivity().getImageLoader();
    }

	public void showProgressDialog(String message, boolean isCancelable) {
		// Closes any dialog already shown before a new one replaces the field.
		closeProgressDialog();
		mProgressDialog = new BaseProgressDialog();
        mProgressDialog.show(mRootActivity, message, isCancelable);
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

}
