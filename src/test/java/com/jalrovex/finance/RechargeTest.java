/*
 * Checks the deposit and withdrawal screen against the server, whose seeded balance shows as
 * 500.00 available. Card details come from bankinfo, and deposits and withdrawals change the
 * server balance. Withdrawals under 100 first ask the user to accept a fee of 2.
 */
package com.jalrovex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTest {

	private RechargeActivity activity;

	/**
	 * Settling lets the bankinfo load that fills the card details finish.
	 */
	private void open(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void submit(String amount, String pwd) throws Exception {
		activity.amountEdit.setText(amount);
		((EditText) activity.findViewById(R.id.recharge_pwd)).setText(pwd);
		activity.findViewById(R.id.recharge_confirm).performClick();
		settle();
	}

	@Test
	public void depositAddsToBalanceAndHistory() throws Exception {
		// No OPTIONTYPE extra opens the deposit mode.
		open(new Intent());
		assertEquals("存钱", text(R.id.header_title));
		assertEquals("存钱明细", text(R.id.header_right_link));
		assertEquals("工商银行", text(R.id.recharge_bankname));
		// Only the last four digits of the card number are shown.
		assertEquals("**** **** **** 1234", text(R.id.recharge_banknum));
		assertEquals(R.drawable.bank_icbc, shadowOf(((ImageView) activity.findViewById(R.id.recharge_logo))
				.getDrawable()).getCreatedFromResId());
		// An empty amount is refused on screen before any request.
		submit("", "");
		assertEquals("请输入存款金额", ShadowToast.getTextOfLatestToast());
		// Input past two decimals is cut, not rounded: 100.567 becomes 100.56.
		activity.amountEdit.setText("100.567");
		assertEquals("100.56", activity.amountEdit.getText().toString());
		submit("100.5", "");
		// The server adds 100.5 to 500.00, giving 600.50.
		assertEquals("600.50", account.getProperty("balance"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("存钱成功!", shadowOf(dialog).getMessage().toString());

		activity.findViewById(R.id.header_right_link).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, details).setup().get();
		settle();
		assertEquals("存钱明细", ((TextView) detail.findViewById(R.id.header_title)).getText().toString());
		// One row: the deposit just made, which the server put at the top of its deposit history.
		assertEquals(1, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());

		// Closing the success dialog returns to Home and finishes this screen.
		dialog.dismiss();
		settle();
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cardOnlyMode() throws Exception {
		// OPTIONTYPE 11 shows the card only, with no input, no confirm button and no history link.
		open(new Intent().putExtra("OPTIONTYPE", 11));
		assertEquals("我的银行卡", text(R.id.header_title));
		assertEquals("工商银行", text(R.id.recharge_bankname));
		assertEquals(View.GONE, activity.findViewById(R.id.header_right_link).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.recharge_input_main).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.recharge_confirm).getVisibility());
	}

	@Test
	public void smallWithdrawalAsksForTheFee() throws Exception {
		// OPTIONTYPE 12 is withdrawal, which also asks for the login password.
		open(new Intent().putExtra("OPTIONTYPE", 12));
		assertEquals("取钱", text(R.id.header_title));
		assertEquals("取钱明细", text(R.id.header_right_link));
		assertEquals("可取金额500.00元", text(R.id.recharge_balance));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.recharge_pwd_main).getVisibility());
		// The hint toggles the password to plain text.
		activity.findViewById(R.id.recharge_pwdhint).performClick();
		assertTrue(((EditText) activity.findViewById(R.id.recharge_pwd)).getTransformationMethod()
				instanceof HideReturnsTransformationMethod);

		// An empty password is refused before sending.
		submit("50", "");
		assertEquals("请输入您的登录密码", ShadowToast.getTextOfLatestToast());
		// 50 is under 100, so the server adds a fee of 2. Without a confirm flag it answers code 2
		// with a question, which the screen shows in a dialog. The negative button sends nothing,
		// so the balance stays 500.00.
		submit("50", "pass1234");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("500.00", account.getProperty("balance"));
		submit("50", "pass1234");
		AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(fee).getMessage().toString().contains("2元手续费"));
		// Accepting resends with confirm set: 500 - 50 - 2 = 448.00.
		fee.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("448.00", account.getProperty("balance"));
		assertEquals("取钱成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// The rule link still opens its page after the screen has begun finishing.
		activity.findViewById(R.id.recharge_rule).performClick();
		WebActivity rule = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		assertEquals("提款规则", ((TextView) rule.findViewById(R.id.header_title)).getText().toString());
	}

	@Test
	public void refusedThenPlainWithdrawal() throws Exception {
		open(new Intent().putExtra("OPTIONTYPE", 12));
		// The server checks the password before the amount, and its message is shown.
		submit("200", "wrong");
		assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
		// 600 carries no fee but is over the 500.00 balance, so it is refused and nothing changes.
		submit("600", "pass1234");
		assertEquals("500.00", account.getProperty("balance"));
		// 200 needs no fee and no confirmation: 500 - 200 = 300.00.
		submit("200", "pass1234");
		assertEquals("300.00", account.getProperty("balance"));
		assertEquals("取钱成功", ShadowToast.getTextOfLatestToast());
	}
}
