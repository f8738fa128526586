/*
 * Backs a ListView with JSON rows gathered from PageInfo pages, drawn in the platform's two-line
 * list item: the title on top, and the date plus the amount with a yuan suffix below.
 */
package com.jalrovex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovex.data.PageInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表：每行为标题、日期和金额
 */
public class RecordAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<JSONObject> rows = new ArrayList<JSONObject>();

	public RecordAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/** 第一页替换已有的行，之后的页追加在后面 */
	public void addPage(PageInfo info) {
		// Page 1 or lower starts over, so a refresh does not duplicate rows; for example, loading
		// pages 1, 2, then 1 again leaves only the rows of the last page 1.
		if (info.getPage() <= 1) {
			rows.clear();
		}
		rows.addAll(info.getList());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is offered; missing JSON fields show as empty
			// text through optString.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		JSONObject row = rows.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(row.optString("title"));
		((TextView) convertView.findViewById(android.R.id.text2))
				.setText(row.optString("date") + "  " + row.optString("amount") + "元");
		return convertView;
	}
}
