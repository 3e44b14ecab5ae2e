/*
 * Lets the user pick one of two roles by tapping one of two rows. A tap shows the check mark
 * beside that row, hides the other one, and pushes the choice as "1" or "2" into the role label of
 * Write_personalActivity through its static changeJob. When the screen is created, a title-bar
 * fragment is added. Nothing is saved here. The choice only changes that label, which the editing
 * screen reads when it saves.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.fragment.Load_barFragment;

public class Personal_jobActivity  extends BaseActivity implements View.OnClickListener{
	private RelativeLayout relative_user,relative_camerist;
	private ImageView check_user,check_camerist;
	private int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_job);
		findViews();
		
		// The title bar is added after findViews, so it does not depend on the click listeners
		// being wired.
		initFragment();
	}
	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "身份选择");
		bundle.putString("isLoad", "go_last");
		Load_barFragment tbar = new Load_barFragment();
		tbar.setArguments(bundle);
		fm= getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.personal_tbar, tbar);
		ft.commit();
		
	}
	private void findViews() {
		relative_user = (RelativeLayout) findViewById(R.id.relative_user);
		relative_camerist = (RelativeLayout) findViewById(R.id.relative_camerist);
		check_user = (ImageView) findViewById(R.id.check_user);
		check_camerist = (ImageView) findViewById(R.id.check_camerist);
		relative_user.setOnClickListener(this);
		relative_camerist.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Code "1" makes changeJob show the plain user label. Code "2" below shows the
		// photographer label. changeJob does nothing if the editing screen's views have not been
		// created.
		case R.id.relative_user:
			check_camerist.setVisibility(View.GONE);
			check_user.setVisibility(View.VISIBLE);
			Write_personalActivity.changeJob("1");
			
			
			break;

		case R.id.relative_camerist:
			check_camerist.setVisibility(View.VISIBLE);
			check_user.setVisibility(View.GONE);
			Write_personalActivity.changeJob("2");
			
			break;
		}
			
	}


	
	
}
