/*
 * Progress bar that defaults to the platform's horizontal style and fixes the maximum at 100, so
 * setProgress takes a percentage.
 */
package com.solbeto.xiucheanlidaquan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar from 0 to 100.
 */
public class MiNiProgressBar extends ProgressBar {

	public MiNiProgressBar(Context context) {
		this(context, null);
	}

	public MiNiProgressBar(Context context, AttributeSet attrs) {
		// With no style given, the horizontal one is used, which draws a filling bar rather than a
		// spinner.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MiNiProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(100);
	}
}
