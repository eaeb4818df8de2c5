/*
 * Pages through a fixed list of prebuilt views. A page's view is added to the pager when the pager
 * needs it and removed when the page leaves.
 */
package com.example.minemanager.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 一组现成页面的 ViewPager 适配器
 */
public class ViewPageAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;

	public ViewPageAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up by position in the list, so the list must not be reordered while
		// pages are attached.
		container.removeView(pageViews.get(position));
	}
}
