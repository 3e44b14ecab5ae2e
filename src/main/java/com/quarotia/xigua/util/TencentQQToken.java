/*
 * Holds the openid, access token and expiry of a QQ login as strings, with setters but no getters.
 */
package com.quarotia.xigua.util;

/**
 * QQ登录返回的 token
 */
public class TencentQQToken {
	private String openid;
	private String access_token;
	private String expires_in;

	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
