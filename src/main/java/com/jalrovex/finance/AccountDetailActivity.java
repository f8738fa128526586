/*
 * Shows one list of account records, chosen by the ACCOUNT_TYPE extra, by sending it as qname to
 * EarningsTask and adding the returned first page to a RecordAdapter. The task runs on its own
 * thread and reports through a Handler created in onCreate, so handleMessage runs on the main
 * thread.
 */
package com.jalrovex.finance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovex.adapter.RecordAdapter;
import com.jalrovex.data.PageInfo;
import com.jalrovex.task.EarningsTask;
import com.jalrovex.util.AppConfig;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 存钱或取钱明细：ACCOUNT_TYPE 为 recharge 或 drawMoney
 */
public class AccountDetailActivity extends BaseActivity implements Handler.Callback {

	private RecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		String type = getIntent().getStringExtra("ACCOUNT_TYPE");
		View back = findViewById(R.id.header_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BackClickListener(this));
		TextView title = (TextView) findViewById(R.id.header_title);
		// Any type other than drawMoney, including a missing extra, gets the deposit title.
		title.setText("drawMoney".equals(type) ? "取钱明细" : "存钱明细");
		title.setVisibility(View.VISIBLE);

		adapter = new RecordAdapter(getLayoutInflater());
		((ListView) findViewById(R.id.list)).setAdapter(adapter);

		// AppConfig must be initialized before the token is read.
		AppConfig.init(this);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("qname", type));
		// Requests only page 1, with 15 rows.
		params.add(new BasicNameValuePair("ps", "15"));
		params.add(new BasicNameValuePair("pn", "1"));
		new EarningsTask(this, new Handler(this), AppConfig.getIncomeToken(), params).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			adapter.addPage((PageInfo) msg.obj);
		} else {
			showToast((String) msg.obj);
		}
		return true;
	}
}
