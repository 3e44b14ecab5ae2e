/*
 * Groups images by folder: a name, an ImageItem list, a count starting at 0 and a selected flag,
 * all public and set directly.
 */
package com.quarotia.xigua.bean;

import java.util.List;

/**
 * 文件夹bean
 */
public class ImageBucket {
	  public int count = 0;                                 // 包含的图片数量
	  public String bucketName;                             //文件夹名称
	  public List<ImageItem> imageList;                     //存储当前文件夹所有图片ImageItem的list集合
	  public boolean selected = false;                      // 是否选中
}
