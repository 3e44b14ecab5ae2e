/*
 * Holds one work: id, title and style as strings and its photos as a list of PhotoBean, the
 * element type AlbumAdapter shows; the list is null until set.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作品: a work (album) with its photos
 */
public class WorkBean implements Serializable {

	private String id;
	private String title;
	private String style;
	private List<PhotoBean> photo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public List<PhotoBean> getPhoto() {
		return photo;
	}

	public void setPhoto(List<PhotoBean> photo) {
		this.photo = photo;
	}
}
