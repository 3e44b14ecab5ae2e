/*
 * Second step of the region picker. It reads the parent "region" CityBean, lists that region's
 * children from GetCityList, and returns both picks as the "citys" result. Tapping any row ends
 * the activity with RESULT_OK.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.City_itemAdapter;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.bean.CityBean;
import com.quarotia.xigua.fragment.Load_barFragment;
import com.quarotia.xigua.util.GetCityList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City_MarketActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private CityBean region;
	private List<CityBean> cityList;
	private View tbarView;
	private ListView city_list;
	private City_itemAdapter city_itemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		initFragment();
		// region must be read before findViews, because findViews looks up the child list by
		// region.getRegion_id().
		region = (CityBean) getIntent().getSerializableExtra("region");
		findViews();
	}

	private void findViews() {
		city_list = (ListView) findViewById(R.id.city_list);
		cityList = GetCityList.getCityList(region.getRegion_id());
		city_itemAdapter = new City_itemAdapter(this, cityList);
		city_list.setAdapter(city_itemAdapter);
		city_list.setOnItemClickListener(this);
	}

	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "选择地区");
		bundle.putString("isLoad", "go_last");
		Load_barFragment tbar = new Load_barFragment();
		tbar.setArguments(bundle);
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction(); 
		ft.add(R.id.city_tbar, tbar);
		ft.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityBean cityBean = city_itemAdapter.getItem(position);
		// The result always holds exactly two entries in order, the parent region first and the
		// tapped child second. For example, picking a province and then a city gives [province,
		// city].
		List<CityBean> cityBeans = new ArrayList<CityBean>();
		cityBeans.add(region);
		cityBeans.add(cityBean);
		// The result is added to the launching intent, so any extras passed in also go back to the
		// caller.
		getIntent().putExtra("citys", (Serializable) cityBeans);
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
