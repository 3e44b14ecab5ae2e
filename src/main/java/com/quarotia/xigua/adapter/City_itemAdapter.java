/*
 * Shows a list of CityBean entries in a ListView, one row per city, with each row's text set from
 * the city's region name. getView inflates city_item only when no recycled row is given. It keeps
 * the found views in a ViewHolder stored as the row's tag, so recycled rows skip the view lookups.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.bean.CityBean;

import java.util.List;

public class City_itemAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;
	private List<CityBean> cityList;

	public City_itemAdapter(Activity activity, List<CityBean> cityList) {
		this.activity = activity;
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public CityBean getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.city_item, null);
			holder = new ViewHolder();
			holder.city_item = (RelativeLayout) convertView
					.findViewById(R.id.city_item);
			holder.city_item_text = (TextView) convertView
					.findViewById(R.id.city_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This runs for new and recycled rows alike, so a reused row always gets the text of the
		// city now at this position.
		holder.city_item_text.setText(cityList.get(position).getRegion_name());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	class ViewHolder {

		RelativeLayout city_item;
		TextView city_item_text;
	}
}
