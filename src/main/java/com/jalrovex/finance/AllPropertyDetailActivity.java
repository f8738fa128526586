/*
 * Shows the asset totals passed in the launching intent and a paged list of records fetched in the
 * background. onCreate formats the three totals, attaches a hidden footer and the adapter to the
 * list, shows a progress dialog and requests page 1. Tapping the footer requests the page after
 * the one held in pageInfo. Each request is a FetchPropertyTask that reports back through handler,
 * which holds a reference to this activity.
 */
package com.jalrovex.finance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalrovex.adapter.RecordAdapter;
import com.jalrovex.data.PageInfo;
import com.jalrovex.task.FetchPropertyTask;
import com.jalrovex.ui.InnerListView;
import com.jalrovex.ui.XListViewFooter;
import com.jalrovex.util.AppConfig;
import com.jalrovex.util.Utils;

import java.text.DecimalFormat;

/**
 * Description: 总资产详情
 */
public class AllPropertyDetailActivity extends BaseActivity implements OnClickListener{

	RecordAdapter adapter;
	PageInfo pageInfo;
	ProgressDialog progressDialog;
	/**
	 * Always two decimals and at least one integer digit: 1234.5 becomes "1234.50" and 0.5 becomes
	 * "0.50".
	 */
	DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	
	private TextView titleView;
	private TextView allPropertyView;
	private TextView availablePropertyView;
	private TextView investedView;
	private InnerListView buyList;
	XListViewFooter footer;
	
	private FetchPropertyTask loadTask;
	
	private Handler handler = new AllPropertyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allpropertydetail);
		initViews();
		
		// Missing extras fall back to 0, so the views then read "0.00元".
		double all = getIntent().getDoubleExtra("PROPERTY_ALL", 0);
		double available = getIntent().getDoubleExtra("PROPERTY_AVAILABLE", 0);
		
		allPropertyView.setText(moneyFormat.format(all) + "元");
		availablePropertyView.setText(moneyFormat.format(available) + "元");
		// The invested amount is derived rather than passed in: all 1000 and available 250.5 give
		// "749.50元".
		investedView.setText(moneyFormat.format(all - available) + "元");

		adapter = new RecordAdapter(getLayoutInflater());
		footer = new XListViewFooter(this);
		buyList.addFooterView(footer);
		footer.hide();
		// The footer acts as a "load more" button; onClick tells it apart by identity, not by id.
		footer.setOnClickListener(this);
		buyList.setAdapter(adapter);
		
		progressDialog = Utils.createProgressDialog(this);
		// Shown before the first request so the screen is covered while page 1 loads.
		progressDialog.show();
		
		loadData(false);
	}
	
	 private void initViews() {
		
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("资产详情");
		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.header_back).setVisibility(View.VISIBLE);
		
		allPropertyView = (TextView) findViewById(R.id.property_detail_all);
		availablePropertyView = (TextView) findViewById(R.id.property_detail_available);
		investedView = (TextView) findViewById(R.id.property_detail_buy_all);
		buyList = (InnerListView) findViewById(R.id.property_detail_buy_list);
	}

	@Override
	public void onClick(View v) {
		if (v == footer) {
			footer.loading();
			loadData(true);
		} else {
			switch (v.getId()) {
				case R.id.header_back:
					finish();
					break;
			}
		}
	}

	/**
	 * Page 1 is requested with 15 rows; with more set, the next page number comes from pageInfo,
	 * so page 2 yields "3". pageInfo must already be set before any load with more set.
	 */
	private void loadData(boolean more) {
		
		// A tap while a request is still loading is ignored, so one page is never fetched twice at
		// once.
		if (loadTask != null && loadTask.isLoading()) {
			return;
		}
		
		AppConfig.init(this);
		String token = AppConfig.getPropertyToken();
		String limit = "15";
		String pageNo = "1";
		if (more) {
			pageNo = String.valueOf(pageInfo.getPage() + 1);
		}
		loadTask = new FetchPropertyTask(this, handler, token, limit, pageNo);
		loadTask.start();
	}

}
