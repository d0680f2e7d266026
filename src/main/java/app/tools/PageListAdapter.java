/*
 * ViewPager adapter over a list of page views, each serving as its own key. instantiateItem adds a
 * page to the pager and destroyItem removes it, so isViewFromObject compares by identity. Every
 * list element must be a View.
 */
package app.tools;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的分页适配器
 */
public final class PageListAdapter extends PagerAdapter {
	private List pages;

	public PageListAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public final void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public final int getCount() {
		// Reads the list on each call, so the list given to the constructor is the live source of
		// pages.
		return pages.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void setPrimaryItem(View container, int position, Object object) {
	}

	@Override
	public final void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}
}
