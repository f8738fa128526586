/*
 * Requests one page of property records with token, limit and pageNo, all sent as strings, and
 * parses a success reply into PageInfo delivered with what 1.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;

import com.jalrovex.data.PageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资记录的一页
 */
public class FetchPropertyTask extends ApiTask {

	public static final int WHAT = 1;

	public FetchPropertyTask(Context context, Handler handler, String token, String limit, String pageNo) {
		super(context, handler, "property", WHAT);
		add("token", token);
		add("limit", limit);
		add("pageNo", pageNo);
	}

	@Override
	Object parse(JSONObject json) throws JSONException {
		return new PageInfo(json);
	}
}
