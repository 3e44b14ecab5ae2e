/*
 * Builds the package detail card from a PackageBean. getView inflates the layout, binds the views
 * in findViews and then fills them in initData, which must come after findViews because it writes
 * into those fields. Almost all data comes from the bean's cost object. Two images are loaded,
 * text fields get counts with unit suffixes, and three promotion markers switch background
 * according to whether the matching activity field is empty or null.
 */
package com.quarotia.xigua.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.PackageBean;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;

/**
 * 类名：Package_Tbar
 *
 * 功能：个人主页/我的原创//点赞—套餐信息
 *
 */

public class Package_Tbar {
	private View view;
	private Activity activity;
	private PackageBean packageBean;
	private ImageView package_cover;//封面
	private TextView package_title, package_style, package_price, package_Immediately, coupon, discount, points, // 标题//类型//价格//立即预约//优惠券//折扣//赠送积分
			package_photo, package_cloths, package_negative, package_place, package_taketime, package_truing;  //多少照片//多少套服装//多少张底片//多少个景点//多少天
	private ImageView package_icon;  //身份图标
	/**
	 * The bean is held as given; getCost(), getUser() and getCost().getActivity() must be non-null
	 * by the time getView runs, because initData dereferences them without checks.
	 */
	public Package_Tbar(Activity activity, PackageBean packageBean) {
		this.activity = activity;
		this.packageBean = packageBean;
	}

	/**
	 * Each call inflates a new card, so every returned view is a separate tree filled from the
	 * same bean.
	 */
	public View getView() {
		view = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.package_tbar, null);
		findViews();
		initData();
		return view;
	}

	private void initData() {
		// The cover is requested at full screen width by 220 dp, and the avatar at 45 dp square.
		ImageLoad.getImageLoader().toloadimage(package_cover, packageBean.getCost().getCover(),// 背景封面
				new int[] { XppApplication.getWh(activity)[0], DensityUtil.dip2px(activity, 220) }, false, 2);
		ImageLoad.getImageLoader().toloadimage(package_icon, packageBean.getUser().getAvatar(),// 身份
				new int[] { DensityUtil.dip2px(activity, 45), DensityUtil.dip2px(activity, 45) }, true, 0);
		
		package_title.setText(packageBean.getCost().getTheme());// 套餐标题 
		package_style.setText(packageBean.getCost().getStyle());// 类型
		// Each value is joined to a prefix or unit, e.g. a price of 1999 shows ¥1999 and a photo
		// count of 30 shows 30张照片.
		package_price.setText("¥" + packageBean.getCost().getPrice());// 价格
		package_photo.setText(packageBean.getCost().getPhoto_num() + "张照片");// 多少照片
		package_cloths.setText(packageBean.getCost().getCloths_num() + "套服装");// 多少套衣服
		package_negative.setText(packageBean.getCost().getFree_copy() + "张底片");// 多少个底片
		package_place.setText(packageBean.getCost().getPlace_num() + "个景点");// 多少景点
		package_taketime.setText(packageBean.getCost().getTake_times() + "天时间");// 拍摄时间
		
		// 优惠券
		if (TextUtils.isEmpty(packageBean.getCost().getActivity().getCoupon()))
			coupon.setBackgroundResource(R.drawable.package_nobg);
		else
			coupon.setBackgroundResource(R.drawable.package_youbg);
		// 折扣
		if (TextUtils.isEmpty(packageBean.getCost().getActivity().getDiscount()))
			discount.setBackgroundResource(R.drawable.package_nobg);
		else
			discount.setBackgroundResource(R.drawable.package_youbg);
		// 赠送积分TextView
		if (TextUtils.isEmpty(packageBean.getCost().getActivity().getPoints()))
			points.setBackgroundResource(R.drawable.package_nobg);
		else
			points.setBackgroundResource(R.drawable.package_youbg);
	}

	/**
	 * Must run after getView has inflated the layout, since it searches that view tree for every
	 * child by id.
	 */
	private void findViews() {
		package_cover = (ImageView) view.findViewById(R.id.package_cover);
		package_icon = (ImageView) view.findViewById(R.id.package_icon);
		package_title = (TextView) view.findViewById(R.id.package_title);
		package_style = (TextView) view.findViewById(R.id.package_style);
		package_price = (TextView) view.findViewById(R.id.package_price);
		package_Immediately = (TextView) view.findViewById(R.id.package_Immediately);
		coupon = (TextView) view.findViewById(R.id.coupon);
		discount = (TextView) view.findViewById(R.id.discount);
		points = (TextView) view.findViewById(R.id.points);
		package_photo = (TextView) view.findViewById(R.id.package_photo);
		package_cloths = (TextView) view.findViewById(R.id.package_cloths);
		package_negative = (TextView) view.findViewById(R.id.package_negative);
		package_place = (TextView) view.findViewById(R.id.package_place);
		package_taketime = (TextView) view.findViewById(R.id.package_taketime);
		package_truing = (TextView) view.findViewById(R.id.package_truing);
	}
}
