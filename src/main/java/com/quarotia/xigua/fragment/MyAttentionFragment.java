/*
 * Pages through the users being followed: the first visible showing asks for page 1,
 * pull-to-refresh resets to page 1 and load-more asks for the next page, each through NetPostTask
 * with this fragment as listener. success merges the returned page into list and rebinds the
 * adapter, error rolls page back; page is changed before the request goes out, so a reply is
 * always read as belonging to the current page.
 */
package com.quarotia.xigua.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.MyContactsAdapter;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.FriendBean;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.MyProgressDialog;
import com.quarotia.xigua.view.xlistView.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的关注: whom the user follows, in pages of PAGE_SIZE, with pull-to-refresh and load-more; rows in follow mode.
 */
public class MyAttentionFragment extends BaseFragment implements XListView.IXListViewListener
{

	private XListView listView;
	private TextView tv_no;
	private MyContactsAdapter adapter;

	private List<FriendBean> list = new ArrayList<FriendBean>();// 全部数据
	/**
	 * 1-based page of the latest request.
	 */
	private int page = 1;
	private final int PAGE_SIZE = 10;
	private boolean isShowProgress = true;// 刷新显示进度条

	@Override
	public void success(JSONObject result, MyProgressDialog mDialog)
	{
		// Both indicators are stopped because either gesture may have started the request.
		listView.stopLoadMore();
		listView.stopRefresh();
		setData(result);
		super.success(result, mDialog);
	}

	private void setData(JSONObject result)
	{
		List<FriendBean> listChild = new JsonAnalyze(result).getPersons(FriendBean.class);

		// An empty page means the end: on page 1 the empty message shows and old rows are dropped;
		// on later pages only the footer text changes.
		if (listChild == null || listChild.isEmpty())
		{
			if (page == 1)
			{
				tv_no.setVisibility(View.VISIBLE);
				tv_no.setText("还没有关注的人哦！");
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
			}
			listView.setText("已经到末页");
			return;
		}

		tv_no.setVisibility(View.GONE);
		if (page == 1)
		{
			// Load-more stays on only after a full first page: 10 rows keep it enabled, 7 rows
			// turn it off.
			listView.setPullLoadEnable(listChild.size() >= PAGE_SIZE);
		}

		if (page != 1)
		{
			list.addAll(listChild);
		} else
		{
			// Page 1 replaces the list object, so the adapter has to be pointed at it again
			// through setList, not only notified.
			list = listChild;
		}
		if (adapter == null)
		{
			adapter = new MyContactsAdapter(getActivity(), list, false);
			listView.setAdapter(adapter);
		} else
		{
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void error(String values, MyProgressDialog mDialog)
	{
		listView.stopLoadMore();
		listView.stopRefresh();
		if (page != 1)
			page--;// the failed page is asked for again
		super.error(values, mDialog);
	}

	/**
	 * The parameter shadows the field; callers pass the page to fetch.
	 */
	private void requestNet(int page)
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", "" + page);
		paramsMap.put("pagesize", PAGE_SIZE + "");
		new NetPostTask<MyAttentionFragment>(paramsMap, ConnectUrl.MY_ATTENTION, getActivity(), this, isShowProgress);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Returning to a page whose rows are already loaded sends nothing, so switching tabs does
		// not refetch.
		if (isVisibleToUser && (list == null || list.isEmpty()))
		{ // 没有数据才走网络
			isShowProgress = true;
			requestNet(1);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// When the pager rebuilds this page's view the fragment's fields survive, so a loaded list
		// is bound to the new ListView here instead of being fetched again.
		if (list != null && !list.isEmpty())
		{
			listView.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.my_contacts_fragment, null);

		tv_no = (TextView) view.findViewById(R.id.tv_no);
		listView = (XListView) view.findViewById(R.id.lv_listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		return view;
	}

	@Override
	public void onRefresh()
	{
		page = 1;
		// Refresh and load-more skip the dialog; only the visibility-triggered first load opens
		// one.
		isShowProgress = false;
		requestNet(page);
		listView.setRefreshTime(DensityUtil.getStrTime_ymd_hm(new Date().getTime() / 1000 + ""));
	}

	@Override
	public void onLoadMore()
	{
		page++;
		isShowProgress = false;
		requestNet(page);
	}

}
