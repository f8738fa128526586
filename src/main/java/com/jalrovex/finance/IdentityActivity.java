/*
 * Real-name form: submit checks the name and ID number, then verify starts a RealNameVerifyTask
 * behind a progress dialog. Results arrive through handler, built on IdentityHandler, and
 * pendingName keeps the name last sent. checkStatus starts a VerifyStatusTask with the same dialog
 * and handler. openNextStep routes by result type to bank-card binding, to a web page, or to a
 * toast.
 */
package com.jalrovex.finance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovex.data.VerifyResult;
import com.jalrovex.task.RealNameVerifyTask;
import com.jalrovex.task.VerifyStatusTask;
import com.jalrovex.util.AppConfig;
import com.jalrovex.util.Utils;

/**
 * 
 * Description:实名认证页
 */
public class IdentityActivity extends BaseActivity implements OnClickListener {

	private EditText nameEdit;
	private EditText idEdit;
	
	private Handler handler = new Handler(new IdentityHandler(this));
	private RealNameVerifyTask verifyTask;
	ProgressDialog progressDialog;
	/**
	 * Set before the verify task starts, so it always matches the request in flight.
	 */
	String pendingName;
	private VerifyStatusTask statusTask;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify);
		initViews();
	}

	private void initViews() {
		
		View back = findViewById(R.id.header_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("实名认证");
		tvTitle.setVisibility(View.VISIBLE);
		
		nameEdit = (EditText) findViewById(R.id.name);
		idEdit = (EditText) findViewById(R.id.identity);
		
		findViewById(R.id.nextStep).setOnClickListener(this);
		
		// IdentityTextWatcher watches the ID field as it is typed.
		idEdit.addTextChangedListener(new IdentityTextWatcher(this));
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before destruction so it does not outlive its window.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		case R.id.nextStep:
			submit();
			break;
			
		case R.id.header_back:
			finish();
			break;
		}
	}
	
	/**
	 * 校验姓名和身份证号，通过后提交认证
	 */
	private void submit() {
		
		String name = nameEdit.getText().toString();
		// Only emptiness is checked; whitespace-only input passes.
		if (TextUtils.isEmpty(name)) {
			showToast("姓名不可为空");
			nameEdit.setError("姓名不可为空");
			return;
		}
		
		// Spaces are removed before validation, so a number typed in groups is checked and sent
		// without them.
		String id = idEdit.getText().toString().replace(" ", "");
		if (!Utils.isValidIdNumber(id)) {
			showToast("身份证号码格式不正确！");
			idEdit.setError("身份证号码格式不正确！");
			return;
		}
		
		verify(name, id);
	}
	
	private void verify(String name, String identity) {
		
		// Repeated taps while a request is loading are ignored; a thread that is still alive but
		// done loading is interrupted and dropped.
		if (verifyTask != null && verifyTask.isLoading()) {
			return;
		}
		
		if (verifyTask != null && verifyTask.isAlive()) {
			verifyTask.interrupt();
			verifyTask = null;
		}
		
		pendingName = name;
		
		// The dialog is created once and reused for each request.
		if (progressDialog == null) {
			progressDialog = Utils.createProgressDialog(this);
		}
		
		progressDialog.show();
		
		AppConfig.init(this);
		String token = AppConfig.getRealNameToken();
		verifyTask = new RealNameVerifyTask(this, handler, token, name, identity);
		verifyTask.start();
	}
	
	final void checkStatus() {
		
		// A status request still loading is interrupted and replaced, so a fresh one always
		// starts.
		if (statusTask != null && statusTask.isLoading()) {
			statusTask.interrupt();
			statusTask = null;
		}
		
		AppConfig.init(this);
		String token = AppConfig.getStatusToken();
		statusTask = new VerifyStatusTask(this, handler, token);
		statusTask.start();
		
		if (progressDialog == null) {
			progressDialog = Utils.createProgressDialog(this);
		}
		progressDialog.show();
	}
	
	/**
	 * A null result does nothing. "llzf" opens BindingCardActivity with the stored real name, and
	 * "ebatong" opens WebActivity with the result URL and flags. Any other type shows a toast and
	 * keeps this screen; only the two known types close it.
	 */
	void openNextStep(VerifyResult result) {
		
		if (result == null) {
			return;
		}
		
		Intent i = new Intent();
		if ("llzf".equals(result.getType())) {
			i.setClass(this, BindingCardActivity.class);
			AppConfig.init(this);
			i.putExtra("BindingCardActivity_REALNAME", AppConfig.getRealName());
		} else if ("ebatong".equals(result.getType())) {
			i.setClass(this, WebActivity.class);
			i.putExtra("WEBPAGE_URL", result.getUrl());
			i.putExtra("WEBPAGE_NEEDTOKEN", true);
			i.putExtra("WEBPAGE_ISFIRST_RECHARGE", true);
			i.putExtra("WEBPAGE_TITLE", "绑定银行卡");
		} else {
			
			showToast("由于系统升级，请您下载最新版进行操作");
			return;
		}
		startActivity(i);
		finish();
	}

}
