/*
 * Checks the two-tab earnings screen. Only the open tab loads on start, and the other tab loads on
 * its first visit. A pull on the list refreshes it, and the last refresh time kept in preferences
 * survives a failed load.
 */
package com.jalrovex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrovex.ui.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EarningsTest extends AppTest {

	private static EarningsActivity open(String toEarn, String earned, boolean inToEarn) {
		Intent intent = EarningsActivity.newIntent(RuntimeEnvironment.getApplication(), toEarn, earned, inToEarn);
		return Robolectric.buildActivity(EarningsActivity.class, intent).setup().get();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Position 0 of the list's adapter is its pull header, whose text holds the state and the last
	 * update time.
	 */
	private static String header(XListView list) {
		return text(list.getAdapter().getView(0, null, list));
	}

	/**
	 * The total sits beside the list in the list's parent, not inside the list.
	 */
	private static String total(XListView list) {
		return text(((View) list.getParent()).findViewById(R.id.total_earn));
	}

	@Test
	public void loadsExpectedEarningsAndKeepsRefreshTime() throws Exception {
		// Starts on the expected-earnings tab, so only toEarnAdapter should load.
		EarningsActivity activity = open("35.20", "12.00", true);
		ViewGroup titles = (ViewGroup) activity.findViewById(R.id.switchTitle);
		assertEquals("我的资产", text(activity.findViewById(R.id.header_title)));
		assertEquals("预期待收益", text(titles.getChildAt(0)));
		assertEquals("累计收益", text(titles.getChildAt(1)));
		assertEquals("35.20", total(activity.toEarnList));
		settle();
		assertEquals(2, activity.toEarnAdapter.getCount());
		assertEquals(0, activity.earnedAdapter.getCount());
		String time = activity.prefs.getString(activity.refreshKeyToEarn, "");
		assertTrue(header(activity.toEarnList).startsWith("下拉刷新\n最后更新：" + time));

		// A touch down at y 10 and up at y 300 in one gesture is a 290-pixel pull, which is enough
		// to start a refresh.
		long t = SystemClock.uptimeMillis();
		activity.toEarnList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		activity.toEarnList.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 300, 0));
		assertTrue(header(activity.toEarnList).startsWith("正在刷新"));
		settle();
		assertTrue(header(activity.toEarnList).startsWith("下拉刷新"));
		// Kept to check that the next screen shows the time of this successful refresh.
		time = activity.prefs.getString(activity.refreshKeyToEarn, "");

		prefs().putString("token", "stolen").commit();
		// A new screen whose token the server rejects: the failed load must leave the stored time
		// and the header text as they were.
		EarningsActivity again = open("35.20", "12.00", true);
		settle();
		assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
		assertEquals("下拉刷新\n最后更新：" + time, header(again.toEarnList));
	}

	@Test
	public void switchingTabsLoadsEachOnce() throws Exception {
		EarningsActivity activity = open("35.20", "12.00", true);
		settle();
		ViewGroup titles = (ViewGroup) activity.findViewById(R.id.switchTitle);
		titles.getChildAt(1).performClick();
		assertTrue(titles.getChildAt(1).isSelected());
		settle();
		assertEquals(2, activity.earnedAdapter.getCount());
		titles.getChildAt(0).performClick();
		assertTrue(titles.getChildAt(0).isSelected());
		// The first tab has already loaded, so returning to it starts no new refresh.
		assertFalse(header(activity.toEarnList).startsWith("正在刷新"));

		// With null amounts and the earned tab first, only earnedAdapter loads and the total shows
		// 0.
		EarningsActivity onEarned = open(null, null, false);
		settle();
		assertEquals(2, onEarned.earnedAdapter.getCount());
		assertEquals(0, onEarned.toEarnAdapter.getCount());
		assertEquals("0", total(onEarned.earnedList));
	}
}
