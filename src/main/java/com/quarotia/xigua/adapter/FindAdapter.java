/*
 * Feeds a list of FindBean posts, optionally preceded by a fixed header view passed to the
 * constructor. With a header, the row count and the number of view types each grow by one, and
 * positions after 0 shift down so that row 1 shows findBeans[0]. getView fills each post row from
 * its bean: avatar, a picture sized from wh[0], up to three tag boxes plus a tag line, friend or
 * follow buttons, and vertical lines whose heights follow the picture and the intro text. Taps
 * reach onClick and GotoFindMess through beans, uids and holders stored as view tags during
 * binding.
 */
package com.quarotia.xigua.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.activity.Find_messActivity;
import com.quarotia.xigua.activity.Personal_InfoActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.FindBean;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;
import com.quarotia.xigua.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseAdapter implements View.OnClickListener {
	/** 屏幕的宽高 **/
	private int[] wh;
	/**
	 * Backing list read by getCount and getView. setList swaps it without notifying, so the caller
	 * must call notifyDataSetChanged for the list to redraw.
	 */
	private List<FindBean> findBeans;
	private Activity activity;
	/** 上方的view **/
	private View view;
	/** 第一条item **/
	private final int FIRST_TYPE = 0;
	/** 其他item **/
	private final int OTHERS_TYPE = 1;

	public FindAdapter(Activity activity, List<FindBean> findBeans) {
		this.activity = activity;
		this.findBeans = findBeans;
		// Read once here. wh[0] is the width that getView uses to scale pictures and to size
		// square local pictures.
		wh = XppApplication.getWh(activity);
	}

	/**
	 * Header variant: the given view is shown as row 0, and every post moves down one row.
	 */
	public FindAdapter(Activity activity, List<FindBean> findBeans, View view) {
		this.activity = activity;
		this.findBeans = findBeans;
		this.view = view;
		wh = XppApplication.getWh(activity);
	}

	@Override
	public int getCount() {
		// The extra row is the header. For example, 5 posts with a header give 6 rows.
		return view == null ? findBeans.size() : findBeans.size() + 1;
	}

	public void setList(List<FindBean> findBeans) {
		this.findBeans = findBeans;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep ListView from handing the header to a post row as convertView, and from
		// handing a post row to the header slot.
		return view == null ? 1 : 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && view != null) {
			return FIRST_TYPE;
		} else {
			return OTHERS_TYPE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == FIRST_TYPE) {
			// The header is returned as is on every call, whatever convertView holds, so row 0 is
			// always the same view object.
			convertView = view;
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.find_item, null);
				holder = new ViewHolder();
				holder.find_item_linear = (LinearLayout) convertView
						.findViewById(R.id.find_item_linear);
				holder.find_item_icon = (ImageView) convertView
						.findViewById(R.id.find_item_icon);
				holder.find_item_image = (ImageView) convertView
						.findViewById(R.id.find_item_image);
				holder.find_item_tbar = (RelativeLayout) convertView
						.findViewById(R.id.find_item_tbar);
				holder.find_item_name = (TextView) convertView
						.findViewById(R.id.find_item_name);
				holder.find_item_attention = (TextView) convertView
						.findViewById(R.id.find_item_attention);
				holder.find_tag_didian = (RelativeLayout) convertView
						.findViewById(R.id.find_tag_didian);
				holder.find_tag_price = (RelativeLayout) convertView
						.findViewById(R.id.find_tag_price);
				holder.find_tag_info = (RelativeLayout) convertView
						.findViewById(R.id.find_tag_info);
				holder.tag_didian_text = (TextView) convertView
						.findViewById(R.id.tag_didian_text);
				holder.find_item_line = (TextView) convertView
						.findViewById(R.id.find_item_line);
				holder.find_item_call = (ImageView) convertView
						.findViewById(R.id.find_item_call);
				holder.find_item_send = (ImageView) convertView
						.findViewById(R.id.find_item_send);
				holder.find_item_infoline = (TextView) convertView
						.findViewById(R.id.find_item_infoline);
				holder.tag_price_text = (TextView) convertView
						.findViewById(R.id.tag_price_text);
				holder.tag_info_text = (TextView) convertView
						.findViewById(R.id.tag_info_text);
				holder.find_tag_text = (TextView) convertView
						.findViewById(R.id.find_tag_text);
				holder.find_info_text = (TextView) convertView
						.findViewById(R.id.find_info_text);
				holder.find_item_share = (ImageView) convertView
						.findViewById(R.id.find_item_share);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Built on each bind so that index 0, 1 and 2 line up with tags 0, 1 and 2 in the tag
			// loops and in the text checks below.
			List<RelativeLayout> rlist = new ArrayList<RelativeLayout>();
			rlist.add(holder.find_tag_didian);
			rlist.add(holder.find_tag_price);
			rlist.add(holder.find_tag_info);

			// 设置头像的宽高
			int icon_width = DensityUtil.dip2px(activity, 36);
			// 屏幕宽度,作为图片加载的宽度
			int width = XppApplication.getWh(activity)[0];
			int view_height;
			// Turns the list position into a findBeans index. With a header, row 3 reads
			// findBeans[2]. Row 0 never gets here because it took the header branch.
			if (view != null && position != 0) {
				position = position - 1;
			}

			FindBean findBean = findBeans.get(position);
			// The bean rides on the view tags so that click handlers can read the post back
			// without knowing its position.
			holder.find_item_linear.setTag(findBean);
			holder.find_item_linear.setOnClickListener(new GotoFindMess());

			holder.find_item_tbar.setTag(findBean);
			holder.find_item_tbar.setOnClickListener(this);

			// 加载头像
			ImageLoad.getImageLoader().toloadimage(holder.find_item_icon,
					findBean.getUser().getAvatar(),
					new int[] { icon_width, icon_width }, true, 0);

			// A local picture is loaded from a file and given a height equal to wh[0], which makes
			// it square. A remote picture is scaled from its stored size.
			if (findBean.islocality() == true) {
				ImageLoad.getImageLoader().displayFileImage(holder.find_item_image,
						findBean.getPic());
				view_height = wh[0];
			} else {
				// Scale factor = (wh[0] − 10dp) / picture width. For example, wh[0]=1080 with
				// 10dp=30px gives 1050, and a 700×500 picture then scales by 1.5 to an img_height
				// of 750. getImgViewHeight turns that value into the view height, and it also sets
				// the load size. Integer.parseInt throws NumberFormatException if the stored
				// height is not an integer string.
				float proPortion = Float.parseFloat((wh[0]
						- DensityUtil.dip2px(activity, 10)) + "")
						/ Float.parseFloat(findBean.getImg_attr().getWidth()
								+ "");
				float img_height = Integer.parseInt(findBean.getImg_attr().getHeight())
						* proPortion;
				view_height = DensityUtil.getImgViewHeight(activity,
						(int) img_height);
				ImageLoad.getImageLoader().toloadimage(holder.find_item_image,
						findBean.getPic(), new int[] { width, (int) img_height },
						false, 1);
			}

			holder.find_item_name.setText(findBean.getUser().getUsername());

			// 设置标签显示
			if (findBean.getTags() == null || findBean.getTags().size() == 0) {
				holder.find_tag_didian.setVisibility(View.GONE);
				holder.find_tag_price.setVisibility(View.GONE);
				holder.find_tag_info.setVisibility(View.GONE);
				holder.find_tag_text.setText("");
			} else {
				// The two loops must run in this order. The first hides boxes from index size−1
				// up, and the second re-shows the first size boxes, which leaves exactly one box
				// per tag visible, for the first three tags.
				for (int i = findBean.getTags().size() - 1; i < rlist.size(); i++) {
					rlist.get(i).setVisibility(View.GONE);
				}
				for (int i = 0; i < findBean.getTags().size() && i < rlist.size(); i++) {
					rlist.get(i).setVisibility(View.VISIBLE);
				}

				String tag_text = "";
				// The tag line lists every tag, not just the first three, each as '#' +
				// description + tab. For example, tags A and B give "#A\t#B\t".
				for (int i = 0; i < findBean.getTags().size(); i++) {
					tag_text = tag_text + "#"
							+ findBean.getTags().get(i).getDescription() + "\t";
				}
				holder.find_tag_text.setText(tag_text);
			}

			// Box text is filled only for visible boxes. A box at index i is visible only when
			// there are more than i tags, so get(i) stays in range.
			if (rlist.get(0).getVisibility() == View.VISIBLE) {
				holder.tag_didian_text.setText(findBean.getTags().get(0)
						.getDescription());
			}
			if (rlist.get(1).getVisibility() == View.VISIBLE) {
				holder.tag_price_text.setText(findBean.getTags().get(1)
						.getDescription());
			}
			if (rlist.get(2).getVisibility() == View.VISIBLE) {
				holder.tag_info_text.setText(findBean.getTags().get(2)
						.getDescription());
			}

			// 如果是好友关系就显示前两按钮
			if (!TextUtils.isEmpty(findBean.getUser().getRelate())
					&& (findBean.getUser().getRelate().equals("2")
							|| findBean.getUser().getRelate().equals("4") || findBean
							.getUser().getRelate().equals("5"))) {
				// Relate values 2, 4 and 5 take this branch: the follow text is hidden, and call
				// and send are shown.
				holder.find_item_attention.setVisibility(View.GONE);
				holder.find_item_call.setVisibility(View.VISIBLE);
				holder.find_item_send.setVisibility(View.VISIBLE);
			} else {
				// Any other relate value, including null or empty, shows the follow text and hides
				// call and send.
				holder.find_item_attention.setVisibility(View.VISIBLE);
				holder.find_item_call.setVisibility(View.GONE);
				holder.find_item_send.setVisibility(View.GONE);
			}
			// 添加需要的参数
			holder.find_item_attention.setTag(holder);
			// The uid on the send button is what an attention click passes to addRelate, and the
			// callback compares it again to see whether the row was rebound. The call button
			// carries the mobile number.
			holder.find_item_send.setTag(findBean.getUser().getUid());
			holder.find_item_call.setTag(findBean.getUser().getMobile());

			// 设置属性
			holder.find_item_attention.setOnClickListener(this);
			// 设置竖线的位置
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.find_item_line
					.getLayoutParams();
			// The vertical line beside the picture and the picture view itself both take
			// view_height from the branch above.
			linearParams.height = view_height;
			holder.find_item_line.setLayoutParams(linearParams);
			holder.find_item_image.getLayoutParams().height = view_height;

			holder.find_item_share.setOnClickListener(this);

			// 设置内容的显示
			holder.find_info_text.setText(findBean.getIntro());
			// Copied to a final local so that the anonymous layout listener can reach the holder.
			final ViewHolder finalHolder = holder;
			// The info line height depends on the text's measured height, which is known only
			// after layout. The line is given that height plus 40dp, 4dp wide, 26dp in from the
			// left. The listener removes itself once it has run, so binds do not pile them up.
			holder.find_info_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@TargetApi(16)
				@Override
				public void onGlobalLayout() {
					finalHolder.find_info_text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// 竖线高度跟随内容文字的高度
					// Unchanged height: setting it again would only lay out again.
					if (finalHolder.find_item_infoline.getLayoutParams().height == finalHolder.find_info_text.getHeight() + DensityUtil.dip2px(activity, 40)) return;
					// New params replace the old ones, so any rules or other margins set on the
					// info line in the layout are dropped. Only the width, height and left margin
					// set here apply.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParams.width = DensityUtil.dip2px(activity, 4);
					layoutParams.height = finalHolder.find_info_text.getHeight()+
							DensityUtil.dip2px(activity, 40);
					layoutParams.leftMargin = DensityUtil.dip2px(activity, 26);
					finalHolder.find_item_infoline
							.setLayoutParams(layoutParams);
				}
			});

		}

		return convertView;
	}

	/**
	 * Holds the row's looked-up views. One holder is stored as each post row's tag and also as
	 * that row's attention button tag.
	 */
	class ViewHolder {
		private LinearLayout find_item_linear;
		private ImageView find_item_icon;
		private ImageView find_item_image;
		private RelativeLayout find_item_tbar;
		private TextView find_item_name;
		private TextView find_item_line;
		private ImageView find_item_call;
		private ImageView find_item_send;

		private TextView find_item_infoline;
		private RelativeLayout find_tag_didian;
		private RelativeLayout find_tag_price;
		private RelativeLayout find_tag_info;
		private ImageView find_item_share;
		private TextView tag_didian_text;
		private TextView tag_price_text;
		private TextView tag_info_text;
		private TextView find_tag_text;
		private TextView find_info_text;
		private TextView find_item_attention;// 关注
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.find_item_tbar:
			// 跳转到个人主页
			FindBean findBean = (FindBean) v.getTag();
			// The tbar tag is the post's bean set in getView. Its user object goes to the profile
			// page under find_userBean.
			Intent intent = new Intent(activity, Personal_InfoActivity.class);
			intent.putExtra("find_userBean", findBean.getUser());
			activity.startActivity(intent);
			break;
		case R.id.find_item_attention:
			// The tag is the row's ViewHolder, set in getView. The uid is taken from the send
			// button's tag at click time, not at bind time.
			final ViewHolder viewHolder = (ViewHolder) v.getTag();
			String uid = (String) viewHolder.find_item_send.getTag();
			// An empty uid makes no addRelate call and only shows the uidIsNull toast.
			if (!TextUtils.isEmpty(uid)) {
				DensityUtil.addRelate(activity, uid, new DensityUtil.RelateCallBack() {
					@Override
					public void callBack(int resultCode) {
						// Only result 0 swaps the buttons, and only while the row still shows
						// this uid. Any other code leaves the row unchanged.
						if (resultCode == 0 && uid.equals(viewHolder.find_item_send.getTag())) {
							viewHolder.find_item_attention
									.setVisibility(View.GONE);
							viewHolder.find_item_call
									.setVisibility(View.VISIBLE);
							viewHolder.find_item_send
									.setVisibility(View.VISIBLE);
						}
					}
				});

			} else {
				DensityUtil.toToast(activity,
						activity.getResources().getString(R.string.uidIsNull));
			}
			break;
		case R.id.find_item_share:
			ShareUtil.getInstance(activity).Share("", "", "", "");
			break;
		default:
			break;
		}
	}

	/**
	 * Set on the post body, find_item_linear, of every post row. It reads the bean from the
	 * clicked view's tag.
	 */
	class GotoFindMess implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 跳转到详情页面
			FindBean findBean = (FindBean) v.getTag();
			// An empty fid keeps the detail page closed and shows a toast asking the user to wait
			// while the post uploads.
			if (TextUtils.isEmpty(findBean.getFid())) {
				DensityUtil.toToast(XppApplication.getXppContext(),
						"消息还在上传请耐心等待");
			} else {
				Intent intent = new Intent(activity, Find_messActivity.class);
				// The whole bean goes to Find_messActivity under the findBean key.
				intent.putExtra("findBean", findBean);
				activity.startActivity(intent);
			}

		}
	}

}
