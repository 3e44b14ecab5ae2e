/*
 * Holds one comment's author name, avatar and text as strings, exposed through getters only.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;

/**
 * 发现的评论
 */
public class CommentJson implements Serializable {
	private String uid;
	private String username;
	private String avatar;
	private String content;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}
}
