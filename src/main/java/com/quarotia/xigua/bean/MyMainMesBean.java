/*
 * Pairs a user record with a list of FindBean posts; both fields stay null until their setters
 * run.
 */
package com.quarotia.xigua.bean;

import java.util.List;

/**
 * 我的界面消息
 */
public class MyMainMesBean {

	private Find_UserBean userInfo;
	private List<FindBean> founds;

	public Find_UserBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Find_UserBean userInfo) {
		this.userInfo = userInfo;
	}

	public List<FindBean> getFounds() {
		return founds;
	}

	public void setFounds(List<FindBean> founds) {
		this.founds = founds;
	}

}
