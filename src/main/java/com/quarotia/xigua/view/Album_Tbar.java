/*
 * Fills an existing album header view with the current user's avatar and the work's photo count,
 * title and style. The view comes from the constructor; getView() looks up its children and then
 * sets the data, so each call repeats both steps.
 */
package com.quarotia.xigua.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.bean.WorkBean;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;

/**
 *  相册nav上面的组件
 */
public class Album_Tbar {

    private TextView album_tbar_photonum;
    private TextView album_tabr_title;
    private TextView album_tabr_style;
    private ImageView album_tabr_icon;
    private Activity activity;
    private WorkBean workBean;
    private View view;

    public Album_Tbar(Activity activity, WorkBean workBean, View view) {
        this.activity = activity;
        this.workBean = workBean;
        this.view = view;
    }

    public View getView() {

        findViews();
        initData();
        return view;
    }

    private void initData() {
        // The avatar is requested as a 65dp square, converted to pixels.
        int icon_width = DensityUtil.dip2px(activity, 65);
        // With no logged-in user bean the avatar load is skipped, and the icon keeps its layout
        // image.
        if (MyFragment.userBean != null) {
            ImageLoad.getImageLoader().toloadimage(album_tabr_icon, MyFragment.userBean.getAvatar(), new int[]{icon_width,
                    icon_width}, true, 0);
        }

        // getPhoto() must be non-null; its size is shown followed by a unit suffix.
        album_tbar_photonum.setText(workBean.getPhoto().size() + "张");
        album_tabr_title.setText(workBean.getTitle());
        album_tabr_style.setText(workBean.getStyle());
    }

    private void findViews() {
        album_tabr_icon = (ImageView) view.findViewById(R.id.album_tabr_icon);
        album_tbar_photonum = (TextView) view.findViewById(R.id.album_tbar_photonum);
        album_tabr_title = (TextView) view.findViewById(R.id.album_tabr_title);
        album_tabr_style = (TextView) view.findViewById(R.id.album_tabr_style);
    }
}
