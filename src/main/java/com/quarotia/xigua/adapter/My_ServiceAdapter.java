/*
 * Lists ComboJson entries, each row showing a square cover whose side is half of (wh[0] − 40dp),
 * plus theme, style and price. Tapping a card opens Personal_InfoActivity with the combo's id,
 * which onClick reads back from the card's tag.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.activity.Personal_InfoActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.ComboJson;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;

import java.util.List;

public class My_ServiceAdapter extends BaseAdapter implements View.OnClickListener {
	private List<ComboJson> combos;
	private Activity activity;

	public My_ServiceAdapter(Activity activity, List<ComboJson> combos) {
		this.combos = combos;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return combos.size();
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

		// A new row is inflated only when none is recycled. Otherwise its holder comes from the
		// recycled row's tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.my_service_item, null);
			holder = new ViewHolder();
			holder.my_service_linear = (LinearLayout) convertView
					.findViewById(R.id.my_service_linear);
			holder.my_service_item_image = (ImageView) convertView
					.findViewById(R.id.my_service_item_image);
			holder.service_item_name = (TextView) convertView
					.findViewById(R.id.service_item_name);
			holder.service_item_style = (TextView) convertView
					.findViewById(R.id.service_item_style);
			holder.service_item_price = (TextView) convertView
					.findViewById(R.id.service_item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ComboJson comboJson = combos.get(position);

		int[] wh = XppApplication.getWh(activity);
		int ping_width = DensityUtil.dip2px(activity, 40);
		// Cover side = (wh[0] − 40dp) / 2, with integer division. For example, wh[0]=1080 and
		// 40dp=120px give 480, which is used both as the view height and as the square load size.
		int img_height = (wh[0] - ping_width) / 2;
		holder.my_service_item_image.getLayoutParams().height = img_height;
		ImageLoad.getImageLoader().toloadimage(holder.my_service_item_image,
				comboJson.getCover(), new int[] { img_height, img_height },
				false, 2);
		// The id is stored as the card's tag and read back as a String in onClick.
		holder.my_service_linear.setTag(comboJson.getId());
		holder.my_service_linear.setOnClickListener(this);
		holder.service_item_name.setText(comboJson.getTheme());
		holder.service_item_style.setText(comboJson.getStyle());
		// The price appears after a yuan sign exactly as getPrice returns it, with no formatting.
		holder.service_item_price.setText("¥" + comboJson.getPrice());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_service_linear:
			// Each row bound in getView carries the id tag, so the click sends it as the cid
			// extra.
			String cid = (String) v.getTag();
			Intent intent = new Intent(activity, Personal_InfoActivity.class);
			intent.putExtra("cid", cid);
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}

	class ViewHolder {
		private LinearLayout my_service_linear;
		private ImageView my_service_item_image;
		private TextView service_item_name;
		private TextView service_item_style;
		private TextView service_item_price;
	}
}
