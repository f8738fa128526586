/*
 * A row of equal-width tab titles bound to a ViewPager: setParams builds one TextView per title,
 * clicks move the pager, and page changes highlight the matching title and notify the listener.
 * setParams must run before refreshPos, which uses the stored pager.
 */
package com.jalrovex.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovex.finance.R;

import java.util.List;

/**
 * ViewPager上方的一排标题：点击标题切换页面，页面切换时标记当前标题
 */
public class CaiyiSwitchTitle extends LinearLayout {

	public interface PageChangeListener {
		void pageChange(int pos);
	}

	private ViewPager pager;

	public CaiyiSwitchTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParams(final ViewPager pager, List<String> titles, final PageChangeListener listener) {
		this.pager = pager;
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView title = new TextView(getContext());
			title.setText(titles.get(i));
			title.setGravity(Gravity.CENTER);
			final int pos = i;
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(pos);
				}
			});
			// Width 0 with weight 1 splits the row evenly among the titles.
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the current page right away, since onPageSelected fires only on later changes.
		mark(pager.getCurrentItem());
		// Replaces any page-change listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				mark(pos);
				listener.pageChange(pos);
			}
		});
	}

	/** 切换到pos页，标题和回调随页面切换而来 */
	public void refreshPos(int pos) {
		pager.setCurrentItem(pos);
	}

	private void mark(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setSelected(i == pos);
			title.setTextColor(i == pos ? getResources().getColor(R.color.text_green) : 0xff757575);
		}
	}
}
