// Stand-in for the MultipleModel library's ModelPagerAdapter (github.chenupt.multiplemodel.viewpager): a fragment
// pager adapter over a PagerModelManager's pages.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ModelPagerAdapter extends FragmentPagerAdapter {

	private final PagerModelManager manager;
	/**
	 * Every page shown so far, in the order first shown. This FragmentPagerAdapter tags a page by the number
	 * instantiateItem passes on, so each page is passed on as its index here, which stays the same when pages are
	 * inserted before it, and getItem takes that index.
	 */
	private final List<Fragment> shown = new ArrayList<Fragment>();

	public ModelPagerAdapter(FragmentManager fm, PagerModelManager manager) {
		super(fm);
		this.manager = manager;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = manager.getFragments().get(position);
		if (!shown.contains(fragment))
			shown.add(fragment);
		return super.instantiateItem(container, shown.indexOf(fragment));
	}

	@Override
	public Fragment getItem(int id) {
		return shown.get(id);
	}

	@Override
	public int getCount() {
		return manager.getFragments().size();
	}

	@Override
	public int getItemPosition(Object object) {
		int position = manager.getFragments().indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}
}
