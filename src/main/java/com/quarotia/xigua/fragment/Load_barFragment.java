/*
 * Builds a title bar from its arguments: the title text, a back label chosen by isclear, and the
 * visibility of the back and share buttons chosen by isLoad. Tapping back finishes the hosting
 * activity.
 */
package com.quarotia.xigua.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseFragment;

public class Load_barFragment extends BaseFragment implements View.OnClickListener{
	private String title,isLoad;
	private View view;
	private TextView tv_title,go_back_tv;
	private int isclear;
	private LinearLayout go_back;
	private RelativeLayout load_title;
	private ImageButton share;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.load_bar, null);
		// Arguments must be set, and isLoad must be non-null, since the switch in initData throws
		// NullPointerException on a null String.
		title = getArguments().getString("title");
		isLoad = getArguments().getString("isLoad");
		isclear = getArguments().getInt("isclear", 0);
		findViews();
		return view;
	}

	private void findViews() {
		load_title = (RelativeLayout) view.findViewById(R.id.load_title);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		go_back = (LinearLayout) view.findViewById(R.id.go_back);
		go_back_tv = (TextView) view.findViewById(R.id.go_back_tv);
		share = (ImageButton) view.findViewById(R.id.ib_share);
		go_back.setOnClickListener(this);
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {
		// Only isclear 1 gives the exit label; a missing value defaults to 0 and gets the return
		// label.
		if(isclear==1){
			go_back_tv.setText("退出");
		}else{
			go_back_tv.setText("返回");
		}
		tv_title.setText(title);
		// Every listed case hides share; choice also hides back, load leaves back as the layout
		// has it, and any other value changes neither button.
		switch (isLoad) {
			case "load":
				share.setVisibility(View.GONE);
				break;
			case "xppload":
				go_back.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				break;
			case "registration":
				go_back.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				break;
			case "choice":
				go_back.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				break;
			case "go_last":
				go_back.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				break;
			case "share":
				go_back.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				break;
			case "backtoMain":
				go_back.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				break;
		}
		// 255 is full opacity, so the bar's background is drawn solid.
		load_title.getBackground().setAlpha(255);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			// Finishes the whole hosting activity, not just this fragment.
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}
