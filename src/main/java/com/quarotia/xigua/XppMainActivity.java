/*
 * Hosts a three-page ViewPager (index 0 FindFragment, 1 ChatFragment, 2 MyFragment) with a bottom
 * tab bar whose three LinearLayouts stay in step with it: a tab click goes through onClick to
 * setCurrentItem, and a swipe goes through onPageSelected back into onClick so the highlight
 * follows. onCreate must create bottomList before findViews fills it, and findViews must run
 * before initFragment, which sets the adapter on the pager that findViews looks up. While the
 * network is connected, onStart registers two broadcast receivers that show the unread dot
 * iv_point unless the chat page is showing, and selecting that page hides it again. A result for
 * request code 0 refreshes the user name and pushes the returned UserBean into MyFragment and its
 * My_MainFragment pages.
 */
package com.quarotia.xigua;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.quarotia.xigua.activity.ImageBucketChooseActivity;
import com.quarotia.xigua.activity.XppSttingActivity;
import com.quarotia.xigua.adapter.XppFraggmentPagerAdapter;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.fragment.ChatFragment;
import com.quarotia.xigua.fragment.FindFragment;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.fragment.myFragments.My_MainFragment;
import com.quarotia.xigua.net.IsNet;
import com.quarotia.xigua.public_interface.IsVisBottom;
import com.quarotia.xigua.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class XppMainActivity extends BaseActivity implements View.OnClickListener,
		IsVisBottom {
	private ViewPager mViewPager;
	private List<LinearLayout> bottomList;
	private TextView my_title, my_setting;
	private RelativeLayout ll_title, my_title_rela;
	private ImageView left_icon,
			find_announce,// 发布按钮
			iv_point;// 消息条数推送提示
	private TextView tv_title;// 标题
	private LinearLayout ll_natv;
	/**
	 * Index of the selected page, 0 to 2, and 0 until a page is first selected; the receivers
	 * compare it with 1, the chat page.
	 */
	private int currentPage;// 记录当前的页数

	/**
	 * Request code for the result handled in onActivityResult; onClick passes the same literal 0
	 * when launching ImageBucketChooseActivity.
	 */
	private final int TOPHOTO = 0;

	private List<BaseFragment> fragList;// frgment集合
	private UserBean userBean;
	private NewMessageBroadcastReceiver msgReceiver;
	private SystemMessageReceiver sysReceiver;
	LocalActivityManager manager = null;

	/**
	 * EventBus delivers posted Boolean events here only between onResume and onPause; the null
	 * check is needed because the static dragLayout may not exist yet.
	 */
	public void onEvent(Boolean touchMode) {
		if (MyFragment.dragLayout != null)
			MyFragment.dragLayout.setTouchMode(touchMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause so this activity is never registered twice, which
		// EventBus rejects with an exception.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStart() {
		// Without a connection, no receivers are registered, so the unread dot stays hidden until
		// a later onStart; any exception while registering is swallowed.
		if (IsNet.IsConnect()) {
			try {
				// Receivers from an earlier start are replaced, so each is registered once.
				if (sysReceiver != null)
					unregisterReceiver(sysReceiver);
				if (msgReceiver != null)
					unregisterReceiver(msgReceiver);
				sysReceiver = new SystemMessageReceiver();
				IntentFilter filter = new IntentFilter(
						"lovexpp.system.newmessge");
				registerReceiver(sysReceiver, filter);

				msgReceiver = new NewMessageBroadcastReceiver();
				IntentFilter intentFilter = new IntentFilter(
						EMChatManager.getInstance()
								.getNewMessageBroadcastAction());
				// Both broadcasts can be ordered, and the priority decides where this receiver
				// sits among other receivers of the same action.
				intentFilter.setPriority(3);
				registerReceiver(msgReceiver, intentFilter);
				EMChat.getInstance().setAppInited();
			} catch (Exception e) {
			}
		}
		super.onStart();
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (currentPage != 1) {
				iv_point.setVisibility(View.VISIBLE);
			}
			// One-shot: after the first new message it unregisters itself and clears msgReceiver,
			// so onStart and onDestroy do not unregister it a second time; later messages are
			// missed until the next onStart registers a fresh one.
			context.unregisterReceiver(this);
			msgReceiver = null;
		}
	}

	class SystemMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the ordered broadcast from reaching lower-priority receivers; unlike the
			// message receiver, this one stays registered.
			abortBroadcast();
			if (currentPage != 1) {
				iv_point.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 加载fragment
	 */
	private void initFragment() {
		// List order fixes page indices, which must match the bottomList order in findViews and
		// the position checks in onPageSelected.
		fragList = new ArrayList<>();
		fragList.add(FindFragment.getInstance(this));
		fragList.add(new ChatFragment());
		// Kept in a field because onPageSelected reads its user name at position 2 and
		// onActivityResult replaces it.
		userBean = DensityUtil.getUser(this);
		fragList.add(MyFragment.getInstance(userBean));
		XppFraggmentPagerAdapter adapter = new XppFraggmentPagerAdapter(
				getSupportFragmentManager(), fragList);
		mViewPager.setAdapter(adapter);
		// With three pages, any limit of 2 or more keeps every page alive once created, so 4 keeps
		// all three.
		mViewPager.setOffscreenPageLimit(4);// 设置当前页不被销毁
		mViewPager.setOnPageChangeListener(pageListener);// 页数改变时的监听事件
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The tab's id reaches onClick's default branch, which re-highlights it and calls
			// setCurrentItem with the page that is already selected, so ViewPager does not call
			// onPageSelected again and there is no loop.
			onClick(bottomList.get(position));// 滑动时底部标签跟随
			currentPage = position;
			// Page 2 swaps to the personal title bar, page 0 restores the main one, and page 1
			// only clears the dot; going from 2 to 1 leaves my_title_rela showing.
			if (position == 2) {
				my_title.setText(userBean.getUser_name());
				ll_title.setVisibility(View.GONE);
				my_title_rela.setVisibility(View.VISIBLE);

			} else if (position == 1) {
				iv_point.setVisibility(View.GONE);
			} else {
				ll_title.setVisibility(View.VISIBLE);
				my_title_rela.setVisibility(View.GONE);
			}

		}
	};

	private void findViews() {
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		my_title_rela = (RelativeLayout) findViewById(R.id.my_title_rela);

		find_announce = (ImageView) findViewById(R.id.find_announce);
		ll_natv = (LinearLayout) findViewById(R.id.ll_natv);
		// Add order 0 find, 1 message, 2 opus matches the fragment order; bottomList must already
		// be created by onCreate.
		bottomList.add((LinearLayout) findViewById(R.id.ll_find));
		bottomList.add((LinearLayout) findViewById(R.id.ll_message));
		bottomList.add((LinearLayout) findViewById(R.id.ll_opus));
		iv_point = (ImageView) findViewById(R.id.iv_point);

		my_title = (TextView) findViewById(R.id.my_title);
		my_setting = (TextView) findViewById(R.id.my_setting);
		left_icon = (ImageView) findViewById(R.id.left_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mViewPager = (ViewPager) findViewById(R.id.fl_content);

		// The three tabs, the settings text and the publish button all share onClick, which tells
		// them apart by view id.
		bottomList.get(0).setOnClickListener(this);
		bottomList.get(1).setOnClickListener(this);
		bottomList.get(2).setOnClickListener(this);
		my_setting.setOnClickListener(this);
		find_announce.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpp_main);
		XppApplication.addActivity(this);
		// Must be created before findViews, which adds the three tabs to it.
		bottomList = new ArrayList<LinearLayout>();
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		findViews();
		initFragment();

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case TOPHOTO:

				// Only a non-null result proceeds; its "user" extra becomes the new userBean and
				// the title shows its name.
				if (data != null && !"".equals(data)) {
					userBean = (UserBean) data.getSerializableExtra("user");
					my_title.setText(userBean.getUser_name());
					for (int i = 0; i < fragList.size(); i++) {

						if (fragList.get(i) instanceof MyFragment) {
							// The static MyFragment.userBean is updated in place before initInfo
							// so the fragment reads the new values; changeView runs only when
							// isChangeType is set.
							MyFragment.userBean.setUserBean(userBean);
							MyFragment f = (MyFragment) fragList.get(i);// 强转获得myfragment
							f.initInfo();

							if (userBean.isChangeType) {
								f.changeView();// 切换视图
							}
						}
					}
					// Walks MyFragment's static page list and pushes the same user into each
					// My_MainFragment toolbar, then redraws it.
					for (int i = 0; i < MyFragment.list.size(); i++) {
						if (MyFragment.list.get(i) instanceof My_MainFragment) {
							My_MainFragment f = (My_MainFragment) MyFragment.list
									.get(i);// 强转获得mainfragment
							f.my_main_tbar.userBean.setUserBean(userBean);
							f.my_main_tbar.initView();

						}
					}

				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// msgReceiver may already be null if it fired and removed itself; the chat logout and both
		// unregisters share one catch that swallows failures.
		try {
			if (sysReceiver != null) {
				unregisterReceiver(sysReceiver);
				sysReceiver = null;
			}
			if (msgReceiver != null) {
				unregisterReceiver(msgReceiver);
				msgReceiver = null;
			}
			EMChatManager.getInstance().logout();
		} catch (Exception e) {
		}
		XppApplication.getInstance();
		// Mirrors addActivity in onCreate, so the application's activity list drops this instance.
		XppApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Settings and publish open other screens; every other id resets all tabs to normal, then
		// highlights the clicked tab and moves the pager.
		switch (v.getId()) {
		case R.id.my_setting:// 设置

			Intent intent = new Intent(this, XppSttingActivity.class);
			startActivity(intent);

			break;
		case R.id.find_announce:// 发布按钮
			Intent localIntent = new Intent(this,
					ImageBucketChooseActivity.class);
			localIntent.putExtra("can_add_image_size", 1);
			// Request code 0 equals TOPHOTO, so the returned data is handled by that case in
			// onActivityResult.
			startActivityForResult(localIntent, 0);

			break;

		default:
			// Resetting first leaves exactly one highlighted tab after the inner switch.
			setNormal();
			switch (v.getId()) {

			case R.id.ll_find:
				((ImageView) bottomList.get(0).findViewById(R.id.iv_find))
						.setImageResource(R.drawable.nav_hover_find);
				((TextView) bottomList.get(0).findViewById(R.id.tv_find))
						.setTextColor(Color.rgb(230, 47, 23));
				mViewPager.setCurrentItem(0);
				break;
			case R.id.ll_message:

				((ImageView) bottomList.get(1).findViewById(R.id.iv_message))
						.setImageResource(R.drawable.nav_hover_message);
				((TextView) bottomList.get(1).findViewById(R.id.tv_message))
						.setTextColor(Color.rgb(230, 47, 23));
				mViewPager.setCurrentItem(1);
				break;
			case R.id.ll_opus:
				((ImageView) bottomList.get(2).findViewById(R.id.iv_opus))
						.setImageResource(R.drawable.nav_hover_find);
				((TextView) bottomList.get(2).findViewById(R.id.tv_opus))
						.setTextColor(Color.rgb(230, 47, 23));
				mViewPager.setCurrentItem(2);
				break;

			default:
				break;
			}

		}

	}

	/******
	 * set the bottom bar state to normal
	 */
	@SuppressLint("ResourceAsColor")
	private void setNormal() {
		((ImageView) bottomList.get(0).findViewById(R.id.iv_find))
				.setImageResource(R.drawable.nav_ico_find);
		((TextView) bottomList.get(0).findViewById(R.id.tv_find))
				.setTextColor(Color.rgb(108, 103, 104));
		((ImageView) bottomList.get(1).findViewById(R.id.iv_message))
				.setImageResource(R.drawable.nav_ico_message);
		((TextView) bottomList.get(1).findViewById(R.id.tv_message))
				.setTextColor(Color.rgb(108, 103, 104));
		((ImageView) bottomList.get(2).findViewById(R.id.iv_opus))
				.setImageResource(R.drawable.nav_ico_find);
		((TextView) bottomList.get(2).findViewById(R.id.tv_opus))
				.setTextColor(Color.rgb(108, 103, 104));
	}

	/**
	 * Lets fragments through IsVisBottom hide the bottom bar; GONE also frees its layout space,
	 * unlike INVISIBLE.
	 */
	@Override
	public void isVis(boolean isvis) {
		if (isvis) {
			ll_natv.setVisibility(View.VISIBLE);
		} else {
			ll_natv.setVisibility(View.GONE);
		}
	}
}
