/*
 * LRU memory cache for universal-image-loader, bounded by maxSize as LruMemoryCache measures it.
 */
package com.quarotia.xigua.util;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * 图片的内存缓存
 */
public class ImageMemoryCache extends LruMemoryCache {
	public ImageMemoryCache(int maxSize) {
		super(maxSize);
	}
}
