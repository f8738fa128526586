/*
 * Sends the token, name and ID number for verification; with no parse override, a success carries
 * only arg1 0 and what 3.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;

/**
 * 实名认证：服务器校验身份证号并保存姓名
 */
public class RealNameVerifyTask extends ApiTask {

	public static final int WHAT = 3;

	public RealNameVerifyTask(Context context, Handler handler, String token, String name, String identity) {
		super(context, handler, "realname", WHAT);
		add("token", token);
		add("name", name);
		add("identity", identity);
	}
}
