/*
 * Routes the results of real-name verification and of the later binding-channel query.
 */
package com.jalrovex.finance;

import android.os.Handler;
import android.os.Message;

import com.jalrovex.data.VerifyResult;
import com.jalrovex.task.RealNameVerifyTask;
import com.jalrovex.util.AppConfig;

/**
 * 实名认证和绑卡渠道的请求结果
 */
class IdentityHandler implements Handler.Callback {

	private final IdentityActivity activity;

	IdentityHandler(IdentityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any failure closes the progress dialog and shows the server or network message.
		if (msg.arg1 != 0) {
			activity.progressDialog.dismiss();
			activity.showToast((String) msg.obj);
		} else if (msg.what == RealNameVerifyTask.WHAT) {
			AppConfig.setRealName(activity.pendingName);
			activity.checkStatus();
		} else {
			activity.progressDialog.dismiss();
			activity.openNextStep((VerifyResult) msg.obj);
		}
		return true;
	}
}
