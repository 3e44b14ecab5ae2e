/*
 * Extends the package summary with the photo_num, cloths_num, free_copy, place_num and take_times
 * strings, a list of titled detail items and an offer object, each with a getter and setter.
 */
package com.quarotia.xigua.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐详情 (PackageBean.cost): the service list's 套餐 with its details
 */
public class Copy_ComboJosn extends ComboJson {

	private String photo_num;
	private String cloths_num;
	private String free_copy;
	private String place_num;
	private String take_times;
	/**
	 * Null until set, so callers check it before iterating; each element is one title and content
	 * pair.
	 */
	private List<Package_InfoBean> intro;
	/**
	 * Serializing a Copy_ComboJosn also writes this nested object and every Package_InfoBean in
	 * intro, which is why both of those types implement Serializable.
	 */
	private ActivityBean activity;

	public String getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(String photo_num) {
		this.photo_num = photo_num;
	}

	public String getCloths_num() {
		return cloths_num;
	}

	public void setCloths_num(String cloths_num) {
		this.cloths_num = cloths_num;
	}

	public String getFree_copy() {
		return free_copy;
	}

	public void setFree_copy(String free_copy) {
		this.free_copy = free_copy;
	}

	public String getPlace_num() {
		return place_num;
	}

	public void setPlace_num(String place_num) {
		this.place_num = place_num;
	}

	public String getTake_times() {
		return take_times;
	}

	public void setTake_times(String take_times) {
		this.take_times = take_times;
	}

	public List<Package_InfoBean> getIntro() {
		return intro;
	}

	public void setIntro(List<Package_InfoBean> intro) {
		this.intro = intro;
	}

	public ActivityBean getActivity() {
		return activity;
	}

	public void setActivity(ActivityBean activity) {
		this.activity = activity;
	}

	/** 套餐活动: empty values mean the package has no such offer. */
	public static class ActivityBean implements Serializable {

		/**
		 * All three stay strings, so a caller wanting an amount parses it and must allow the empty
		 * case first.
		 */
		private String coupon;
		private String discount;
		private String points;

		public String getCoupon() {
			return coupon;
		}

		public void setCoupon(String coupon) {
			this.coupon = coupon;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getPoints() {
			return points;
		}

		public void setPoints(String points) {
			this.points = points;
		}
	}
}
