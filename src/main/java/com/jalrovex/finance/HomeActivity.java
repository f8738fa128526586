/*
 * Home screen that inflates only the shared header layout and shows a fixed title in it.
 */
package com.jalrovex.finance;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.header);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("首页");
		title.setVisibility(TextView.VISIBLE);
	}
}
