/*
 * Shows the current user's packages in a grid, fetched once from the my-cost endpoint when the
 * view is created. requestNet leaves only the progress bar showing. success hides it, shows either
 * the grid or the empty view, and binds a new adapter to the parsed list.
 */
package com.quarotia.xigua.fragment.myFragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.My_ServiceAdapter;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.ComboJson;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description My_ServiceFragment
 */

public class My_ServiceFragment extends BaseFragment {

    private View view;

    private GridView my_service_view;
    private ProgressBar my_service_progressBar;
    private View no_have_service;
    private List<ComboJson> comList;
    private My_ServiceAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (comList != null) {
            if (comList.size() == 0) {
            }
        }
    }

    /**
     * Reads the uid from the shared MyFragment.userBean, so that must be set before this view is
     * created.
     */
    private void requestNet() {
        my_service_progressBar.setVisibility(View.VISIBLE);
        my_service_view.setVisibility(View.GONE);
        no_have_service.setVisibility(View.GONE);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", "" + MyFragment.userBean.getUid());
        new NetPostTask<My_ServiceFragment>(paramsMap, ConnectUrl.MY_COMBO, getActivity(), this, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_service, null);
        findViews();
        return view;
    }

    private void findViews() {
        my_service_view = (GridView) view.findViewById(R.id.my_service_view);
        my_service_progressBar = (ProgressBar) view.findViewById(R.id.my_service_progressBar);
        // A color drawable of 0 is fully transparent, so tapped cells show no highlight.
        my_service_view.setSelector(new ColorDrawable(0));
        no_have_service = view.findViewById(R.id.no_have_service);
        requestNet();
    }

    @Override
    public void success(JSONObject result, MyProgressDialog mDialog) {
        my_service_progressBar.setVisibility(View.GONE);
        comList = new JsonAnalyze(result).getPersons(ComboJson.class);
        // comList is replaced by each answer, not merged; a null or empty result takes the
        // empty-view branch.
        if (comList != null && comList.size() != 0) {
            my_service_view.setVisibility(View.VISIBLE);
        } else {
            no_have_service.setVisibility(View.VISIBLE);
            my_service_view.setVisibility(View.GONE);
        }
        // A new adapter is built for every answer and gets the parsed list even when it is null or
        // empty.
        adapter = new My_ServiceAdapter(getActivity(), comList);
        my_service_view.setAdapter(adapter);

    }

}
