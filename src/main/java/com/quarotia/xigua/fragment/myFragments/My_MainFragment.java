/*
 * Shows a user's profile as a list: a header view built from the shared MyFragment.userBean sits
 * above entries fetched three at a time from the user-index endpoint. findViews wires the views
 * and sends the first request, the scroll listener asks for the next page as the end of the list
 * comes into view, and success and error take each answer. isLoadNexting keeps one request in
 * flight at a time, isLastPage stops paging once a page comes back empty, and isNow decides
 * whether an answer replaces or extends findList.
 */
package com.quarotia.xigua.fragment.myFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.FindAdapter;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.FindBean;
import com.quarotia.xigua.bean.MyMainMesBean;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.MyProgressDialog;
import com.quarotia.xigua.view.My_Main_tbar;
import com.quarotia.xigua.view.xlistView.XListViewFooter;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**探索
 * @Package com.quarotia.xigua.fragment.myFragments
 * @Description My_MainFragment个人中心
 */
public class My_MainFragment extends BaseFragment {
    private View view;

    private ListView my_mian_list;
    private XListViewFooter mFooterView;
    private List<FindBean> findList;
    private FindAdapter findAdapter;
    /**
     * Starts at 0 so the first answer replaces the list; it is set to 1 on the first page turn and
     * never set back here, so all later answers append.
     */
    private int isNow = 0;
    /**
     * Set by requestNet and cleared by success and error, so scrolling while a request is out
     * sends no second one.
     */
    private boolean isLoadNexting = false;
    private boolean isLastPage = false;//空页之后不再翻页
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_main_list, null);
        findViews();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && findList != null) {
            if (findList.size() == 0) {
            }
        }
    }

    private void findViews() {
        my_mian_list = (ListView) view.findViewById(R.id.my_mian_list);
        my_main_tbar = new My_Main_tbar(getActivity(), MyFragment.userBean);
        findList = new ArrayList<FindBean>();
        // The adapter gets the header view and this list; success passes the current list back
        // through setList because the first answer swaps in a new list object.
        findAdapter = new FindAdapter(getActivity(), findList, my_main_tbar.getView());
        my_mian_list.setAdapter(findAdapter);
        mFooterView = new XListViewFooter(getActivity());
        my_mian_list.addFooterView(mFooterView);
        // The footer shows loading until the first answer, when success or error hides it; later
        // page requests do not show it again.
        mFooterView.loading();
        isNow = 0;
        requestNet(page);
        my_mian_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
                int last_item_position = firstVisibleItem + visibleItemCount - 1;

                // Fires only when the last visible position equals totalItemCount - 2; with 8 rows
                // counted, it fires when position 6 is the last one visible.
                if (!isLoadNexting && !isLastPage && last_item_position == totalItemCount - 2) {
                    page++;
                    isNow = 1;
                    requestNet(page);
                }
            }
        });
    }

    private void requestNet(int page) {
        isLoadNexting = true;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page", "" + page);
        paramsMap.put("uid", "" + MyFragment.userBean.getUid());
        paramsMap.put("pagesize", "3");
        new NetPostTask<My_MainFragment>(paramsMap, ConnectUrl.USER_USERINDEX, getActivity(), this, false);
    }

    public My_Main_tbar my_main_tbar;

    @Override
    public void success(JSONObject result, MyProgressDialog mDialog) {
        mFooterView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
        isLoadNexting = false;
        MyMainMesBean myMainMesBean = new JsonAnalyze(result).getPerson(MyMainMesBean.class);
        isLastPage = myMainMesBean.getFounds() == null || myMainMesBean.getFounds().size() == 0;
        if (isResumed()) // an answer for a screen behind another profile leaves that profile's user
            MyFragment.userBean = myMainMesBean.getUserInfo();
        // The header is refreshed from every answer, even one that carries no entries.
        my_main_tbar.userBean = myMainMesBean.getUserInfo();
        my_main_tbar.initView();
        if (myMainMesBean.getFounds() != null) {
            // Example: page 1 brings 3 entries and replaces the list, page 2 adds 3 to make 6, and
            // an empty page 3 leaves 6 and has already set isLastPage.
            if (isNow == 0) {
                findList = myMainMesBean.getFounds();
            } else {
                findList.addAll(myMainMesBean.getFounds());
            }
            findAdapter.setList(findList);
            findAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void error(String values, MyProgressDialog mDialog) {
        mFooterView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
        isLoadNexting = false;
        if (isNow == 1) page--; // the failed page is asked for again
    }
}
