/*
 * Pairs a user with a Copy_ComboJosn cost record; because it is Serializable, both field types
 * must be serializable for a filled instance to serialize.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 个人套餐bean
 */
public class PackageBean implements Serializable {

	private Find_UserBean user;
	private Copy_ComboJosn cost;

	public Find_UserBean getUser() {
		return user;
	}

	public void setUser(Find_UserBean user) {
		this.user = user;
	}

	public Copy_ComboJosn getCost() {
		return cost;
	}

	public void setCost(Copy_ComboJosn cost) {
		this.cost = cost;
	}
}
