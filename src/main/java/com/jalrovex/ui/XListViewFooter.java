/*
 * A footer holding one centered TextView: show and hide toggle its visibility, loading and normal
 * switch its text, and it starts with the normal text.
 */
package com.jalrovex.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表底部的“查看更多”
 */
public class XListViewFooter extends LinearLayout {

	private final TextView text;

	public XListViewFooter(Context context) {
		super(context);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		normal();
	}

	public void hide() {
		// GONE rather than INVISIBLE, so the hidden text takes no layout space.
		text.setVisibility(GONE);
	}

	public void show() {
		text.setVisibility(VISIBLE);
	}

	public void loading() {
		text.setText("加载中...");
	}

	public void normal() {
		text.setText("查看更多");
	}
}
