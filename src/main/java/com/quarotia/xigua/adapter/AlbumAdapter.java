/*
 * Shows each photo of a list as a square, center-cropped cell whose side is a third of the screen
 * width minus 20dp, and loads each image through ImageLoad at that size; positions are the list's
 * indices.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.PhotoBean;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;

import java.util.List;

/**
 * 相册: the work's photos as square cells, three to a row (layout album: 5dp padding and spacing).
 */
public class AlbumAdapter extends BaseAdapter {
	private Activity activity;
	private List<PhotoBean> photos;

	public AlbumAdapter(Activity activity, List<PhotoBean> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The 20dp is two 5dp paddings plus two 5dp gaps between three columns; on a 1080px screen
		// at density 3 that is (1080 - 60) / 3 = 340px.
		int side = (XppApplication.getWh(activity)[0] - DensityUtil.dip2px(activity, 20)) / 3;
		ImageView image = (ImageView) convertView;
		// A recycled view already carries the scale type and size, so only a new ImageView needs
		// them.
		if (image == null) {
			image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(side, side));
		}
		ImageLoad.getImageLoader().toloadimage(image, photos.get(position).getPic(), new int[] { side, side }, false, 0);
		return image;
	}
}
