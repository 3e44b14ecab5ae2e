/*
 * Lists a user's works, one row each, with the title, the photo count and a horizontal strip of at
 * most six thumbnails, all scaled to a fixed 105dp height. The adapter is the click listener for
 * each row's album area. It stores the row's WorkBean in that view's tag, and onClick reads it
 * back to open AlbumActivity. Each thumbnail has its own listener, which opens
 * OpusFetailsPhotoPages with the work's full photo list and the tapped thumbnail's index.
 */
package com.quarotia.xigua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.activity.AlbumActivity;
import com.quarotia.xigua.activity.OpusFetailsPhotoPages;
import com.quarotia.xigua.bean.PhotoBean;
import com.quarotia.xigua.bean.WorkBean;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;
import com.quarotia.xigua.view.ColumnHorizontalScrollView;

import java.io.Serializable;
import java.util.List;

public class My_WorkAdapter extends BaseAdapter implements OnClickListener {
	private Activity activity;
	private List<WorkBean> my_work;
	
	public My_WorkAdapter(Activity activity, List<WorkBean> my_work) {
		super();
		this.activity = activity;
		this.my_work = my_work;
	}
	
	/**
	 * Only replaces the list reference and triggers no redraw, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(List<WorkBean> work) {
		this.my_work = work;		
	}

	public int getCount() {	
		return my_work.size();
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
	public View getView(final int i, View convertview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and looks up child views only when there is no recycled row; the holder kept in
		// the tag lets recycled rows skip findViewById.
		if (convertview == null) {
			convertview = View.inflate(activity, R.layout.my_work_item, null);
			viewHolder = new ViewHolder();
			viewHolder.my_work_Album_rela = (RelativeLayout) convertview.findViewById(R.id.my_work_Album_rela);
			viewHolder.my_work_linear = (LinearLayout) convertview.findViewById(R.id.my_work_linear);
			viewHolder.work_photo_list = (ColumnHorizontalScrollView) convertview.findViewById(R.id.work_photo_list);
			viewHolder.work_item_title = (TextView) convertview.findViewById(R.id.work_item_title);
			viewHolder.work_item_num = (TextView) convertview.findViewById(R.id.work_item_num);
			viewHolder.work_photo_linear = (LinearLayout) convertview.findViewById(R.id.work_photo_linear);
			convertview.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertview.getTag();
		}
		
		// Set on every bind because a recycled row may still carry the WorkBean of a different
		// position.
		viewHolder.my_work_Album_rela.setTag(my_work.get(i));
		viewHolder.my_work_Album_rela.setOnClickListener(this);
		
		viewHolder.work_item_title.setText(my_work.get(i).getTitle());
		// The count uses the full photo list size, so a work with 10 photos shows 10 here but only
		// six thumbnails.
		viewHolder.work_item_num.setText(my_work.get(i).getPhoto().size()+"\u5f20 >");
		// Clears the thumbnails left by an earlier bind of a recycled row; without it they would
		// pile up in the strip.
		viewHolder.work_photo_linear.removeAllViews();
		viewHolder.work_photo_list.setParam(activity, 0, viewHolder.work_photo_linear, null, null, null, viewHolder.my_work_linear);
		
		// show at most 6 photos per work
		int photoLENGTH=my_work.get(i).getPhoto().size()<6?my_work.get(i).getPhoto().size():6;
		
		for (int j = 0; j < photoLENGTH; j++) {
			PhotoBean photo = my_work.get(i).getPhoto().get(j);
			final int Image_height = DensityUtil.dip2px(activity,105);
			// Keeps the aspect ratio at the fixed height: a 800x600 image at a 315px height gives
			// a ratio of 0.525 and a width of 420px; a size string that does not parse throws
			// NumberFormatException.
			Float imgbl=Image_height/Float.parseFloat(photo.getImg_attr().getHeight());
			final float imageWidth=Float.parseFloat(photo.getImg_attr().getWidth())*imgbl;
			LayoutParams photo_layoutParams=new LayoutParams((int)imageWidth, Image_height);
			photo_layoutParams.leftMargin=0;
			photo_layoutParams.rightMargin=0;
			ImageView thumbnail=new ImageView(activity);	
			// The tag carries j so the shared listener code knows which photo was tapped.
			thumbnail.setTag(j);
			thumbnail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();					
					Intent intent=new Intent(activity,OpusFetailsPhotoPages.class);
					// Reads my_work when the click happens, so after setList it takes position i
					// from the new list.
					intent.putExtra("photo",(Serializable)my_work.get(i).getPhoto());
					intent.putExtra("photoIndex", index);
					activity.startActivity(intent);
				}
			});
			// Requests the image at the same pixel size as the layout params it is added with.
			ImageLoad.getImageLoader().toloadimage(thumbnail, photo.getPic(), new int[]{(int)imageWidth,Image_height}, false, 0);
			viewHolder.work_photo_linear.addView(thumbnail,j, photo_layoutParams);
		}
		return convertview;
	}
	
	
	class ViewHolder {
		private RelativeLayout my_work_Album_rela;
		private LinearLayout my_work_linear;
		private ColumnHorizontalScrollView work_photo_list;
		private TextView work_item_title;
		private TextView work_item_num;
		private LinearLayout work_photo_linear;
	}


	/**
	 * Dispatches by view id; only the album area is handled, and other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_work_Album_rela:
			WorkBean work=(WorkBean) v.getTag();
			Intent intent=new Intent(activity,AlbumActivity.class);
			intent.putExtra("work",work);
			activity.startActivity(intent);
			break;
		}
	}

}
