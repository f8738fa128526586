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
		AllPropertyDetailActivity a = activity;
		a.progressDialog.dismiss();
		a.footer.normal();
		if (msg.arg1 != 0) {
			a.showToast((String) msg.obj);
			return;
		}
		a.pageInfo = (PageInfo) msg.obj;
		a.adapter.addPage(a.pageInfo);
		if (a.pageInfo.hasMore()) {
			a.footer.show();
		} else {
			a.footer.hide();
		}
	}
}
