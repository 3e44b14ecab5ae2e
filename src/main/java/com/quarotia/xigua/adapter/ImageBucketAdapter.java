/*
 * Fills a grid from a list of ImageItem: a recycled cell is reused or image_bucket_item is
 * inflated, and the item's thumbnailPath is shown in the cell's ImageView; ids are the positions.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.bean.ImageItem;
import com.quarotia.xigua.util.ImageLoad;

import java.util.List;

/**
 * 图库的图片网格, one picture a cell.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity activity;
	private List<ImageItem> dataList;

	public ImageBucketAdapter(Activity activity, List<ImageItem> dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no cell to reuse; otherwise the old cell is simply
		// rebound to the new position.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.image_bucket_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image_bucket_image);
		ImageLoad.getImageLoader().displayFileImage(image, dataList.get(position).thumbnailPath);
		return convertView;
	}
}
