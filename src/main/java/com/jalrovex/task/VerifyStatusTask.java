/*
 * Asks for the card-binding channel, sending only the token, and turns a success reply into a
 * VerifyResult delivered with what 4.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;

import com.jalrovex.data.VerifyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑卡渠道
 */
public class VerifyStatusTask extends ApiTask {

	public static final int WHAT = 4;

	public VerifyStatusTask(Context context, Handler handler, String token) {
		super(context, handler, "status", WHAT);
		add("token", token);
	}

	@Override
	Object parse(JSONObject json) throws JSONException {
		return new VerifyResult(json);
	}
}
