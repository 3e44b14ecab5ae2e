/*
 * Shows the photos of one WorkBean, passed under the "work" extra, in a non-scrolling grid, with
 * an Album_Tbar header built over the same root view. onCreate inflates the layout, reads the
 * extra, finds the grid, then fills it.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.AlbumAdapter;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.WorkBean;
import com.quarotia.xigua.view.Album_Tbar;
import com.quarotia.xigua.view.NoScrollGridView;

public class AlbumActivity extends BaseActivity {
	private WorkBean work;
	private NoScrollGridView albim_gridView;
	private AlbumAdapter albumAdapter;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The inflated root is kept in a field so Album_Tbar can be handed the same view
		// hierarchy.
		view = inflater.inflate(R.layout.album, null);
		setContentView(view);
		XppApplication.addActivity(this);
		// The caller must supply this extra, because initData calls work.getPhoto() with no null
		// check.
		work = (WorkBean) getIntent().getSerializableExtra("work");
		// findViews must run before initData, because initData sets the adapter on the grid that
		// findViews looks up.
		findViews();
		initData();

	}

	@Override
	protected void onDestroy() {
		XppApplication.removeActivity(this);
		super.onDestroy();
	}

	private void initData() {
		Album_Tbar album_tbar = new Album_Tbar(this, work, view);
		album_tbar.getView();
		AlbumAdapter albumAdapter = new AlbumAdapter(this, work.getPhoto());
		albim_gridView.setAdapter(albumAdapter);
	}

	private void findViews() {
		albim_gridView = (NoScrollGridView) findViewById(R.id.albim_gridView);
	}
}
