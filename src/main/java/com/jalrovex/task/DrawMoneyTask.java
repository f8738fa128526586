/*
 * Posts a withdrawal with session id, password, amount and confirm flag; it has no parse, so a
 * success message carries a null obj.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;

/**
 * 取钱：confirm 为 "1" 时确认支付手续费；未确认的手续费以 code 2 返回
 */
public class DrawMoneyTask extends ApiTask {

	public static final int WHAT = 7;

	public DrawMoneyTask(Context context, Handler handler, String sessionId, String pwd, String amount,
			String confirm) {
		super(context, handler, "drawmoney", WHAT);
		add("sessionId", sessionId);
		add("pwd", pwd);
		add("amount", amount);
		add("confirm", confirm);
	}
}
