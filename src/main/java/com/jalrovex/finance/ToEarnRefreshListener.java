/*
 * On a pull-to-refresh, calls EarningsActivity.loadIncome with argument 0, the to-earn tab index
 * that EarningsHandler reads from arg2.
 */
package com.jalrovex.finance;

import com.jalrovex.ui.XListView.IXListViewListener;

/**
 * 下拉刷新预期待收益
 */
class ToEarnRefreshListener implements IXListViewListener {

	private final EarningsActivity activity;

	ToEarnRefreshListener(EarningsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadIncome(0);
	}
}
