/*
 * Shows a user profile: an avatar and intro at the top and a ViewPager of profile pages below,
 * with tab labels and cursor images that follow the selected page. A static getInstance stores the
 * profile in shared statics (userBean, isWho), and the new instance reads them in onCreateView;
 * onPause copies the statics into instance fields and onResume writes them back. Type "2" adds a
 * service tab, a cursor and a page at index 0, ahead of the main and work pages, so tags, cursors
 * and the page list stay index-aligned. loadData builds the pages at once when isWho is 1, and
 * otherwise when the fragment becomes visible.
 */
package com.quarotia.xigua.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.activity.MyContactsActivity;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.Find_UserBean;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.fragment.myFragments.My_MainFragment;
import com.quarotia.xigua.fragment.myFragments.My_ServiceFragment;
import com.quarotia.xigua.fragment.myFragments.My_WorkFragment;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;

import github.chenupt.dragtoplayout.DragTopLayout;
import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment
{

	private View view;
	private int offset = 0;
	int bmpW;
	private int currIndex = 0;

	/**
	 * Static page list. Each getFragments call replaces it, loadMyService inserts into it at index
	 * 0, and onPause and onResume save and restore it per instance.
	 */
	public static List<Fragment> list;

	private ViewPager viewPager;
	private ModelPagerAdapter adapter;

	/**
	 * tags and cursors run in parallel: index k of each belongs to pager page k, and touchTextVIew
	 * walks both up to the cursors' size.
	 */
	private List<ImageView> cursors = new ArrayList<ImageView>();
	private List<TextView> tags = new ArrayList<TextView>();

	private ImageView my_icon;
	private TextView focus_num;
	private TextView fans_num;
	private TextView my_info;
	private LinearLayout my_look_linear;

	public static DragTopLayout dragLayout;

	/**
	 * Static, so it is shared by every instance. Each getInstance call overwrites it, and the
	 * latest call wins; a paused instance keeps its own and puts it back when it resumes.
	 */
	public static Find_UserBean userBean;

	public static int isWho;// 0从主界面进入，1从找到进入

	/**
	 * Per-instance copies of the statics, filled in onPause and written back in onResume; myUser
	 * stays null until the first pause.
	 */
	private Find_UserBean myUser;
	private int myWho;
	private List<Fragment> myList;
	private DragTopLayout myDrag;

	/**
	 * Wraps a plain UserBean in a Find_UserBean and sets isWho to 0, so the pages are built only
	 * when the fragment is shown.
	 */
	public static MyFragment getInstance(UserBean bean) {
		MyFragment fragment = new MyFragment();
		userBean = new Find_UserBean();
		userBean.setUserBean(bean);
		isWho = 0;
		return fragment;
	}

	/**
	 * Stores the given bean as it is and sets isWho to 1, which makes onCreateView build the pages
	 * at once.
	 */
	public static MyFragment getInstance(Find_UserBean bean) {
		MyFragment fragment = new MyFragment();
		userBean = bean;
		isWho = 1;
		return fragment;
	}

	/** Another profile's instance may have taken the statics meanwhile. */
	@Override
	public void onResume() {
		super.onResume();
		// myUser is null before the first onPause, and then there is nothing to restore.
		if (myUser != null) {
			userBean = myUser;
			isWho = myWho;
			list = myList;
			dragLayout = myDrag;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		myUser = userBean;
		myWho = isWho;
		myList = list;
		myDrag = dragLayout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){	// fragment在viewpager手动切换fragment时可见
			loadData();
		}
	}

	private void loadData(){
		// findViews refills tags and cursors and sets the listeners, once per view. Checking
		// viewPager avoids a second run.
		if(viewPager == null)
			findViews();

		// When a page list and an adapter already exist, a refresh is enough; otherwise
		// getFragments builds a fresh list and a new adapter is attached through the activity's
		// fragment manager.
		if(list != null && adapter != null){
			adapter.notifyDataSetChanged();
		}else{
			PagerModelManager pagerModelManager = new PagerModelManager();
			pagerModelManager.addCommonFragment(getFragments(), getTitles());
			adapter = new ModelPagerAdapter(getActivity().getSupportFragmentManager(), pagerModelManager);
			viewPager.setAdapter(adapter);
		}

		// Both branches open the main page: with type "2" the list is [service, main, work], so
		// main is index 1; otherwise it is [main, work] and main is index 0.
		if ("2".equals(userBean.getType()))
			viewPager.setCurrentItem(1);
		else
			viewPager.setCurrentItem(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_activity, null);
		// findViews must run before initData and loadData, because they use my_icon, my_info and
		// viewPager.
		findViews();
		initData();

		// 0从主界面进入，1从找到进入,如果是从找到进入
		if(isWho == 1)
			loadData();
		
		return view;
	}

	private void initData() {
		// 65dp converted to pixels and used as both the width and the height of the avatar
		// request.
		int icon_width = DensityUtil.dip2px(getActivity(), 65.0F);
		ImageLoad.getImageLoader().toloadimage(my_icon,
			userBean.getAvatar(),
			new int[] { icon_width, icon_width },
			true,
			0);
		initInfo();
	}
	/** 显示简介 */
	public void initInfo() {
		my_info.setText(userBean.getIntro());
	}

	private void findViews()
	{
		my_icon = (ImageView) view.findViewById(R.id.my_icon);
		focus_num = (TextView) view.findViewById(R.id.focus_num);
		fans_num = (TextView) view.findViewById(R.id.fans_num);
		my_info = (TextView) view.findViewById(R.id.my_info);

		// Clearing first lets findViews run again without duplicate entries; changeTag and
		// changeCurSor then insert the service entries at index 0, ahead of the fixed ones.
		tags.clear();
		cursors.clear();
		changeTag();

		tags.add((TextView) view.findViewById(R.id.tab_2));
		tags.add((TextView) view.findViewById(R.id.tab_3));

		my_look_linear = (LinearLayout) view.findViewById(R.id.my_look_linear);

		changeCurSor();

		cursors.add((ImageView) view.findViewById(R.id.cursor02));
		cursors.add((ImageView) view.findViewById(R.id.cursor03));

		viewPager = (ViewPager) view.findViewById(R.id.view_pager);


		my_look_linear.setOnClickListener(new GoMyContacts(0));// 点击查看好友列表

		dragLayout = (DragTopLayout) view.findViewById(R.id.drag_layout);

		// Each listener keeps its tag's index, so a click selects the pager page with the same
		// index.
		for (int i = 0; i < tags.size(); i++)
		{
			tags.get(i).setOnClickListener(new MyOnClickListener(i));
		}

		viewPager.setOnPageChangeListener(new MyListener());
	}

	/**
	 * 类型为2时显示服务标签。
	 */
	private void changeTag()
	{
		if ("2".equals(userBean.getType()))
		{
			tags.add(0, (TextView) view.findViewById(R.id.tab_1));
			view.findViewById(R.id.tab_1).setVisibility(View.VISIBLE);
		} else
		{
			view.findViewById(R.id.tab_1).setVisibility(View.GONE);
		}
	}
	/** 点击效果 */
	private void touchTextVIew(int i)
	{
		// Example with type "2" and i = 1: cursor02 becomes visible and tab_2 takes the highlight
		// colour, while cursor01 and cursor03 are hidden and tab_1 and tab_3 take the other
		// colour.
		for (int k = 0; k < cursors.size(); k++)
		{
			if (i == k)
			{
				cursors.get(k).setVisibility(View.VISIBLE);
				tags.get(k).setTextColor(Color.rgb(0xe1, 0x31, 0x1a));
			} else
			{
				cursors.get(k).setVisibility(View.INVISIBLE);
				tags.get(k).setTextColor(Color.rgb(0xb6, 0xb3, 0xaf));
			}
		}
	}

	public List<Fragment> getFragments()
	{
		list = new ArrayList<Fragment>();
			if (list.size() == 0)
			{
				Fragment my_mainFragment = new My_MainFragment();
				Fragment my_workFragment = new My_WorkFragment();

				// loadMyService runs before main and work are appended, so the service page ends
				// up first. It calls tags.get(0) and cursors.get(0), so findViews must have run
				// before it.
				if ("2".equals(userBean.getType()))// 类型为2时要有“服务”fragment
				{
					loadMyService();
				}

				list.add(my_mainFragment);
				list.add(my_workFragment);
			}
		return list;
	}

	/**
	 * Re-applies the tabs, cursors and tab listeners for the current type and inserts the service
	 * page at index 0 if the list lacks one.
	 */
	public void changeView()
	{

		changeTag();
		changeCurSor();
		for (int i = 0; i < tags.size(); i++)
			tags.get(i).setOnClickListener(new MyOnClickListener(i));
		boolean ishaveMyservice = false;
		// Looks for an existing service page, so repeated calls add at most one.
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) instanceof My_ServiceFragment)
			{
				ishaveMyservice = true;
				break;
			}
		}

		// 缓存的fragment中没有serviceFragment就添加
		if (!ishaveMyservice)
		{
			loadMyService();
		}
	}

	private void changeCurSor()
	{

		if ("2".equals(userBean.getType()))
		{
			cursors.add(0, (ImageView) view.findViewById(R.id.cursor01));
			view.findViewById(R.id.cursor01).setVisibility(View.VISIBLE);
			view.findViewById(R.id.cursor02).setVisibility(View.INVISIBLE);
		} else
		{
			view.findViewById(R.id.cursor01).setVisibility(View.GONE);
			view.findViewById(R.id.cursor02).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Shows the first tab and cursor, puts the service page at index 0 of the shared list, and
	 * refreshes the adapter if one is attached; with no adapter yet, the list is read when one is
	 * built.
	 */
	private void loadMyService()
	{
		tags.get(0).setVisibility(View.VISIBLE);
		cursors.get(0).setVisibility(View.VISIBLE);
		Fragment my_serviceFragment = new My_ServiceFragment();
		list.add(0, my_serviceFragment);
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Three fixed titles in service, main, work order, passed to PagerModelManager together with
	 * the page list.
	 */
	private List<String> getTitles()
	{

		List<String> strList = new ArrayList<String>();

		strList.add("my_serviceFragment");
		strList.add("my_mainFragment");
		strList.add("my_workFragment");
		return strList;
	}

	private class MyOnClickListener implements View.OnClickListener
	{

		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{

			touchTextVIew(index);
			// Highlights the tag at once; setCurrentItem also fires onPageSelected when the page
			// actually changes.
			viewPager.setCurrentItem(index);

		}

	}

	public class MyListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			// Keeps the tag and cursor highlight in step with swipes as well as with tab clicks.
			touchTextVIew(position);
		}

	}

	/**
	 * 跳转到我的联系人
	 */
	private class GoMyContacts implements View.OnClickListener
	{
		public int index;

		public GoMyContacts(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(getActivity(), MyContactsActivity.class);
			// The contacts screen receives the index as the extra "index"; this layout always
			// passes 0.
			intent.putExtra("index", index);
			getActivity().startActivity(intent);
		}

	}

}
