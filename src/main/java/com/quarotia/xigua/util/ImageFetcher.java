package com.quarotia.xigua.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quarotia.xigua.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机中的图片 from the MediaStore.
 */
public class ImageFetcher {
	private static ImageFetcher instance;
	private Context context;

	private ImageFetcher(Context context) {
		this.context = context;
	}

	public static ImageFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new ImageFetcher(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The device's images as they are now; refresh is accepted from the callers but every call
	 * reads the MediaStore afresh. The picture itself stands in for its thumbnail.
	 */
	public List<ImageItem> getImagesBucketList(boolean refresh) {
		List<ImageItem> list = new ArrayList<ImageItem>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			item.sourcePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			item.thumbnailPath = item.sourcePath;
			list.add(item);
		}
		cursor.close();
		return list;
	}
}
