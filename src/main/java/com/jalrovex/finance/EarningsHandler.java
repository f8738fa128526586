package com.jalrovex.finance;

import android.os.Handler;
import android.os.Message;

import com.jalrovex.data.PageInfo;
import com.jalrovex.ui.XListView;

import java.util.Date;

/**
 * 收益列表的请求结果：消息的 arg2 为 tab 的序号
 */
class EarningsHandler implements Handler.Callback {

	private final EarningsActivity activity;

	EarningsHandler(EarningsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		EarningsActivity a = activity;
		boolean toEarn = msg.arg2 == 0;
		XListView list = toEarn ? a.toEarnList : a.earnedList;
		list.stopRefresh();
		if (msg.arg1 != 0) {
			a.showToast((String) msg.obj);
			return true;
		}
		PageInfo info = (PageInfo) msg.obj;
		if (toEarn) {
			a.toEarnPageInfo = info;
		} else {
			a.earnedPageInfo = info;
		}
		(toEarn ? a.toEarnAdapter : a.earnedAdapter).addPage(info);
		String time = a.dateFormat.format(new Date());
		list.setRefreshTime(time);
		a.prefs.edit().putString(toEarn ? a.refreshKeyToEarn : a.refreshKeyEarned, time).apply();
		return true;
	}
}
