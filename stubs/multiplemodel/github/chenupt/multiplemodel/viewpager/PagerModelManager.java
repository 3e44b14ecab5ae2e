// Stand-in for the MultipleModel library's PagerModelManager (github.chenupt.multiplemodel.viewpager): holds the
// pages that a ModelPagerAdapter shows.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;

import java.util.List;

public class PagerModelManager {

	private List<Fragment> fragments;

	/**
	 * Keeps the caller's list itself, so pages the caller adds or removes later show after the adapter's
	 * notifyDataSetChanged. The titles are not shown by this app.
	 */
	public void addCommonFragment(List<Fragment> fragments, List<String> titles) {
		this.fragments = fragments;
	}

	public List<Fragment> getFragments() {
		return fragments;
	}
}
