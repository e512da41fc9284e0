/*
 * Home screen built from a DragLayout that holds a left menu and the main content; MainFragment is
 * placed into the content on first creation. Menu clicks open the profile, history or collection
 * screen and then shut the menu. Fragments reach the drawer through getDragLayout and the shared
 * ImageHelper through getImageLoader. They use popFragment to step back through their own back
 * stack.
 */
package com.solbeto.xiucheanlidaquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solbeto.xiucheanlidaquan.common.util.ImageHelper;
import com.solbeto.xiucheanlidaquan.common.view.drag_left_menu.DragLayout;
import com.solbeto.xiucheanlidaquan.ui.collection.CollectionActivity;
import com.solbeto.xiucheanlidaquan.ui.history.HistoryActivity;
import com.solbeto.xiucheanlidaquan.ui.main.MainFragment;
import com.solbeto.xiucheanlidaquan.ui.me.MeActivity;

/*
 * 首页: 左侧菜单 + 主页面fragment
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private DragLayout mDragLayout;
	private ImageHelper mImageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		mDragLayout = (DragLayout) findViewById(R.id.id_drag_layout);
		mImageHelper = new ImageHelper();

		findViewById(R.id.id_left_menu_head).setOnClickListener(this);
		findViewById(R.id.id_left_menu_item_1).setOnClickListener(this);
		findViewById(R.id.id_left_menu_item_2).setOnClickListener(this);

		// Only on a fresh start, because after recreation the fragment manager restores
		// MainFragment itself, and adding it here again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment, new MainFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_menu_head:
			startActivity(new Intent(this, MeActivity.class));
			break;
		case R.id.id_left_menu_item_1:
			startActivity(new Intent(this, HistoryActivity.class));
			break;
		case R.id.id_left_menu_item_2:
			startActivity(new Intent(this, CollectionActivity.class));
			break;
		}
		// Runs after any menu click and closes the menu without animation, so it is already shut
		// when the user comes back from the opened screen.
		mDragLayout.close(false);
	}

	public DragLayout getDragLayout() {
		return mDragLayout;
	}

	/**
	 * 返回上一个fragment, 没有时关闭页面
	 */
	public void popFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// With an empty back stack the shown page is the last one, so the whole activity closes
		// instead.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}

	public ImageHelper getImageLoader() {
		return mImageHelper;
	}
}
