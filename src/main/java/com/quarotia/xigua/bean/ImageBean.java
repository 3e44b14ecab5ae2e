package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 图片尺寸, in pixels, as the server sends them (strings).
 */
public class ImageBean implements Serializable {
	private String width;
	private String height;

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
