/*
 * On a pull-to-refresh, calls EarningsActivity.loadIncome with argument 1; ToEarnRefreshListener
 * passes 0.
 */
package com.jalrovex.finance;

import com.jalrovex.ui.XListView.IXListViewListener;

/**
 * 下拉刷新累计收益
 */
class EarnedRefreshListener implements IXListViewListener {

	private final EarningsActivity activity;

	EarnedRefreshListener(EarningsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadIncome(1);
	}
}
