package com.solbeto.xiucheanlidaquan.common.view.drag_left_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左侧菜单: the first child is the menu, the second the content. Opening shows the menu and moves
 * the content right so the menu shows on its left; closing moves the content back over it and
 * hides the menu. While open, a tap on the content closes the menu.
 */
public class DragLayout extends FrameLayout {

	private static final int DURATION = 200;

	private View mMenu;
	private View mContent;
	private boolean mIsOpen = false;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMenu = getChildAt(0);
		mContent = getChildAt(1);
		mMenu.setVisibility(View.INVISIBLE);
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * The content moves by the menu's width, or by 70% of this layout when the menu is as wide as
	 * the layout.
	 */
	public void open(boolean animate) {
		mIsOpen = true;
		mMenu.setVisibility(View.VISIBLE);
		int range = mMenu.getWidth() < getWidth() ? mMenu.getWidth() : (int) (getWidth() * 0.7f);
		mContent.animate().cancel();
		if (animate) {
			mContent.animate().translationX(range).setDuration(DURATION);
		} else {
			mContent.setTranslationX(range);
		}
	}

	public void close(boolean animate) {
		mIsOpen = false;
		mContent.animate().cancel();
		if (animate) {
			mContent.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (!mIsOpen) {
						mMenu.setVisibility(View.INVISIBLE);
					}
				}
			});
		} else {
			mContent.setTranslationX(0);
			mMenu.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mIsOpen && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= mContent.getTranslationX()) {
			close(true);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
