/*
 * Lists friends page by page in an XListView with pull-to-refresh and load-more.
 * setUserVisibleHint asks for page 1 when the list is empty, onRefresh resets the counter to page
 * 1 and onLoadMore moves it forward. requestNet sends the page, the page size and the type, and
 * the reply is handled in success or error. success stops both pull indicators, and setData
 * replaces the list on page 1 or appends to it; error steps the counter back.
 */
package com.quarotia.xigua.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.MyContactsAdapter;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.FriendBean;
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

public class MyFrienFragment extends BaseFragment implements XListView.IXListViewListener
{

	private XListView listView;
	private TextView tv_no;
	private MyContactsAdapter adapter;

	private List<FriendBean> list = new ArrayList<FriendBean>();// 全部数据
	private int page = 1;
	private final int PAGE_SIZE = 10;
	/**
	 * True only for the load that runs when the fragment becomes visible; refresh and load-more
	 * set it to false, so requests started by a pull run without the progress dialog.
	 */
	private boolean isShowProgress = true;// 刷新显示进度条

	@Override
	public void success(JSONObject result, MyProgressDialog mDialog)
	{
		listView.stopLoadMore();
		listView.stopRefresh();
		setData(result);// 解析数据
		super.success(result, mDialog);
	}

	private void setData(JSONObject result)
	{


		List<FriendBean> listChild = new JsonAnalyze(result).getPersons(FriendBean.class);

		// A null or empty result shows the "no friends" text and empties the list only on page 1.
		// Every page then gets the last-page footer. The page counter is left as it is.
		if (listChild == null || listChild.isEmpty())
		{
			if (page == 1)
			{
				tv_no.setVisibility(View.VISIBLE);
				tv_no.setText("还没有好友哦，赶紧去添加好友吧！");
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
			}
			listView.setText("已经到末页");
			return;

		}

		tv_no.setVisibility(View.GONE);
		// A short first page means there is nothing more, for example 7 rows against 10, so
		// load-more is turned off; a full one turns it on again.
		if (page == 1)
		{
			listView.setPullLoadEnable(listChild.size() >= PAGE_SIZE);
		}

		if (page != 1)
		{
			list.addAll(listChild);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		} else { // 第一页数据
			// On page 1 the parsed list becomes the data itself, so the adapter and the field
			// share one object; the adapter is created only the first time.
			list = listChild;
			if(adapter == null){
				adapter = new MyContactsAdapter(getActivity(), list, true);
				listView.setAdapter(adapter);
			}else{
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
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
	 * 请求网络
	 */
	private void requestNet(int page)
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", "" + page);
		paramsMap.put("pagesize", PAGE_SIZE + "");
		paramsMap.put("type", "1");
		new NetPostTask<MyFrienFragment>(paramsMap, "v2-relate", getActivity(), this,isShowProgress);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// list starts as an empty ArrayList, so the first showing requests page 1, while later
		// showings reuse the loaded data.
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

		// After the view is recreated, the new listView gets the existing adapter back, so kept
		// data shows without a new request.
		if (list != null && !list.isEmpty())
		{
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id)
			{
				// Row positions run one ahead of list indices, so position 1 is list item 0.
				FriendBean friendBean = list.get(position - 1);
			}
		});

		return view;
	}

	@Override
	public void onRefresh()
	{
		page = 1;
		isShowProgress = false;
		requestNet(page);
		// The current time in whole seconds, as text, is formatted for the last-refresh label.
		listView.setRefreshTime(DensityUtil
				.getStrTime_ymd_hm(new Date().getTime() / 1000 + ""));
	}

	@Override
	public void onLoadMore()
	{
		page++;
		isShowProgress = false;
		requestNet(page);
	}

}
