/*
 * Holds the signed-in user's profile as strings plus a third_party flag; DensityUtil writes it
 * with Java serialization, stores it Base64-encoded in preferences and reads it back in getUser.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 登录用户bean：服务器返回并保存在本地的当前用户
 */
public class UserBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so adding, removing or retyping a field changes the
	 * computed one, and getUser then cannot read an older saved copy and returns null as if signed
	 * out.
	 */
	private String user_id;
	private String user_name;
	private String mobile;
	private String passwork;
	private String avatar;
	private String type;
	private String gender;
	private String intro;
	private String address;
	private boolean third_party;
	/**
	 * After v2-regOrSetpwd, send_bindMobile reads "1" here as an existing account whose password
	 * was changed.
	 */
	private String userExists;
	/** 修改资料时身份是否改变 */
	public boolean isChangeType;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPasswork() {
		return passwork;
	}
	public void setPasswork(String passwork) {
		this.passwork = passwork;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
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
	public boolean isThird_party() {
		return third_party;
	}
	public void setThird_party(boolean third_party) {
		this.third_party = third_party;
	}
	public String getUserExists() {
		return userExists;
	}
	public void setUserExists(String userExists) {
		this.userExists = userExists;
	}
}
