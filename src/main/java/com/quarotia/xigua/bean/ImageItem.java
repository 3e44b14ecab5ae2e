/*
 * One image's id, thumbnail and source paths and selection flag; the fixed serialVersionUID pins
 * its serialized form.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 图片bean
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;		//ID
	public String thumbnailPath;//缩略图路径
	public String sourcePath;	//真实图片路径
	public boolean isSelected = false;	//是否选中
}
