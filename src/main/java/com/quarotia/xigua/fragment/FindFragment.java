/*
 * Shows a paged discovery list in an XListView: pull-to-refresh reloads page 1 and replaces the
 * list, while load-more asks for the next page and appends it. The list, its adapter and the
 * bottom-bar handler are static, so they outlive any one fragment and are shared with toLoadNow,
 * which can push a post to the front from elsewhere. Each request goes through NetPostTask, and
 * its reply comes back in success or error. Both stop the list's loading indicators, update the
 * data and let BaseFragment close the dialog.
 */
package com.quarotia.xigua.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.FindAdapter;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.FindBean;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.public_interface.IsVisBottom;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.MyProgressDialog;
import com.quarotia.xigua.view.xlistView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片发现
 */
public class FindFragment extends BaseFragment implements XListView.IXListViewListener{
	private XListView find_list;
	private View view;
	/**
	 * Three posts per page; isState is 0 for a refresh that replaces the list and 1 for a
	 * load-more that appends, and it keeps its value until the next loadData or onLoadMore.
	 */
	private int pageing = 1,size=3,isState;
	
	private static IsVisBottom isVisBottom;
	public static List<FindBean> findBeans;
	private static FindAdapter findAdapter;
	
	public static FindFragment getInstance(IsVisBottom visBottom){
		FindFragment findFragment = new FindFragment();
		// Stored statically, so each call replaces the handler for every instance; findViews hands
		// it to the list.
		isVisBottom = visBottom;
		return findFragment;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Loads only when nothing is held yet; otherwise the static list is reused. Before the
			// view exists, findViews gives the list its adapter.
			if(findBeans==null||findBeans.size()==0){
				loadData(true);
			}else if(find_list!=null){
				if(findAdapter==null){
					findAdapter = new FindAdapter(getActivity(), findBeans);
					find_list.setAdapter(findAdapter);
				}else{
					findAdapter.notifyDataSetChanged();
				}	
			}
		}
	}
	
	public static void toLoadNow(FindBean findBean){
		if(findBeans==null){
			findBeans = new ArrayList<FindBean>();
			findBeans.add(findBean);
		}else{
			// New posts go first; the adapter, when one exists, is given the list again and
			// redraws.
			findBeans.add(0, findBean);
		}
		if(findAdapter!=null){
			findAdapter.setList(findBeans);
			findAdapter.notifyDataSetChanged();
		}		
	}
	
	/**加载图片咨询*/
	private void loadData(boolean isShowDialog) {
		isState = 0;
		pageing = 1;
		requestNet(pageing, size, isShowDialog);
	}
	
	private void requestNet(int page, int size, boolean isShowDialog) {
		@SuppressWarnings("rawtypes")
		Map<String, String> paramsMap = new HashMap();
		paramsMap.put("page", ""+page);
		paramsMap.put("pagesize", ""+size);
		new NetPostTask<FindBean>(paramsMap, "found-foundList",getActivity(), this,isShowDialog);
	}
	
	@Override
	public void success(JSONObject result, MyProgressDialog mDialog) {
		// Both indicators are stopped, whichever one started the request, and this happens before
		// parsing, so a bad reply still leaves the list idle.
		find_list.stopLoadMore();
		find_list.stopRefresh();
		if (isState == 0) {
			findBeans = new JsonAnalyze(result).getPersons(FindBean.class);
		} else {
			List<FindBean> find = new JsonAnalyze(result).getPersons(FindBean.class);
			findBeans.addAll(find);
		}
		if(findBeans!=null){
			if(findAdapter!=null){
				findAdapter.setList(findBeans);
			}	
		}
		
		super.success(result, mDialog);
		if (findAdapter != null) {
			findAdapter.notifyDataSetChanged();
		} else {
			findAdapter = new FindAdapter(getActivity(), findBeans);
			find_list.setAdapter(findAdapter);
		}
	}
	
	@Override
	public void error(String values, MyProgressDialog mDialog) {
		find_list.stopLoadMore();
		find_list.stopRefresh();
		if (isState == 1) pageing--; // the failed page is asked for again
		super.error(values, mDialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_fragment, null);
		findViews();
		return view;
	}
	
	private void findViews() {
		find_list = (XListView) view.findViewById(R.id.find_list);
		find_list.setIsVis(isVisBottom);
		find_list.setXListViewListener(this);
		find_list.setPullLoadEnable(true);
		find_list.setPullRefreshEnable(true);
		// The static adapter belongs to an earlier view (an earlier main screen): give this one its own.
		findAdapter = null;
		if (findBeans != null) {
			findAdapter = new FindAdapter(getActivity(), findBeans);
			find_list.setAdapter(findAdapter);
		}
	}


	@Override
	public void onRefresh() {
		loadData(false);
	}
	

	@Override
	public void onLoadMore() {
		// Advanced before the request; for example, from page 1 this asks for page 2, and if that
		// fails, error sets it back to 1 so the next load-more asks for page 2 again.
		pageing++;
		isState = 1;
		requestNet(pageing, size,false);
	}
	
}
