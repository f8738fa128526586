/*
 * Posts a deposit with user id, remark, amount, card number and bank code; a success carries a
 * null obj under what 6.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;

/**
 * 存钱
 */
public class RechargeTask extends ApiTask {

	public static final int WHAT = 6;

	public RechargeTask(Context context, Handler handler, String userId, String remark, String amount,
			String cardNo, String bankCode) {
		super(context, handler, "recharge", WHAT);
		add("userId", userId);
		add("remark", remark);
		add("amount", amount);
		add("cardNo", cardNo);
		add("bankCode", bankCode);
	}
}
