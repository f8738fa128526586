/*
 * Holds the type and url strings of a status reply; either is empty when its key is absent.
 */
package com.jalrovex.data;

import org.json.JSONObject;

/**
 * 绑卡渠道：type 为 llzf 或 ebatong，ebatong 时 url 为绑卡页面
 */
public class VerifyResult {

	private final String type;
	private final String url;

	public VerifyResult(JSONObject json) {
		type = json.optString("type");
		url = json.optString("url");
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
