/*
 * Each get builds a new instance that only makes sure the ACache folder under the cache directory
 * exists.
 */
package com.quarotia.xigua.util;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录下的缓存工具
 */
public class ACache {
	private ACache(File cacheDir) {
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}
}
