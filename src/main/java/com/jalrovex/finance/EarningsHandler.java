/*
 * Handles EarningsTask results for both income tabs, choosing the list, adapter, page field and
 * preference key by arg2: 0 is the to-earn tab, and anything else is the earned tab.
 */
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
		boolean toEarn = msg.arg2 == 0;
		XListView list = toEarn ? activity.toEarnList : activity.earnedList;
		// Refresh stops even on failure, so the header never stays in the refreshing state.
		list.stopRefresh();
		if (msg.arg1 != 0) {
			activity.showToast((String) msg.obj);
			return true;
		}
		PageInfo info = (PageInfo) msg.obj;
		if (toEarn) {
			activity.toEarnPageInfo = info;
		} else {
			activity.earnedPageInfo = info;
		}
		(toEarn ? activity.toEarnAdapter : activity.earnedAdapter).addPage(info);
		String time = activity.dateFormat.format(new Date());
		list.setRefreshTime(time);
		// The time is saved under a separate key for each tab.
		activity.prefs.edit().putString(toEarn ? activity.refreshKeyToEarn : activity.refreshKeyEarned, time).apply();
		return true;
	}
}
