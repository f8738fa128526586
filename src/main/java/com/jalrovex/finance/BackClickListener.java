/*
 * A click listener that finishes the activity it was given; the header back buttons use it.
 */
package com.jalrovex.finance;

import android.app.Activity;
import android.view.View;

/**
 * 点击后关闭页面
 */
class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
