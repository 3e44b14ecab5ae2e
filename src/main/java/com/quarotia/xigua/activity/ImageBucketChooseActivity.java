/*
 * Shows a grid of the device images returned by ImageFetcher, and tapping one opens
 * Find_Publish_Activity with that image's sourcePath. onCreate loads the list before building the
 * grid, so the adapter receives the fetched data, and then adds the title bar fragment.
 */
package com.quarotia.xigua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.ImageBucketAdapter;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.ImageItem;
import com.quarotia.xigua.fragment.Load_barFragment;
import com.quarotia.xigua.util.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库列表
 */
public class ImageBucketChooseActivity extends BaseActivity {

    private static final int GOCHECKPHOTO = 2;
    // 类型列表
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private GridView mListView;
    private ImageBucketAdapter mAdapter;
    // 获得所有图片的URL
    private ImageFetcher mHelper;
    private Intent intent;
    /**
     * Read from the "can_add_image_size" extra, falling back to 1 when the caller doesn't set it.
     */
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);
        XppApplication.addActivity(this);
        intent = getIntent();
        // The singleton is given the application context rather than this activity.
        mHelper = ImageFetcher.getInstance(getApplicationContext());
        // Must run before initView, which builds the adapter from mDataList; it replaces the empty
        // list set at field initialisation.
        initData();
        initView();
        initFragment();
    }

    /**
     * * 初始化标题栏
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "图库");
        bundle.putString("isLoad", "go_last");
        Load_barFragment tbar = new Load_barFragment();
        tbar.setArguments(bundle);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.imagebucket_bar, tbar);
        ft.commit();
    }

    /**
     * * 处理图片选择列表
     */
    private void doHome(ImageItem item) {
        // Uses a new local Intent and doesn't finish, so this grid stays on the back stack under
        // the publish screen.
        Intent intent = new Intent(this, Find_Publish_Activity.class);
        intent.putExtra("imagePath", item.sourcePath);
        startActivity(intent);
    }

    /**
     * * 获取图片路径
     */
    private void initData() {
        mDataList = mHelper.getImagesBucketList(false);
        availableSize = getIntent().getIntExtra("can_add_image_size", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XppApplication.removeActivity(this);
    }

    /**
     * * 加载组件
     */
    private void initView() {
        mListView = (GridView) findViewById(R.id.listview);
        mAdapter = new ImageBucketAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes mDataList directly, since that same list was given to the adapter.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 处理图片选择列表
                doHome(mDataList.get(position));
            }
        });
    }
}
