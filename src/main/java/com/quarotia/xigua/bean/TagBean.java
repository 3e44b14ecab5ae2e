package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 图片标签: text and its place on the picture (x, y as fractions of the width).
 */
public class TagBean implements Serializable {
	private String description;
	private String x;
	private String y;
	private String direction;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
