/*
 * Carries a third-party sign-in's identity and profile fields plus device info; the type is fixed
 * by the constructor, and the two device fields have getters only, so they keep their initial
 * values.
 */
package com.quarotia.xigua.bean;

import android.os.Build;

import java.io.Serializable;

/**
 * 第三方登录信息bean
 */
public class Other_Login_Bean implements Serializable {
	private String type;
	private String uuid;
	private String username;
	private String avatar;
	private String city;
	private String gender;
	private String province;
	/** 与手机登录一样上报的设备信息 */
	private String device_type = "1";
	/**
	 * Build.MODEL is read when each bean is created and gives the device's model name.
	 */
	private String device = Build.MODEL;

	/**
	 * There is no no-argument constructor, so code creating these must supply the type.
	 */
	public Other_Login_Bean(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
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
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getDevice_type() {
		return device_type;
	}
	public String getDevice() {
		return device;
	}
}
