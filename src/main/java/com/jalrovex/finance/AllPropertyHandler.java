/*
 * Receives FetchPropertyTask results on the main looper and updates the activity's dialog, footer,
 * adapter and page state directly.
 */
package com.jalrovex.finance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrovex.data.PageInfo;

/**
 * 资产详情的请求结果
 */
class AllPropertyHandler extends Handler {

	private final AllPropertyDetailActivity activity;

	AllPropertyHandler(AllPropertyDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog and the footer text are reset first, so both clear on success and on failure.
		activity.progressDialog.dismiss();
		activity.footer.normal();
		if (msg.arg1 != 0) {
			activity.showToast((String) msg.obj);
			return;
		}
		activity.pageInfo = (PageInfo) msg.obj;
		activity.adapter.addPage(activity.pageInfo);
		// The footer stays visible only while pages remain.
		if (activity.pageInfo.hasMore()) {
			activity.footer.show();
		} else {
			activity.footer.hide();
		}
	}
}
