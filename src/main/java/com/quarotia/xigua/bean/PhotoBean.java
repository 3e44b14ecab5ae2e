package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 作品里的一张照片: pic is the image name on the image host, img_attr its size
 */
public class PhotoBean implements Serializable {

	private String pic;
	private ImageBean img_attr;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ImageBean getImg_attr() {
		return img_attr;
	}

	public void setImg_attr(ImageBean img_attr) {
		this.img_attr = img_attr;
	}
}
