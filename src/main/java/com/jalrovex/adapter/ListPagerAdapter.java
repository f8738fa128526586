/*
 * Shows a caller-supplied list of Views as ViewPager pages, using each View itself as the page
 * key, so the identity test and the cast back to View let instantiateItem and destroyItem pair up.
 */
package com.jalrovex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以给定的View为页面的PagerAdapter
 */
public class ListPagerAdapter extends PagerAdapter {

	private List<View> views = new ArrayList<View>();

	/**
	 * Keeps the given list itself, not a copy, and makes the pager query getCount again.
	 */
	public void setViews(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
