/*
 * A ListView with a text header that shows the refresh state and the last refresh time. A drag of
 * more than 60 dp that ends while the first row is visible calls handleRefresh; the owner must
 * call stopRefresh when loading ends.
 */
package com.jalrovex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的ListView：列表头显示刷新状态和上次刷新时间，在列表顶部下拉松手后刷新
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();
	}

	private final TextView header;
	private IXListViewListener listener;
	private String refreshTime = "";
	private boolean refreshing = false;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		header.setPadding(pad, pad, pad, pad);
		// Added as a non-selectable header, so it takes position 0 ahead of the adapter rows.
		addHeaderView(header, null, false);
		updateHeader();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeader();
	}

	/** 显示正在刷新并通知监听者 */
	public void handleRefresh() {
		refreshing = true;
		updateHeader();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		updateHeader();
	}

	private void updateHeader() {
		header.setText((refreshing ? "正在刷新..." : "下拉刷新")
				+ (TextUtils.isEmpty(refreshTime) ? "" : "\n最后更新：" + refreshTime));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
			handleRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
