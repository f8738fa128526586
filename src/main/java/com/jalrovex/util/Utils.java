/*
 * Shared helpers: a non-cancelable loading dialog, an 18-character ID check, a test for a saved
 * token, and a lookup from bank name to logo resource.
 */
package com.jalrovex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.jalrovex.finance.R;

/**
 * 工具方法
 */
public class Utils {

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECKS = "10X98765432";

	private static final String[] BANK_NAMES = { "工商银行", "建设银行", "农业银行", "中国银行" };
	private static final int[] BANK_LOGOS = { R.drawable.bank_icbc, R.drawable.bank_ccb,
			R.drawable.bank_abc, R.drawable.bank_boc };

	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 18位身份证号：前17位为数字，末位为按 ISO 7064 MOD 11-2 算出的校验码（x 或 X 均可）
	 */
	public static boolean isValidIdNumber(String id) {
		// The regex rejects a wrong length or non-digits before any arithmetic, so charAt never
		// goes out of range.
		if (id == null || !id.matches("\\d{17}[\\dxX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted sum mod 11 picks the expected check character; for example, a sum of 13
		// gives 13 % 11 = 2, and the last character must then be X in either case.
		return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** 已登录（保存有令牌）时才需要锁屏密码 */
	public static boolean isLockRequired(Context context, String lockPwd) {
		AppConfig.init(context);
		return !TextUtils.isEmpty(AppConfig.getPropertyToken());
	}

	public static int getBankLogoRes(String bankName) {
		for (int i = 0; i < BANK_NAMES.length; i++) {
			if (BANK_NAMES[i].equals(bankName)) {
				return BANK_LOGOS[i];
			}
		}
		// Unknown or null names fall back to the default logo.
		return R.drawable.bank_default;
	}
}
