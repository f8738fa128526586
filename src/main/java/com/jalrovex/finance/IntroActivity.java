/*
 * Opens HomeActivity and finishes at once, so pressing back from the home screen does not return
 * here.
 */
package com.jalrovex.finance;

import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开首页后关闭，从不锁屏
 */
public class IntroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
