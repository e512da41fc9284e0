/*
 * Pager adapter that shows the drawables in PAGES, one full-stretch ImageView per page. Each page
 * view is created on demand, added to the container and returned as its own key. isViewFromObject
 * matches that key by identity, and destroyItem removes the same view.
 */
package com.solbeto.xiucheanlidaquan.ui.splash;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbeto.xiucheanlidaquan.R;

/*
 * 首次运行时的引导页
 */
public class ShowVpAdapter extends PagerAdapter {
	/**
	 * Pages appear in array order, and getCount follows the array length.
	 */
	private static final int[] PAGES = { R.drawable.show_vp_1, R.drawable.show_vp_2,
			R.drawable.show_vp_3 };
	private Context context;

	public ShowVpAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(PAGES[position]);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
