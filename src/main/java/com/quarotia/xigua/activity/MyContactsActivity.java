/*
 * Shows the contacts screen as two swipeable tabs held in a ViewPager: a friends list and an
 * attention list. onCreate reads the starting tab from the "index" extra, finds the views, wires
 * the two tab labels, adds the title bar fragment and then builds the pager. That order matters
 * because setListener and initViewPager use the views that initView looks up. Tapping a label
 * moves the pager to its page, and each page change slides the underline image by one image width
 * per tab. The activity registers itself with XppApplication on create and unregisters on destroy.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.BaseFragment;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.fragment.Load_barFragment;
import com.quarotia.xigua.fragment.MyAttentionFragment;
import com.quarotia.xigua.fragment.MyFrienFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 *
 */
public class MyContactsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager vp_content;
    private List<BaseFragment> list;
    private TextView tv_friend;
    private ImageView iv_line;
    private TextView tv_attention;
    /**
     * Left offset in pixels where the underline now sits; each slide animation starts from here.
     */
    private int currentX = 0;
    /**
     * Tab to show first, taken from the "index" extra; 0 when the extra is absent.
     */
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_contacts_activity);
        XppApplication.getInstance();
		XppApplication.addActivity(this);
        index = getIntent().getIntExtra("index", 0);
        initView();
        setListener();
        initTitle();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        XppApplication.getInstance();
        XppApplication.removeActivity(this);
        super.onDestroy();
    }

    private void initViewPager() {
        // The order of the list fixes the tab positions (0 friends, 1 attention), which must match
        // the indices used in onClick.
        list = new ArrayList<BaseFragment>();
        list.add(new MyFrienFragment());
        list.add(new MyAttentionFragment());
        vp_content.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        vp_content.setCurrentItem(index);
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Slides from the stored offset to position times the line width; with a 200 px
                // line, selecting page 1 moves it from 0 to 200.
                TranslateAnimation anima = new TranslateAnimation(currentX,
                        iv_line.getWidth() * position, 0, 0);
                // setFillAfter keeps the line drawn at the end offset after the 100 ms animation,
                // because the view itself is never moved.
                anima.setFillAfter(true);
                anima.setDuration(100);
                // Stored so the next animation starts where this one ends.
                currentX = iv_line.getWidth() * position;
                iv_line.startAnimation(anima);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setListener() {
        tv_friend.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
    }

    private void initView() {
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        tv_friend = (TextView) findViewById(R.id.tv_friend);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        iv_line = (ImageView) findViewById(R.id.iv_line);
    }

    /**
     * Puts the title bar fragment into fr_title and passes the title text and "go_last" through
     * its arguments bundle.
     */
    private void initTitle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "\u901a\u8baf\u5f55");
        bundle.putString("isLoad", "go_last");
        Load_barFragment tbar = new Load_barFragment();
        tbar.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fr_title, tbar);
        ft.commit();
    }

    /**
     * Serves fragments from list by index, so list must be filled before the adapter is set, as
     * initViewPager does.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_friend:
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_attention:
                vp_content.setCurrentItem(1);
                break;
        }
    }
}
