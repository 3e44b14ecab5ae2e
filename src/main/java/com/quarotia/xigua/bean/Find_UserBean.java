/*
 * Describes another user for the discovery, profile and package screens, all fields strings;
 * setUserBean lets the signed-in user be shown through the same type by copying fields from a
 * UserBean.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 发现、主页和套餐中的用户bean
 */
public class Find_UserBean implements Serializable {
	private String uid;
	private String username;
	private String avatar;
	private String mobile;
	/**
	 * relate is the only field setUserBean leaves untouched, so it keeps whatever value it had
	 * before the copy.
	 */
	private String relate;
	private String type;
	private String gender;
	private String intro;
	private String address;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRelate() {
		return relate;
	}
	public void setRelate(String relate) {
		this.relate = relate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	/** 用登录用户的资料填充 */
	public void setUserBean(UserBean user) {
		// Every copied field is overwritten, with null too when the UserBean lacks that value;
		// user itself must not be null.
		uid = user.getUser_id();
		username = user.getUser_name();
		avatar = user.getAvatar();
		mobile = user.getMobile();
		type = user.getType();
		gender = user.getGender();
		intro = user.getIntro();
		address = user.getAddress();
	}
}
