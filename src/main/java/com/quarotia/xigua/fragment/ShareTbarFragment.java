/*
 * A top bar with a title and a share button, set up through fragment arguments read in
 * onCreateView: title, imagePath, isChange (default true), shareUrl and shareContent. changeTbar
 * switches between a see-through bar with no title and an opaque bar with the title. The share
 * button passes the stored values to ShareUtil.
 */
package com.quarotia.xigua.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.util.ShareUtil;

public class ShareTbarFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout share_relative;
	private TextView share_title;
	private boolean isChange;
	private String title;
	private String imagePath;

	private String shareUrl;
	private String shareContent;
	
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.share_tbar, null);
		// The arguments Bundle must be set before the view is created; if it is null, these calls
		// throw a NullPointerException.
		title = getArguments().getString("title");
		imagePath = getArguments().getString("imagePath");
		isChange = getArguments().getBoolean("isChange",true);
		shareUrl = getArguments().getString("shareUrl");
		shareContent = getArguments().getString("shareContent");
		findViews();
		return view;
	}

	private void findViews() {
		share_relative = (RelativeLayout) view.findViewById(R.id.share_relative);
		share_title = (TextView) view.findViewById(R.id.share_title);
		ImageView ib_share = (ImageView) view.findViewById(R.id.ib_share);
		
		share_title.setText(title);
		changeTbar(isChange);
		
		ib_share.setOnClickListener(this);
	}
	
	/**
	 * Public, so a host can switch the bar after creation. Alpha 0 makes the background fully
	 * transparent and 255 fully opaque, and the title is shown only in the opaque state.
	 */
	public void changeTbar(boolean ischange) {
		if(ischange){
			share_relative.getBackground().setAlpha(0);
			share_title.setVisibility(View.GONE);
		}else{
			share_relative.getBackground().setAlpha(255);
			share_title.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 分享
	 */
	private void share(){
		ShareUtil shareUtil = ShareUtil.getInstance(getActivity());
		shareUtil.Share(title, shareContent, shareUrl, imagePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_share:
			share();
			break;

		default:
			break;
		}

	}

}
