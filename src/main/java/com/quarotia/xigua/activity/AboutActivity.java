/*
 * Shows the about screen by setting its layout and adding a title-bar fragment to the fr_title
 * container. It also adds itself to the application's activity list in onCreate and removes itself
 * in onDestroy.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.fragment.Load_barFragment;

public class AboutActivity extends BaseActivity {

	private TextView mesession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_fragment);
		XppApplication.getInstance();
		XppApplication.addActivity(this);
		initFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XppApplication.getInstance();
		XppApplication.removeActivity(this);
	}

	private void initFragment() {
		// The title and isLoad arguments must be attached before the transaction is committed,
		// because the fragment gets them only through setArguments.
		Bundle bundle = new Bundle();
		bundle.putString("title", "关于");
		bundle.putString("isLoad", "go_last");
		Load_barFragment tbar = new Load_barFragment();
		tbar.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fr_title, tbar);
		ft.commit();
	}
}
