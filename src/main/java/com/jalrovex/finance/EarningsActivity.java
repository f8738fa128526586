/*
 * Two-tab earnings screen: a ViewPager holds two record lists, each with its own adapter, footer,
 * PageInfo, task and last-refresh key. Index 0 is always the first tab and 1 the second. The
 * totals arrive as strings in the intent built by newIntent. Refreshes come from the list
 * listeners and from pageChange, and loadIncome starts an EarningsTask tagged with the tab index.
 * Results return through handler. The last refresh time of each list is kept in this activity's
 * preferences.
 */
package com.jalrovex.finance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalrovex.adapter.ListPagerAdapter;
import com.jalrovex.adapter.RecordAdapter;
import com.jalrovex.data.PageInfo;
import com.jalrovex.task.EarningsTask;
import com.jalrovex.ui.CaiyiSwitchTitle;
import com.jalrovex.ui.CaiyiSwitchTitle.PageChangeListener;
import com.jalrovex.ui.XListView;
import com.jalrovex.ui.XListViewFooter;
import com.jalrovex.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class EarningsActivity extends BaseActivity implements OnClickListener, PageChangeListener {
	
	private static final String FLAG_TYPE_TOEARN = "FLAG_TYPE_TOEARN";
	private static final String FLAG_TYPE_EARNED = "FLAG_TYPE_EARNED";
	/**
	 * Extra keys are private, so newIntent is the only way to fill them.
	 */
	private static final String FLAG_TYPE_PAGE = "FLAG_TYPE_PAGE";
	
	private ViewPager pager;
	
	RecordAdapter toEarnAdapter;
	RecordAdapter earnedAdapter;
	XListViewFooter toEarnFooter;
	XListViewFooter earnedFooter;
	PageInfo toEarnPageInfo;
	PageInfo earnedPageInfo;
	
	XListView toEarnList;
	XListView earnedList;
	
	private EarningsTask toEarnTask;
	private EarningsTask earnedTask;
	
	/**
	 * Created during construction on the main thread, so the EarningsHandler callback runs on the
	 * UI thread.
	 */
	private Handler handler = new Handler(new EarningsHandler(this));
	
	final String refreshKeyToEarn = "EarningsActivity_update0";
	/**
	 * Preference keys for each list's last refresh text; a missing entry shows as "".
	 */
	final String refreshKeyEarned = "EarningsActivity_update1";
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	
	SharedPreferences prefs;
	
	public static Intent newIntent(Context context, String toEarn, String earned, boolean inToEarn) {
		Intent i = new Intent(context, EarningsActivity.class);
		i.putExtra(FLAG_TYPE_TOEARN, toEarn);
		i.putExtra(FLAG_TYPE_EARNED, earned);
		i.putExtra(FLAG_TYPE_PAGE, inToEarn);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earnings);
		
		// getPreferences gives a private file specific to this activity class.
		prefs = getPreferences(Context.MODE_PRIVATE);
		
		final View back = findViewById(R.id.header_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		final TextView tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("我的资产");
		
		final String toEarn = getIntent().getStringExtra(FLAG_TYPE_TOEARN);
		final String earned = getIntent().getStringExtra(FLAG_TYPE_EARNED);
		// A true or missing flag opens tab 0; false opens tab 1.
		final int index = getIntent().getBooleanExtra(FLAG_TYPE_PAGE, true) ? 0 : 1; 
		
		CaiyiSwitchTitle switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switchTitle);
		pager = (ViewPager) findViewById(R.id.viewpager);
		switchTitle.setParams(pager, Arrays.asList("预期待收益", "累计收益"), this);
		ListPagerAdapter adapter = new ListPagerAdapter();
		pager.setAdapter(adapter);
		
		LayoutInflater inflater = getLayoutInflater();
		
		// 预期待收益
		View toEarnView = inflater.inflate(R.layout.list_earnings_item, pager, false);
		toEarnList = (XListView) toEarnView.findViewById(R.id.list);
		TextView tvToEarn = (TextView) toEarnView.findViewById(R.id.total_earn);
		// A null or empty total shows "0".
		tvToEarn.setText(TextUtils.isEmpty(toEarn) ? "0" : toEarn);
		toEarnFooter = new XListViewFooter(this);
		toEarnFooter.hide();
		toEarnList.addFooterView(toEarnFooter);
		toEarnAdapter = new RecordAdapter(inflater);
		toEarnList.setAdapter(toEarnAdapter);
		toEarnList.setXListViewListener(new ToEarnRefreshListener(this));
		toEarnList.setClipToPadding(false);
		toEarnList.setRefreshTime(prefs.getString(refreshKeyToEarn, ""));
		
		// 累计收益
		View earnedView = inflater.inflate(R.layout.list_earnings_item, pager, false);
		earnedList = (XListView) earnedView.findViewById(R.id.list);
		TextView tvEarned = (TextView) earnedView.findViewById(R.id.total_earn);
		tvEarned.setText(TextUtils.isEmpty(earned) ? "0" : earned);
		earnedFooter = new XListViewFooter(this);
		earnedFooter.hide();
		earnedList.addFooterView(earnedFooter);
		earnedAdapter = new RecordAdapter(inflater);
		earnedList.setAdapter(earnedAdapter);
		earnedList.setXListViewListener(new EarnedRefreshListener(this));
		earnedList.setClipToPadding(false);
		earnedList.setRefreshTime(prefs.getString(refreshKeyEarned, ""));
		
		// The order of this list fixes which view is position 0 and 1, matching the pos checks in
		// pageChange and loadIncome.
		adapter.setViews(Arrays.asList(toEarnView, earnedView));
		switchTitle.refreshPos(index);
		
		// Only tab 0 is loaded from here; starting on tab 1 makes no request in this method.
		if (index == 0) {
			toEarnList.handleRefresh();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
		}
	}

	@Override
	public void pageChange(int pos) {
		// A tab is refreshed only while its adapter is empty, so switching back to a loaded tab
		// keeps its rows.
		boolean empty = ((pos == 0) ? toEarnAdapter : earnedAdapter).getCount() == 0;
		if (empty) {
			((pos == 0) ? toEarnList : earnedList).handleRefresh();
		}
	}
	
	/**
	 * pos 0 picks the first tab's task and PageInfo and any other value picks the second; a
	 * request still loading for that tab makes this a no-op.
	 */
	void loadIncome(int pos) {
		
		EarningsTask task = (pos == 0) ? toEarnTask : earnedTask;
		PageInfo pageInfo = (pos == 0) ? toEarnPageInfo : earnedPageInfo;
		
		if (task != null && task.isLoading()) {
			return;
		}
		
		// A thread that is alive but no longer loading is interrupted before being replaced.
		if (task != null && task.isAlive()) {
			task.interrupt();
		}
		
		AppConfig.init(this);
		String token = AppConfig.getIncomeToken();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Each request asks for 15 rows of page 1; only qname differs between the tabs.
		params.add(new BasicNameValuePair("qname", (pos == 0) ? "onInvertIncome" : "incomeRecord"));
		params.add(new BasicNameValuePair("ps", "15"));
		params.add(new BasicNameValuePair("pn", "1"));
		
		task = new EarningsTask(this, handler, token, params);
		// The tab index lets the handler know which list the result belongs to.
		task.setTabIndex(pos);
		task.start();
		
		// The local variable was reassigned, so the new task must be stored back into its tab's
		// field.
		if (pos == 0) {
			toEarnTask = task;
		} else {
			earnedTask = task;
		}
	}
}
