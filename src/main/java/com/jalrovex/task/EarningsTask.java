/*
 * Fetches one page of income or account records, sending the token first and then the caller's
 * params, and parses a success reply into PageInfo.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;

import com.jalrovex.data.PageInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 收益或存取明细的一页：qname 指定列表，ps 每页条数，pn 页码；消息的 arg2 为 tab 的序号
 */
public class EarningsTask extends ApiTask {

	public static final int WHAT = 2;

	public EarningsTask(Context context, Handler handler, String token, List<BasicNameValuePair> params) {
		super(context, handler, "income", WHAT);
		add("token", token);
		this.params.addAll(params);
	}

	/**
	 * The index comes back in arg2, so one handler can tell which tab a reply belongs to.
	 */
	public void setTabIndex(int index) {
		arg2 = index;
	}

	@Override
	Object parse(JSONObject json) throws JSONException {
		return new PageInfo(json);
	}
}
