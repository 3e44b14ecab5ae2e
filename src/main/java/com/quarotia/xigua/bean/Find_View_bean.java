/*
 * Holds a viewer of a discovery post; only the username can be read or set.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 看过发现的用户
 */
public class Find_View_bean implements Serializable {
	private String uid;
	private String username;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
