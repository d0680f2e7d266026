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
	public final void destroyItem(View arg0, int position, Object arg2) {
		((ViewPager) arg0).removeView((View) pages.get(position));
	}

	@Override
	public final void finishUpdate(ViewGroup arg0) {
		super.finishUpdate(arg0);
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(View arg0, int position) {
		((ViewPager) arg0).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View obj, Object arg1) {
		return obj == arg1;
	}

	@Override
	public final void setPrimaryItem(View arg0, int position, Object arg2) {
	}

	@Override
	public final void startUpdate(ViewGroup arg0) {
		super.startUpdate(arg0);
	}
}
