/*
 * Binds FriendBean rows with avatar, name and mood, then picks buttons by messageMode and by
 * whether relate is "4". In follow mode, a guanZhu listener on the follow text calls
 * DensityUtil.addRelate. On result 0 it marks the bean as "4" and restyles the text. Rows are
 * recycled through a ViewHolder kept as each row's tag, so each branch below sets every visibility
 * it relies on.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.bean.FriendBean;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;

import java.util.List;

/**
 * Friend list. messageMode chooses between message mode (send button, mutual icon) and follow mode
 * (follow/mutual text button).
 */
public class MyContactsAdapter extends BaseAdapter {
	/** 好友数据 **/
	private List<FriendBean> listBean;
	private Activity activity;
	/**
	 * true时显示发消息按钮,false时显示关注按钮
	 **/
	private boolean messageMode;

	public MyContactsAdapter(Activity activity, List<FriendBean> listBean,
			boolean messageMode) {
		this.activity = activity;
		this.listBean = listBean;
		this.messageMode = messageMode;
	}

	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged for the
	 * ListView to redraw.
	 */
	public void setList(List<FriendBean> listBean) {
		this.listBean = listBean;
	}

	@Override
	public int getCount() {

		return listBean.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.my_contacts_item,
					null);
			holder = new ViewHolder();
			holder.contacts_icon = (ImageView) convertView
					.findViewById(R.id.contacts_icon);
			holder.contacts_name = (TextView) convertView
					.findViewById(R.id.contacts_name);
			holder.contacts_mood = (TextView) convertView
					.findViewById(R.id.contacts_mood);
			holder.contacts_mess_attention = (TextView) convertView
					.findViewById(R.id.contacts_mess_attention);
			holder.contacts_mess_send = (ImageView) convertView
					.findViewById(R.id.contacts_mess_send);
			holder.contacts_mutual_aid = (ImageView) convertView
					.findViewById(R.id.contacts_mutual_aid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendBean friendBean;

		friendBean = listBean.get(position);
		// 设置头像的高宽
		int icon_width = DensityUtil.dip2px(activity, 50);

		ImageLoad.getImageLoader().toloadimage(holder.contacts_icon,
				friendBean.getAvatar(), new int[] { icon_width, icon_width },
				true, 0);
		holder.contacts_name.setText(friendBean.getUsername());

		holder.contacts_mood.setText(friendBean.getMood());
		// In message mode the follow text is hidden and the send icon is shown, and the mutual
		// icon appears only for relate "4". Using "4".equals keeps a null relate from throwing.
		if (messageMode) {
			holder.contacts_mess_attention.setVisibility(View.GONE);
			holder.contacts_mess_send.setVisibility(View.VISIBLE);
			if ("4".equals(friendBean.getRelate())) {
				holder.contacts_mutual_aid.setVisibility(View.VISIBLE);
			} else {
				holder.contacts_mutual_aid.setVisibility(View.GONE);
			}
		} else {
			holder.contacts_mess_attention.setVisibility(View.VISIBLE);
			// Relate "4" shows the mutual text and removes the click listener. Any other value,
			// null included, shows the follow text with the bean as its tag and a new guanZhu
			// listener.
			if("4".equals(friendBean.getRelate())){
				holder.contacts_mess_attention.setText("互注");
				holder.contacts_mess_attention.setTextColor(Color.argb(200,
						181, 178, 175));
				holder.contacts_mess_attention.setOnClickListener(null);
			}else{
				holder.contacts_mess_attention.setText("关注");
				holder.contacts_mess_attention.setTextColor(Color.argb(255, 255,
						191, 102));
				
				holder.contacts_mess_attention.setTag(friendBean);
				holder.contacts_mess_attention.setOnClickListener(new guanZhu());
			}
				// Follow mode hides both icons whatever relate holds.
				holder.contacts_mess_send.setVisibility(View.GONE);
				holder.contacts_mutual_aid.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**关注某人**/
	
	class guanZhu implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The tag is the bean set in getView, and the clicked view is the follow text itself.
			final FriendBean friendBean=(FriendBean) v.getTag();
			final TextView textView=(TextView) v;
			DensityUtil.addRelate(activity, friendBean.getUid(), new DensityUtil.RelateCallBack() {
				
				@Override
				public void callBack(int resultCode) {
					if(resultCode==0){
						// The bean is updated before the row check, so the next bind of this
						// friend draws the mutual state even if this row was recycled meanwhile.
						friendBean.setRelate("4");
						// The row may show another friend by now.
						if (textView.getTag() != friendBean) return;
						textView.setText("互注");
						textView.setTextColor(Color.rgb(179, 177, 176));
						textView.setOnClickListener(null);
					}else{
						// Any non-zero result leaves the row and the bean unchanged and shows a
						// network-failure toast.
						DensityUtil.toToast(activity, "关注失败,请检查网络");
					}
				}
			});
		}
	}

	class ViewHolder {
		private ImageView contacts_icon;
		private TextView contacts_name;
		private TextView contacts_mood;
		private TextView contacts_mess_attention;
		private ImageView contacts_mess_send;
		private ImageView contacts_mutual_aid;
	}
}
