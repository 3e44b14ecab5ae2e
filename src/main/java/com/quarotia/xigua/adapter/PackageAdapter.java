/*
 * Binds a list of Package_InfoBean entries to rows that each show the entry's title and content
 * text.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.bean.Package_InfoBean;

import java.util.List;

public class PackageAdapter extends BaseAdapter {
	private Activity activity;
	private List<Package_InfoBean> intro;
	
	public PackageAdapter(Activity activity, List<Package_InfoBean> intro) {
		super();
		this.activity = activity;
		this.intro = intro;
	}

	@Override
	public int getCount() {	
		return intro.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {	
		return 0;
	}

	@Override
	public View getView(int i, View convertview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates package_item only when no row is recycled, caching both TextViews in a holder
		// stored as the row's tag.
		if (convertview == null) {
			convertview = View.inflate(activity, R.layout.package_item, null);
			viewHolder = new ViewHolder();
			viewHolder.package_item_title = (TextView) convertview.findViewById(R.id.package_item_title);
			viewHolder.package_item_Info = (TextView) convertview.findViewById(R.id.package_item_Info);
			convertview.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertview.getTag();
		}	
		// Both texts are set on every bind, so a recycled row never keeps an earlier entry's title
		// or content.
		viewHolder.package_item_title.setText(intro.get(i).getTitle());
		viewHolder.package_item_Info.setText(intro.get(i).getContent());
		return convertview;
	}
	
	class ViewHolder {
		TextView package_item_title,package_item_Info;
	}

}
