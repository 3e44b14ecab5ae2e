/*
 * Holds one titled paragraph of a package's details as two strings, Serializable so it can travel
 * inside Copy_ComboJosn.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 套餐详情的一项: title and content
 */
public class Package_InfoBean implements Serializable {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
