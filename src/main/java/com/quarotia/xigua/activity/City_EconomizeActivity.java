/*
 * First step of a two-level region picker. It lists the regions from GetCityList for id "1" and
 * opens City_MarketActivity for the tapped region. It then hands that screen's "citys" list back
 * to its own caller and finishes, so the caller gets a single result for both steps.
 */
package com.quarotia.xigua.activity;

import android.content.Intent;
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
import java.util.List;

public class City_EconomizeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<CityBean> cityList;
	private View tbarView;
	private ListView city_list;
	private City_itemAdapter city_itemAdapter;
	/**
	 * Request code used to match the City_MarketActivity result in onActivityResult.
	 */
	public static final int toMarket = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		findViews();
		initFragment();
	}

	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "选择地区");
		bundle.putString("isLoad", "go_last");
		Load_barFragment tbar = new Load_barFragment();
		tbar.setArguments(bundle);
		// fm is not declared here, so it is a field of BaseActivity, and this call assigns it.
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction(); 
		ft.add(R.id.city_tbar, tbar);
		ft.commit();
	}

	private void findViews() {
		city_list = (ListView) findViewById(R.id.city_list);
		cityList = GetCityList.getCityList("1");
		city_itemAdapter = new City_itemAdapter(this, cityList);
		city_list.setAdapter(city_itemAdapter);
		city_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityBean cityBean = city_itemAdapter.getItem(position);
		Intent intent = new Intent(this, City_MarketActivity.class);
		intent.putExtra("region", cityBean);
		startActivityForResult(intent, toMarket);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so this screen stays open and the user can
		// choose another region.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case toMarket: 
					// Under RESULT_OK, City_MarketActivity always puts "citys" on the intent it
					// returns, so data carries the two-item list.
					List<CityBean> cityBeans = (List<CityBean>) data.getSerializableExtra("citys");
					// The activity's own launching intent becomes the result, so the caller gets
					// back its original extras plus "citys".
					getIntent().putExtra("citys", (Serializable) cityBeans);
					setResult(RESULT_OK, getIntent());
					finish();
				break;
			default:
				break;
			}
		}
	}
}
