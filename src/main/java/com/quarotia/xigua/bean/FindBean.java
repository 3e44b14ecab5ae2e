/*
 * Carries one discovery post: its picture, intro, ids, praise and view counts and add time, plus
 * nested tags, viewers, author, comments and image attributes. It is Serializable, so every nested
 * bean held in a filled instance must be serializable too for the whole object to serialize.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;
import java.util.List;

/**图片发现bean
 */
public class FindBean implements Serializable{
	/**
	 * The lists stay null until they are set, and the getters return the stored reference itself,
	 * so changes made through it alter this bean.
	 */
	private List<TagBean> tags;
	private List<Find_View_bean> view_user;
	private Find_UserBean user;
	private List<CommentJson> comment;
	private ImageBean img_attr;
	private String pic;
	private String fid;
	private String uid;
	/**
	 * Counts and the add time are held as strings; nothing here parses them.
	 */
	private String parise_num;
	private String view_num;
	private String addtime;
	private boolean islocality=false;
	
	private String intro;
	
	public void setPic(String pic){
		this.pic=pic;
	}
	public String getPic(){
		return pic;
	}
	
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getParise_num() {
		return parise_num;
	}
	public void setParise_num(String parise_num) {
		this.parise_num = parise_num;
	}
	public String getView_num() {
		return view_num;
	}
	public void setView_num(String view_num) {
		this.view_num = view_num;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public Find_UserBean getUser() {
		return user;
	}
	public void setUser(Find_UserBean user) {
		this.user = user;
	}
	public List<TagBean> getTags() {
		return tags;
	}
	public void setTags(List<TagBean> tags) {
		this.tags = tags;
	}
	public List<Find_View_bean> getView_user() {
		return view_user;
	}
	public void setView_user(List<Find_View_bean> view_user) {
		this.view_user = view_user;
	}
	public List<CommentJson> getComment() {
		return comment;
	}
	public void setComment(List<CommentJson> comment) {
		this.comment = comment;
	}
	public ImageBean getImg_attr() {
		return img_attr;
	}
	public void setImg_attr(ImageBean img_attr) {
		this.img_attr = img_attr;
	}
	public boolean islocality() {
		return islocality;
	}
	public void setIslocality(boolean islocality) {
		this.islocality = islocality;
	}
	
}
