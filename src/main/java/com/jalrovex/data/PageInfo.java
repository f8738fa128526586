/*
 * Parses one page of a paged reply and copies the rows of its list array into a JSONObject list; a
 * missing page, totalPage or list makes the constructor throw JSONException.
 */
package com.jalrovex.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果：当前页、总页数和本页的记录（title, date, amount）
 */
public class PageInfo {

	private final int page;
	private final int totalPage;
	private final List<JSONObject> list = new ArrayList<JSONObject>();

	public PageInfo(JSONObject json) throws JSONException {
		page = json.getInt("page");
		totalPage = json.getInt("totalPage");
		JSONArray rows = json.getJSONArray("list");
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
	}

	public int getPage() {
		return page;
	}

	public boolean hasMore() {
		// For example, page 2 of 3 has more, but page 3 of 3 does not.
		return page < totalPage;
	}

	public List<JSONObject> getList() {
		return list;
	}
}
