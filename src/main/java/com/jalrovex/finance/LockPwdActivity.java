/*
 * Blocks the app until the stored lock password is typed: a match finishes this screen, a mismatch
 * shows a toast, and back calls finishAll.
 */
package com.jalrovex.finance;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovex.util.AppConfig;

/**
 * 锁屏密码页：输入保存的锁屏密码后关闭，返回键关闭所有页面
 */
public class LockPwdActivity extends BaseActivity implements OnClickListener {

	private EditText pwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pwd);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("请输入锁屏密码");
		title.setVisibility(View.VISIBLE);
		pwdEdit = (EditText) findViewById(R.id.lock_pwd);
		findViewById(R.id.lock_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Config is read again on every click, so the current stored password is the one compared.
		AppConfig.init(this);
		String pwd = pwdEdit.getText().toString();
		// The non-empty check comes first, so a blank entry is rejected whatever is stored.
		if (pwd.length() > 0 && pwd.equals(AppConfig.getLockPwd())) {
			finish();
		} else {
			showToast("锁屏密码错误");
		}
	}

	@Override
	public void onBackPressed() {
		finishAll();
	}
}
