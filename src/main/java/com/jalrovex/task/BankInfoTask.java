/*
 * Requests bank card data for a card id, sending the lianlian flag as the text true or false, and
 * parses a success reply into a BankInfo delivered with what 5.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;

import com.jalrovex.data.BankInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡信息和可取金额
 */
public class BankInfoTask extends ApiTask {

	public static final int WHAT = 5;

	public BankInfoTask(Context context, Handler handler, String cardId, boolean isLianlian) {
		super(context, handler, "bankinfo", WHAT);
		add("cardId", cardId);
		add("lianlian", String.valueOf(isLianlian));
	}

	@Override
	Object parse(JSONObject json) throws JSONException {
		return new BankInfo(json);
	}
}
