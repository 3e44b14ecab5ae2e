/*
 * Shows a post's comments with the given header view as row 0 and each CommentJson as a later row,
 * so position 1 reads commentJsons[0]. getCount adds one for the header, so an empty list still
 * shows the header alone. Comment rows reuse a ViewHolder kept as the row's tag, and each gets an
 * avatar, the name followed by a colon, and the content.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.bean.CommentJson;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;
import com.quarotia.xigua.view.RoundImageView;

import java.util.List;

public class Find_messAdapter extends BaseAdapter {

	private List<CommentJson> commentJsons;
	private View view;
	private Activity activity;

	public Find_messAdapter(Activity activity, List<CommentJson> commentJsons,
			View view) {
		this.activity = activity;
		this.commentJsons = commentJsons;
		this.view = view;
	}

	@Override
	public int getCount() {
		return commentJsons.size() + 1;
	}

	// 返回两种item
	@Override
	public int getItemViewType(int position) {
		int headerType = 0;
		int commentType = 1;
		if (position == 0) {
			return headerType;
		} else {
			return commentType;
		}
	}

	// 记住有几种不同的item
	@Override
	public int getViewTypeCount() {
		return 4;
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
		int currentType = getItemViewType(position);
		if (currentType == 0) {
			// The header view is returned as is, and convertView is ignored.
			convertView = view;
		} else if (currentType == 1) {
			ViewHolder holder;
			// A recycled view without a tag carries no holder, so a new comment row is inflated
			// instead of casting a null tag.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.find_mess_item,
						null);
				holder.mess_comm_icon = (RoundImageView) convertView
						.findViewById(R.id.mess_comm_icon);
				holder.mess_comm_name = (TextView) convertView
						.findViewById(R.id.mess_comm_name);
				holder.mess_comm_info = (TextView) convertView
						.findViewById(R.id.mess_comm_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int icon_size = DensityUtil.dip2px(activity, 20);
			// position − 1 maps rows to comments: row 1 shows comment 0, and row n shows comment n
			// − 1. The avatar loads at 20dp square.
			ImageLoad.getImageLoader().toloadimage(holder.mess_comm_icon,
					commentJsons.get(position - 1).getAvatar(),
					new int[] { icon_size, icon_size }, true, 0);
			holder.mess_comm_name.setText(commentJsons.get(position - 1)
					.getUsername() + ":");
			holder.mess_comm_info.setText(commentJsons.get(position - 1)
					.getContent());

		}

		return convertView;
	}

	class ViewHolder {
		RoundImageView mess_comm_icon;
		TextView mess_comm_name;
		TextView mess_comm_info;
	}

	public interface EditIput {
		void doThe();
	}

}
