/*
 * Empties the app's internal and external cache folders, the image loader's cache folder and
 * caches, and any extra folders passed in; passing no paths cleans just the fixed ones.
 */
package com.quarotia.xigua.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 清除缓存：缓存目录、图片缓存和给出的目录；保存的用户和地区数据库不动
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFilesByDirectory(context.getCacheDir());
		deleteFilesByDirectory(context.getExternalCacheDir());
		// XppApplication.initImageLoader 的图片缓存目录
		deleteFilesByDirectory(StorageUtils.getOwnCacheDirectory(context, ".lovexpp/Cache"));
		// The loader's clear calls need a configured loader, so they run only once it is
		// initialised.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		for (String path : filepath) {
			deleteFilesByDirectory(new File(path));
		}
	}

	/** 删除目录下的所有内容，目录本身保留 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		for (File item : directory.listFiles()) {
			// Children are emptied first because File.delete fails on a non-empty directory; a
			// plain file passed in directly is left alone by the isDirectory check.
			deleteFilesByDirectory(item);
			item.delete();
		}
	}
}
