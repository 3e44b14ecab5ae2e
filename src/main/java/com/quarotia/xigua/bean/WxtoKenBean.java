/*
 * Carries WeChat's token and user-info replies; having getters only, its fields can be filled only
 * by code that writes them directly, such as reflective JSON mapping.
 */
package com.quarotia.xigua.bean;

/**
 * 微信 access_token 与用户信息接口的返回
 */
public class WxtoKenBean {
	private String access_token;
	private String openid;
	private String nickname;
	private String sex;
	private String city;
	private String headimgurl;

	public String getAccess_token() {
		return access_token;
	}
	public String getOpenid() {
		return openid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getSex() {
		return sex;
	}
	public String getCity() {
		return city;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
}
