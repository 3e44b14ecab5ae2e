/*
 * Backs a pager with a list of fragments: page i is element i of fragList and the page count is
 * its size, so changes to the list need notifyDataSetChanged.
 */
package com.quarotia.xigua.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarotia.xigua.base.BaseFragment;

import java.util.List;

/**
 * 主界面的页面, in list order.
 */
public class XppFraggmentPagerAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragList;

	public XppFraggmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragList) {
		super(fm);
		this.fragList = fragList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragList.get(position);
	}

	@Override
	public int getCount() {
		return fragList.size();
	}
}
