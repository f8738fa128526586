/*
 * Main-looper handler for the deposit and withdrawal screen, branching first on arg1 and then on
 * the task's what value.
 */
package com.jalrovex.finance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrovex.data.BankInfo;
import com.jalrovex.task.BankInfoTask;
import com.jalrovex.task.RechargeTask;

/**
 * 存取钱页面的请求结果：code 2 为需确认的取钱手续费
 */
class ResultHandler extends Handler {

	private final RechargeActivity activity;

	ResultHandler(RechargeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		Bundle request = msg.getData();
		// Code 2 reopens the fee confirmation, using the amount and pwd that ApiTask copied from
		// the request into the message data.
		if (msg.arg1 == 2) {
			activity.showContinueWithdrawDialog(request.getString("amount"), request.getString("pwd"), (String) msg.obj);
		} else if (msg.arg1 != 0) {
			activity.showToast((String) msg.obj);
		} else if (msg.what == BankInfoTask.WHAT) {
			activity.bankInfo = (BankInfo) msg.obj;
			activity.refreshBankView();
		} else if (msg.what == RechargeTask.WHAT) {
			// A successful deposit is passed on to apiClient, whose callback fires because arg1 is
			// 0.
			activity.apiClient.dispatchMessage(msg);
		} else {
			// Any other success is taken as a completed withdrawal.
			activity.showToast("取钱成功");
			activity.finish();
		}
	}
}
