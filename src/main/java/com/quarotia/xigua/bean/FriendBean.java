/*
 * Holds one row of a friend or follow list as five strings with getters and setters;
 * MyAttentionFragment parses these and shows them through MyContactsAdapter.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 好友/关注: relate "4" is mutual
 */
public class FriendBean implements Serializable {

	private String uid;
	private String username;
	private String avatar;
	private String mood;
	/**
	 * Kept as text, so checks for the mutual value compare strings, not numbers.
	 */
	private String relate;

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

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getRelate() {
		return relate;
	}

	public void setRelate(String relate) {
		this.relate = relate;
	}
}
