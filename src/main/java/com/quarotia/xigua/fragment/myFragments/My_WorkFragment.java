/*
 * Shows the current user's works as a paged list, three per page, fetched from the user-albums
 * endpoint. findViews sets up the list, its loading footer and the scroll listener, then asks for
 * page 1; later pages are asked for as the end of the list nears. The first load hides the list
 * behind a progress bar and may end on the empty view, while page turns show the footer instead.
 * isLoadNexting allows one request at a time, and isLastPage stops paging after an empty page.
 */
package com.quarotia.xigua.fragment.myFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.My_WorkAdapter;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.WorkBean;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.LoadView;
import com.quarotia.xigua.view.MyProgressDialog;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description My_WorkFragment作品
 */

public class My_WorkFragment extends BaseFragment {

    private View view;
    private ListView my_work_list;
    private ProgressBar my_work_progressBar;
    private View no_have_work;
    private LoadView loadView;
    private int page = 1;
    private boolean isLoadNexting;
    private boolean isLastPage;//空页之后不再翻页
    private int isNow = 0;//0初始加载1翻页加载
    /**
     * Starts as an empty list for the adapter; initData replaces it with the first page's list.
     */
    private List<WorkBean> workList = new ArrayList<WorkBean>();
    private My_WorkAdapter workAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_work, null);
        findViews();
        return view;
    }

    private void findViews() {
        my_work_list = (ListView) view.findViewById(R.id.my_work_list);
        my_work_progressBar = (ProgressBar) view.findViewById(R.id.my_work_progressBar);
        no_have_work = view.findViewById(R.id.no_have_work);
        loadView = new LoadView(getActivity());
        my_work_list.addFooterView(loadView.getView());
        workAdapter = new My_WorkAdapter(getActivity(), workList);
        my_work_list.setAdapter(workAdapter);
        isNow = 0;
        my_work_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
                int last_item_position = firstVisibleItem + visibleItemCount - 1;

                // With only the footer in the list, totalItemCount is 1, and a pass with nothing
                // visible gives a last position of 0 + 0 - 1 = -1, which equals 1 - 2; this check
                // keeps an empty list from turning the page.
                if (!isLoadNexting && !isLastPage && totalItemCount != 1) {
                    if (last_item_position == totalItemCount - 2) {
                        page++;
                        isNow = 1;
                        requestNet(page);
                    }
                }
            }
        });
        // The first request goes out after the listener is attached, and requestNet then sets
        // isLoadNexting, so scroll events before the answer send no second request.
        page = 1;
        requestNet(page);
    }

    private void requestNet(int page) {
        isLoadNexting = true;
        if (isNow == 0) {
            my_work_progressBar.setVisibility(View.VISIBLE);
            my_work_list.setVisibility(View.GONE);
        }
        no_have_work.setVisibility(View.GONE);
        // Pages after the first show the loading footer, and success hides it again for the same
        // page numbers.
        if (page != 1) {
            loadView.VisView();
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", MyFragment.userBean.getUid());
        paramsMap.put("page", page + "");
        paramsMap.put("pagesize", 3 + "");
        new NetPostTask<My_WorkFragment>(paramsMap, ConnectUrl.USER_USERALBUMS, getActivity(), this, false);
    }

    @Override
    public void success(JSONObject result, MyProgressDialog mDialog) {
        my_work_progressBar.setVisibility(View.GONE);
        my_work_list.setVisibility(View.VISIBLE);
        isLoadNexting = false;
        if (page != 1) {
            loadView.GoneView();
        }

        List<WorkBean> work = new JsonAnalyze(result).getPersons(WorkBean.class);
        isLastPage = work == null || work.size() == 0;
        initData(work);
    }

    @Override
    public void error(String values, MyProgressDialog mDialog) {
        isLoadNexting = false;
        if (isNow == 1) page--; // the failed page is asked for again
        super.error(values, mDialog);
    }


    private void initData(List<WorkBean> work) {
        // On the first load the new list replaces workList. An empty or null page shows the empty
        // view and returns before setList, so the adapter keeps its earlier list.
        if (isNow == 0) {
            workList = work;
            if (workList == null || workList.size() == 0) {
                no_have_work.setVisibility(View.VISIBLE);
                my_work_list.setVisibility(View.GONE);
                return;
            } else {
                my_work_list.setVisibility(View.VISIBLE);
            }

        } else if (work != null) {
            workList.addAll(work);
        }
        workAdapter.setList(workList);
        workAdapter.notifyDataSetChanged();
    }

}
