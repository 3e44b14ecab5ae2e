/*
 * Shows a package's cost details. onCreateView posts cid to "v2-costInfo". success parses the
 * reply into a PackageBean, adds a header built from it above the list, fills the list with the
 * cost intro and then calls load_later.
 */
package com.quarotia.xigua.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.PackageAdapter;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.bean.PackageBean;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.public_interface.Load_later;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.MyProgressDialog;
import com.quarotia.xigua.view.Package_Tbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Package_detailsFragment extends BaseFragment {
	/**
	 * Static, so each getInstance call overwrites them for every instance; an instance uses
	 * whichever cid and callback were set last.
	 */
	private static String cid;
	private static Load_later load_later;
	private View view;
	private ListView package_list;
	private Package_Tbar package_tbar;
	private PackageAdapter packageAdapter;
	
	/**
	 * Public, so other code can read it once success has run; it stays null until then.
	 */
	public PackageBean packageBean;

	public static Package_detailsFragment getInstance(String cid,Load_later load_later) {
		Package_detailsFragment package_detailsFragment = new Package_detailsFragment();
		Package_detailsFragment.cid = cid;
		Package_detailsFragment.load_later = load_later;
		return package_detailsFragment;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.package_details, null);
		findViews();
		resultNet();
		return view;
	}

	private void resultNet() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cid", cid);
		new NetPostTask<Package_detailsFragment>(paramsMap, "v2-costInfo",
				getActivity(), this,true);
	}

	@Override
	public void success(JSONObject result, MyProgressDialog mDialog) {
		packageBean = new JsonAnalyze(result)
				.getPerson(PackageBean.class);
		package_tbar = new Package_Tbar(getActivity(),packageBean);
		// The header is added before setAdapter, the order that older ListView versions require.
		package_list.addHeaderView(package_tbar.getView());
		packageAdapter = new PackageAdapter(getActivity(), packageBean.getCost().getIntro());
		package_list.setAdapter(packageAdapter);
		// Tells the caller that packageBean is ready, after the header and the list have been
		// filled.
		load_later.later();
		super.success(result, mDialog);
	}

	private void findViews() {
		package_list = (ListView) view.findViewById(R.id.package_list);

	}

}
