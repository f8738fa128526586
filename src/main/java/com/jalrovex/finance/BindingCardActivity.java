/*
 * Sets up the header with a back button and a fixed title, then shows the real name passed in the
 * BindingCardActivity_REALNAME extra without checking it.
 */
package com.jalrovex.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 绑定银行卡：显示实名认证的姓名
 */
public class BindingCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_card);
		View back = findViewById(R.id.header_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BackClickListener(this));
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("绑定银行卡");
		title.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.binding_realname))
				.setText(getIntent().getStringExtra("BindingCardActivity_REALNAME"));
	}
}
