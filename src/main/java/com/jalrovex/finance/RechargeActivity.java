/*
 * Drives one screen that deposits to, shows, or withdraws from a bank card, chosen by the
 * OPTIONTYPE intent extra (10, 11 or 12). onCreate wires the views, sets the titles for the mode
 * and starts a BankInfoTask. A deposit starts a RechargeTask and a withdrawal a DrawMoneyTask, and
 * all three tasks report back through the shared resultHandler. refreshBankView fills the card
 * views from bankInfo, so bankInfo must be set before it runs and before either submit. A
 * withdrawal can be resent with a confirmation flag through showContinueWithdrawDialog, and
 * onSuccess ends the screen through a dialog.
 */
package com.jalrovex.finance;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovex.task.BankInfoTask;
import com.jalrovex.task.DrawMoneyTask;
import com.jalrovex.task.RechargeTask;
import com.jalrovex.data.ApiClient;
import com.jalrovex.data.BankInfo;
import com.jalrovex.util.AppConfig;
import com.jalrovex.util.Utils;
import com.jalrovex.ui.PopTextDialog;

/**
 * 存现或取现的Activity
 * 
 */
public class RechargeActivity extends BaseActivity implements
		View.OnClickListener, ApiClient.ApiCallback {
	private TextView backButton;
	private TextView titleText;
	private TextView rightLinkText;

	private ImageView logoImage;
	private TextView bankNameText;
	private TextView bankNumText;
	EditText amountEdit;
	private EditText pwdEdit;
	private View pwdLayout;
	private ImageView pwdHintImage;
	private View ruleView;
	private TextView balanceText;

	View mainLayout;
	Handler apiClient = null;
	ProgressDialog progressDialog;
	/**
	 * Starts false, so the password field is masked until the eye icon is tapped.
	 */
	private boolean passwordVisible = false;

	/**
	 * Read without a null check by refreshBankView and submitRecharge, so it must hold the loaded
	 * card before either runs.
	 */
	BankInfo bankInfo;
	private BankInfoTask bankInfoTask; // 银行信息

	private RechargeTask rechargeTask; // 充值
	private DrawMoneyTask drawMoneyTask; // 取现
	/** 10 存钱 11 我的银行卡 12 取钱 */
	private int optionType;
	/** 是否是联联支付 */
	private boolean isLianlian;

	String serverUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		apiClient = new ApiClient(this, this);
		// AppConfig is initialised before each read of its values, here and in every method that
		// starts a task.
		AppConfig.init(this);
		serverUrl = AppConfig.getServerUrl();
		backButton = (TextView) this.findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.header_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("存钱");
		rightLinkText = (TextView) this.findViewById(R.id.header_right_link);
		rightLinkText.setOnClickListener(this);

		logoImage = (ImageView) this.findViewById(R.id.recharge_logo);
		bankNameText = (TextView) this.findViewById(R.id.recharge_bankname);
		bankNumText = (TextView) this.findViewById(R.id.recharge_banknum);
		amountEdit = (EditText) this.findViewById(R.id.recharge_value);
		pwdEdit = (EditText) this.findViewById(R.id.recharge_pwd);
		pwdLayout = this.findViewById(R.id.recharge_pwd_main);
		mainLayout = this.findViewById(R.id.recharge_main);
		pwdHintImage = (ImageView) this.findViewById(R.id.recharge_pwdhint);
		pwdHintImage.setOnClickListener(this);
		ruleView = this.findViewById(R.id.recharge_rule);
		ruleView.setOnClickListener(this);
		balanceText = (TextView) this.findViewById(R.id.recharge_balance);
		this.findViewById(R.id.recharge_confirm).setOnClickListener(this);
		// A missing extra falls back to 10, the deposit mode.
		optionType = getIntent().getIntExtra("OPTIONTYPE", 10);
		isLianlian = getIntent().getBooleanExtra("IS_LIANLIAN", false);
		// Any value other than 10, 11 or 12 keeps the deposit title set above and leaves the
		// header link, rule and balance views as the layout defines them.
		switch (optionType) {
		case 10:
			titleText.setText("存钱");
			rightLinkText.setVisibility(View.VISIBLE);
			rightLinkText.setText("存钱明细");
			break;
		case 11:
			titleText.setText("我的银行卡");
			rightLinkText.setVisibility(View.GONE);
			break;
		case 12:
			titleText.setText("取钱");
			rightLinkText.setVisibility(View.VISIBLE);
			ruleView.setVisibility(View.VISIBLE);
			balanceText.setVisibility(View.VISIBLE);
			rightLinkText.setText("取钱明细");
			break;
		}
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		updatePasswordVisibility();
		loadBankInfo();
		progressDialog = Utils.createProgressDialog(this);
		// The progress dialog appears while the bank-card task started just above is running.
		progressDialog.show();
	}

	/**
	 * Shows or hides the amount input, confirm button and password row for the current mode, then
	 * fills the card views from bankInfo. For a mode other than 10, 11 or 12 only the card views
	 * change, and a null bankInfo throws NullPointerException.
	 */
	final void refreshBankView() {
		Button btn = (Button) this.findViewById(R.id.recharge_confirm);
		switch (optionType) {
		case 10: // 存钱
			this.findViewById(R.id.recharge_input_main).setVisibility(
					View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			btn.setText("充钱");
			pwdLayout.setVisibility(View.GONE);
			break;
		case 11: // 银行卡列表
			this.findViewById(R.id.recharge_input_main).setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
			pwdLayout.setVisibility(View.GONE);
			break;
		case 12: // 取钱
			this.findViewById(R.id.recharge_input_main).setVisibility(
					View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			btn.setText("取钱");
			pwdLayout.setVisibility(View.VISIBLE);
			break;
		}
		bankNameText.setText(this.bankInfo.getBankName());
		// Only the card tail is shown, so a tail of "1234" displays as "**** **** **** 1234".
		bankNumText.setText("**** **** **** " + this.bankInfo.getCardTail());
		logoImage.setImageResource(Utils.getBankLogoRes(this.bankInfo.getBankName()));
		// The text is set in every mode, but onCreate makes balanceText visible only for
		// withdrawals (12).
		balanceText.setText("可取金额" + this.bankInfo.getAvailableAmount() + "元");
		amountEdit.requestFocus();
	}

	@Override
	public void onClick(View view) {
		// This empty intent is used by the rule case; the header link case replaces it with its
		// own.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.recharge_confirm:
			// Only modes 10 and 12 submit; in mode 11 a confirm click does nothing.
			switch (this.optionType) {
			case 10:
				submitRecharge();
				break;
			case 12:
				submitDrawMoney();
				break;
			}
			break;
		case R.id.header_back:
			finish();
			break;
		case R.id.header_right_link: // 取钱、存钱明细
			intent = new Intent(this, AccountDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Mode 11 hides the link in onCreate; any other mode opens the details screen with no
			// ACCOUNT_TYPE extra.
			switch (optionType) {
			case 10:
				intent.putExtra("ACCOUNT_TYPE", "recharge");
				break;
			case 12:
				intent.putExtra("ACCOUNT_TYPE", "drawMoney");
				break;
			}
			startActivity(intent);
			break;
		case R.id.recharge_pwdhint:
			passwordVisible = !passwordVisible;
			updatePasswordVisibility();
			break;
		case R.id.recharge_rule: // 取款规则
			intent.setClass(this, WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE", "提款规则");
			intent.putExtra("WEBPAGE_URL",
					"http://www.moneyapp.example/static/tikuan.html");
			startActivity(intent);
			break;
		}
	}

	private void updatePasswordVisibility() {
		if (passwordVisible) {
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			pwdHintImage.setImageResource(R.drawable.reg_eye_open);
		} else {
			pwdEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			pwdHintImage.setImageResource(R.drawable.reg_eye_close);
		}
		// Puts the cursor at the end of the password, so it stays after the typed text when the
		// transformation method is swapped.
		pwdEdit.setSelection(pwdEdit.getText().toString().length());
	}

	/** 充值提交 */
	private void submitRecharge() {
		// Only emptiness is checked here; the amount text goes to the task exactly as typed.
		String value = amountEdit.getEditableText().toString();
		if (TextUtils.isEmpty(value)) {
			showToast("请输入存款金额");
			return;
		}
		AppConfig.init(this);
		String userId = AppConfig.getUserId();
		// A still-running earlier recharge is interrupted and dropped, so a repeated tap leaves
		// only the newest task referenced by this activity.
		if (rechargeTask != null && rechargeTask.isRunning()) {
			rechargeTask.interrupt();
			rechargeTask = null;
		}
		rechargeTask = new RechargeTask(this, resultHandler, userId, "", value,
				this.bankInfo.getCardNo(), bankInfo.getBankCode());
		rechargeTask.start();
		progressDialog.show();
	}

	/** 取钱提现提交 */
	private void submitDrawMoney() {
		String value = amountEdit.getEditableText().toString();
		String pwd = pwdEdit.getEditableText().toString();
		if (TextUtils.isEmpty(value)) {
			showToast("请输入取钱金额");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			showToast("请输入您的登录密码");
			return;
		}
		// The first attempt is always sent unconfirmed; a confirmed resend comes only from
		// showContinueWithdrawDialog.
		startDrawMoney(false, value, pwd);
	}

	/**
	 * 执行取钱操作
	 * 
	 * @param confirmed
	 *            是否为确认后的继续取钱
	 * @param value
	 *            取钱金额
	 * @param pwd
	 *            登录密码
	 */
	private void startDrawMoney(boolean confirmed, String value, String pwd) {
		AppConfig.init(this);
		String sessionId = AppConfig.getSessionId();
		// Same replace-the-running-task rule as for recharges.
		if (drawMoneyTask != null && drawMoneyTask.isRunning()) {
			drawMoneyTask.interrupt();
			drawMoneyTask = null;
		}
		drawMoneyTask = new DrawMoneyTask(this, resultHandler, sessionId, pwd,
				value, confirmed ? "1" : "0");
		drawMoneyTask.start();
		progressDialog.show();
	}

	/**
	 * Field initialisers run before onCreate, so this handler already exists when onCreate starts
	 * the bank-card task.
	 */
	private Handler resultHandler = new ResultHandler(this);

	/** 加载银行卡信息 */
	private void loadBankInfo() {
		if (bankInfoTask != null && bankInfoTask.isRunning()) {
			bankInfoTask.interrupt();
			bankInfoTask = null;
		}
		AppConfig.init(this);
		bankInfoTask = new BankInfoTask(this, resultHandler,
				isLianlian ? AppConfig.getLianlianBankCardId() : AppConfig.getBankCardId(), isLianlian);
		bankInfoTask.start();
	}

	@Override
	public final void onSuccess() {
		showPopDialog("存钱成功!");
	}

	/**
	 * The confirm button sets RESULT_OK and finishes. Separately, any dismissal of the dialog,
	 * which a tap outside also causes, opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and
	 * finishes.
	 */
	private void showPopDialog(String message) {
		PopTextDialog.Builder builder = new PopTextDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_OK);
						RechargeActivity.this.finish();
					}
				});
		PopTextDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Intent intent = new Intent(
						RechargeActivity.this.getApplication(),
						HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		dialog.show();
	}

	// 继续取钱的提示
	void showContinueWithdrawDialog(final String value,
			final String pwd, String message) {
		// Asks whether to go on with the withdrawal: "继续取钱" resends the same amount and password
		// with the confirmation flag set, and "取消" only closes the dialog.
		new PopTextDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(message)
				.setPositiveButton("继续取钱",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startDrawMoney(true, value, pwd);
								dialog.dismiss();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

}
