/*
 * Holds a service package's summary as five strings, price included, so any arithmetic needs
 * parsing first; it is Serializable and is the base of Copy_ComboJosn, which adds the details.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 套餐 in the service list
 */
public class ComboJson implements Serializable {

	private String id;
	private String cover;
	private String theme;
	private String style;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
