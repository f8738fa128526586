/*
 * Checks the real-name step. Bad input is refused before any request, and a verified name is saved
 * on the server account and leads on to card binding. The account's channel then decides between
 * the web binding page and an update prompt.
 */
package com.jalrovex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovex.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IdentityTest extends AppTest {

	private IdentityActivity activity;

	/**
	 * Builds a fresh screen for each attempt, so activity always points at the latest one.
	 */
	private void submit(String name, String id) throws Exception {
		activity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.name)).setText(name);
		((EditText) activity.findViewById(R.id.identity)).setText(id);
		activity.findViewById(R.id.nextStep).performClick();
		settle();
	}

	private static String text(BaseActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void verifiedNameOpensCardBinding() throws Exception {
		submit("", "11010519491231002X");
		assertEquals("姓名不可为空", ShadowToast.getTextOfLatestToast());
		submit("张三", "110105194912310021");
		assertEquals("身份证号码格式不正确！", ShadowToast.getTextOfLatestToast());
		// No dialog was shown, so both refusals came from the screen's own checks.
		assertNull(ShadowDialog.getLatestDialog());

		submit("张三", "11010519491231002X");
		// After success the number is shown split into groups of 6, 8 and 4 characters.
		assertEquals("110105 19491231 002X", text(activity, R.id.identity));
		// The server stored the name on its account, so the request reached it.
		assertEquals("张三", account.getProperty("realName"));
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		ActivityController<BindingCardActivity> binding = Robolectric.buildActivity(BindingCardActivity.class, next).setup();
		assertEquals("绑定银行卡", text(binding.get(), R.id.header_title));
		assertEquals("张三", text(binding.get(), R.id.binding_realname));
		binding.destroy(); // FrameTest's hasActivity test counts on no other open BindingCardActivity
	}

	@Test
	public void idNumberNeedsItsCheckDigit() {
		// With the MOD 11-2 weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2, the first 17 digits here
		// sum to 196. 196 mod 11 is 9, which maps to check character 3, the last digit.
		assertTrue(Utils.isValidIdNumber("440304199001011233"));
		assertTrue(Utils.isValidIdNumber("11010519491231002x"));
		// Changing only the check digit, or dropping a character, fails.
		assertFalse(Utils.isValidIdNumber("440304199001011234"));
		assertFalse(Utils.isValidIdNumber("44030419900101123"));
	}

	@Test
	public void ebatongOpensBindingPageWithToken() throws Exception {
		// Set on the server's own account, so the status request reports this channel together
		// with a binding URL.
		account.setProperty("channel", "ebatong");
		submit("张三", "440304199001011233");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		assertEquals("绑定银行卡", text(web, R.id.header_title));
		// The page URL from the server gets the account token added as a query parameter.
		assertEquals(server.url() + "/bindcard?token=tk-8f2a61",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		account.setProperty("channel", "unionpay");
		submit("张三", "440304199001011233");
		// Any other channel gives an update prompt and keeps the screen open.
		assertEquals("由于系统升级，请您下载最新版进行操作", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
