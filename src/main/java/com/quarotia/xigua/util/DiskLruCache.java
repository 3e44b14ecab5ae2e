/*
 * Disk cache for universal-image-loader that adds nothing to UnlimitedDiskCache, so stored files
 * are never removed to save space.
 */
package com.quarotia.xigua.util;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * 图片的磁盘缓存（交给 universal-image-loader）
 */
public class DiskLruCache extends UnlimitedDiskCache {
	public DiskLruCache(File cacheDir) {
		super(cacheDir);
	}
}
