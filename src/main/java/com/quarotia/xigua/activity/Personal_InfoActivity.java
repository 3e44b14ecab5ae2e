/*
 * Shows another user's profile, either from a Find_UserBean extra or, when a "cid" extra is
 * present, through a package details fragment that loads the user itself. Both paths replace the
 * content of personal_frame; when both extras are present, the package fragment is committed last.
 * findViews fills the header title and follow button once a user bean is known, either right away
 * or in the fragment's later callback. Relate values "2", "4" or "5" count as already followed and
 * disable the button; otherwise tapping it calls DensityUtil.addRelate. Boolean EventBus events,
 * received only between onResume and onPause, set the touch mode of MyFragment's static drag
 * layout.
 */
package com.quarotia.xigua.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.Find_UserBean;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.fragment.Package_detailsFragment;
import com.quarotia.xigua.public_interface.Load_later;
import com.quarotia.xigua.util.DensityUtil;

import de.greenrobot.event.EventBus;

/**
 * 别人个人信息
 *
 */
public class Personal_InfoActivity extends BaseActivity implements
        View.OnClickListener {

    public MyFragment my_frame;
    public Package_detailsFragment package_details;
    /**
     * User whose profile is shown; null until the extra or the package callback supplies it.
     */
    public Find_UserBean find_userBean;
    public String cid;

    private LinearLayout photo_photo;
    private ImageView my_share;
    private TextView personal_title;
    private ImageView pohoto_guanzhu_img;
    private TextView pohoto_guanzhu_text;
    private LinearLayout photo_chat;
    private LinearLayout photo_guanzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);

        XppApplication.addActivity(this);
        if (getIntent().getSerializableExtra("find_userBean") != null) {
            find_userBean = (Find_UserBean) getIntent().getSerializableExtra(
                    "find_userBean");
            if (find_userBean != null) {
                initFragment();
                findViews();
            }
        }
        // Checked separately from find_userBean, so a cid swaps the profile fragment for package
        // details.
        cid = getIntent().getStringExtra("cid");
        if (!TextUtils.isEmpty(cid)) {
            initPackage();
        }
    }

    private void initPackage() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The callback reads the user from the fragment's packageBean, so it relies on that bean
        // being loaded before later() is called.
        package_details = Package_detailsFragment.getInstance(cid, new Load_later() {
            @Override
            public void later() {
                find_userBean = package_details.packageBean.getUser();
                findViews();
            }
        });
        transaction.replace(R.id.personal_frame, package_details);
        transaction.commit();
    }

    private void findViews() {
        my_share = (ImageView) findViewById(R.id.my_share);
        personal_title = (TextView) findViewById(R.id.personal_title);
        // find_userBean must already be set here, otherwise getUsername throws.
        personal_title.setText(find_userBean.getUsername());
        photo_guanzhu = (LinearLayout) findViewById(R.id.photo_guanzhu);
        photo_chat = (LinearLayout) findViewById(R.id.photo_chat);
        photo_photo = (LinearLayout) findViewById(R.id.photo_photo);
        pohoto_guanzhu_img = (ImageView) findViewById(R.id.ohoto_guanzhu_img);
        pohoto_guanzhu_text = (TextView) findViewById(R.id.ohoto_guanzhu_text);
        // The isEmpty check comes first so equals is never called on a null relate value.
        if (!TextUtils.isEmpty(find_userBean.getRelate())
                && (find_userBean.getRelate().equals("2")
                || find_userBean.getRelate().equals("4") || find_userBean
                .getRelate().equals("5"))) {
            pohoto_guanzhu_img.setImageResource(R.drawable.photo_guazhu);
            pohoto_guanzhu_text.setText("已关注");
            pohoto_guanzhu_text.setTextColor(Color.rgb(255, 150, 1));
            // Removing the listener stops an already followed user from being followed again.
            photo_guanzhu.setOnClickListener(null);
        } else {
            pohoto_guanzhu_img.setImageResource(R.drawable.gren_photo_guanzhu);
            pohoto_guanzhu_text.setText("关注");
            pohoto_guanzhu_text.setTextColor(Color.rgb(158, 153, 147));
            photo_guanzhu.setOnClickListener(this);
        }
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        my_frame = MyFragment.getInstance(find_userBean);
        transaction.replace(R.id.personal_frame, my_frame);
        transaction.commit();
    }

    /**
     * dragLayout is a static field of MyFragment and can be null, for example when only the
     * package fragment was shown.
     */
    public void onEvent(Boolean b) {
        if (MyFragment.dragLayout != null)
            MyFragment.dragLayout.setTouchMode(b);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means events arrive only while the
        // screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_guanzhu:

                guanZhu();
                break;
        }
    }

    /**
     * Only resultCode 0 switches the button to the followed state; any other code leaves it
     * clickable for another try.
     */
    private void guanZhu() {
        DensityUtil.addRelate(this, find_userBean.getUid(),
                new DensityUtil.RelateCallBack() {
                    @Override
                    public void callBack(int resultCode) {
                        if (resultCode == 0) {
                            photo_guanzhu.setOnClickListener(null);
                            pohoto_guanzhu_img
                                    .setImageResource(R.drawable.photo_guazhu);
                            pohoto_guanzhu_text.setText("已关注");
                            pohoto_guanzhu_text.setTextColor(Color
                                    .rgb(255, 150, 1));
                        }
                    }
                });
    }

}
