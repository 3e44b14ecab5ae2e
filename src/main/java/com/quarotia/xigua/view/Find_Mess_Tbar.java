/*
 * Builds the header of a discover detail page from a FindBean. getView() inflates find_mess_tbar;
 * findViews() binds the children and sets the comment count; initView() sizes the picture, shows
 * the intro, viewers and tags, and registers layout listeners. The listeners keep the vertical
 * line beside the intro text and the viewer text 40dp taller than that text. initPerson prefixes
 * each viewer's username in the bean itself and appends to mentionText, which is never cleared, so
 * calling getView twice on one instance doubles both the prefixes and the text.
 */
package com.quarotia.xigua.view;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.FindBean;
import com.quarotia.xigua.bean.Find_View_bean;
import com.quarotia.xigua.bean.TagBean;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;
import com.quarotia.xigua.util.NoLineClickSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发现 信息界面
 */
public class Find_Mess_Tbar {

    private Activity activity;
    private View view;
    private FindBean findBean;
    /**
     * Screen size from XppApplication; wh[0] is the width used when loading the picture.
     */
    private int[] wh;
    private ImageView find_item_image;
    private RelativeLayout find_tag_didian;
    private RelativeLayout find_tag_price;
    private RelativeLayout find_tag_info;
    private TextView find_tag_line;
    private TextView find_mess_line;
    private TextView find_info_text;
    private RelativeLayout find_info_rela;
    private TextView find_info_line;
    private TextView find_skim_num;
    private TextView find_person_text;
    private RelativeLayout find_person_rela;
    private TextView find_person_line;
    private TextView find_comment_num;
    private TextView tag_didian_text;
    private TextView tag_price_text;
    private TextView tag_info_text;
    private RelativeLayout find_tag_rla;
    private TextView find_tag_text;
    private String regexAt = "@[\u4e00-\u9fa5\\w]+";//匹配@人的正则
    /**
     * Accumulates across initPerson calls because it is a field that is never reset.
     */
    private StringBuffer mentionText = new StringBuffer();

    public Find_Mess_Tbar(Activity activity, FindBean findBean) {
        this.activity = activity;
        this.findBean = findBean;
        this.wh = XppApplication.getWh(activity);
    }

    public View getView() {
        view = ((LayoutInflater) activity.getSystemService(activity
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.find_mess_tbar, null);
        findViews();
        initView();
        return view;
    }

    private void initView() {
        // The scale factor comes from the picture's width. The height string is parsed as an int,
        // so a non-numeric height throws NumberFormatException.
        float proPortion = DensityUtil.getImageBl(activity, findBean.getImg_attr().getWidth(), 10);
        float img_height = Integer.parseInt(findBean.getImg_attr().getHeight()) * proPortion;
        // The picture and the line beside it get the same height, so the line runs the full length
        // of the picture.
        int view_height = DensityUtil.getImgViewHeight(activity, (int) img_height);
        find_item_image.getLayoutParams().height = view_height;
        find_mess_line.getLayoutParams().height = view_height;//实时高度。
        find_info_text.setText(findBean.getIntro());//图片介绍

        ImageLoad.getImageLoader().toloadimage(find_item_image,
                findBean.getPic(), new int[]{wh[0], (int) img_height}, false, 1);
        initPerson();//初始化好友
        initTag();
        ListenerViewHeiget();
    }

    //获取Info界面和Person界面高度
    public void ListenerViewHeiget() {
        // Neither listener is ever removed, so each fires on every global layout. The height check
        // stops them from setting layout params again once the height matches.
        ViewTreeObserver vto = find_info_text.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unchanged height: setting it again would lay out again, and so on every frame.
                if (find_info_line.getLayoutParams().height == find_info_text.getHeight() + DensityUtil.dip2px(activity, 40)) return;
                // Replaces the line's params: 4dp wide, 26dp left margin, and text height plus
                // 40dp. If 40dp is 80px, a 120px text gets a 200px line.
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                para.width = DensityUtil.dip2px(activity, 4);
                para.height = find_info_text.getHeight() + DensityUtil.dip2px(activity, 40);
                para.leftMargin = DensityUtil.dip2px(activity, 26);
                find_info_line.setLayoutParams(para);
            }
        });
        ViewTreeObserver vto2 = find_person_text.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (find_person_line.getLayoutParams().height == find_person_text.getHeight() + DensityUtil.dip2px(activity, 40)) return;
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                para.width = DensityUtil.dip2px(activity, 4);
                para.height = find_person_text.getHeight() + DensityUtil.dip2px(activity, 40);
                para.leftMargin = DensityUtil.dip2px(activity, 26);
                find_person_line.setLayoutParams(para);
            }
        });
    }

    //初始化标签信息
    private void initTag() {
        // The boxes are ordered location, price, info, matching tags 0, 1 and 2.
        List<RelativeLayout> rlist=new ArrayList<>();
        rlist.add(find_tag_didian);
        rlist.add(find_tag_price);
        rlist.add(find_tag_info);
        if (findBean.getTags() != null && findBean.getTags().size() != 0) {
            // With 2 tags this hides boxes 1 and 2, and the next loop shows boxes 0 and 1. With 5
            // tags this loop does not run and all three boxes are shown. In each case exactly the
            // first min(size, 3) boxes end up visible.
            for(int i=findBean.getTags().size()-1;i<rlist.size();i++){
                rlist.get(i).setVisibility(View.GONE);
            }
            for(int i=0;i<findBean.getTags().size()&&i<rlist.size();i++){
                rlist.get(i).setVisibility(View.VISIBLE);
            }
            String tag_text = "";
            // The hashtag line lists every tag, including any beyond three; each is written as #
            // plus the description, followed by a tab.
            for (int i = 0; i < findBean.getTags().size(); i++) {
                tag_text = tag_text + "#" + findBean.getTags().get(i).getDescription() + "\t";
            }
            find_tag_text.setText(tag_text);
        } else {
            //隐藏标签那一块
            find_tag_didian.setVisibility(View.GONE);
            find_tag_price.setVisibility(View.GONE);
            find_tag_info.setVisibility(View.GONE);
        }

        // A box is visible only if a tag exists at its index, so these reads stay in range, and
        // getTags() is not touched when it is null.
        if(rlist.get(0).getVisibility()==View.VISIBLE){
            tag_didian_text.setText(findBean.getTags().get(0).getDescription());
        }
        if(rlist.get(1).getVisibility()==View.VISIBLE){
            tag_price_text.setText(findBean.getTags().get(1).getDescription());
        }
        if(rlist.get(2).getVisibility()==View.VISIBLE){
            tag_info_text.setText(findBean.getTags().get(2).getDescription());
        }
    }

    private void findViews() {
        find_item_image = (ImageView) view.findViewById(R.id.find_item_image);
        find_tag_didian = (RelativeLayout) view.findViewById(R.id.find_tag_didian);
        find_tag_price = (RelativeLayout) view.findViewById(R.id.find_tag_price);
        find_tag_info = (RelativeLayout) view.findViewById(R.id.find_tag_info);
        find_tag_rla = (RelativeLayout) view.findViewById(R.id.find_tag_rla);
        find_tag_line = (TextView) view.findViewById(R.id.find_tag_line);
        find_info_rela = (RelativeLayout) view.findViewById(R.id.find_info_rela);
        find_info_line = (TextView) view.findViewById(R.id.find_info_line);
        find_person_rela = (RelativeLayout) view.findViewById(R.id.find_person_rela);
        find_person_line = (TextView) view.findViewById(R.id.find_person_line);
        tag_didian_text = (TextView) view.findViewById(R.id.tag_didian_text);
        tag_price_text = (TextView) view.findViewById(R.id.tag_price_text);
        tag_info_text = (TextView) view.findViewById(R.id.tag_info_text);
        find_skim_num = (TextView) view.findViewById(R.id.find_skim_num);
        find_tag_text = (TextView) view.findViewById(R.id.find_tag_text);
        find_mess_line = (TextView) view.findViewById(R.id.find_mess_line);
        find_info_text = (TextView) view.findViewById(R.id.find_info_text);
        find_skim_num = (TextView) view.findViewById(R.id.find_skim_num);
        find_person_text = (TextView) view.findViewById(R.id.find_person_text);
        find_comment_num = (TextView) view.findViewById(R.id.find_comment_num);
        // The comment count is set here, so it is shown before initView runs.
        initComent();

    }

    public void initComent() {
        // A null comment list shows as 0.
        find_comment_num.setText((findBean.getComment() == null ? 0 : findBean.getComment()
                .size()) + "评论");
    }

    private int index = 0;

    /**
     * 初始化 谁看过 界面
     */
    private void initPerson() {
        // getView_user() must be non-null.
        find_skim_num.setText(findBean.getView_user().size() + "人次");
        for (int i = 0; i < findBean.getView_user().size(); i++) {
            // The last name gets no trailing separator, so the text reads "@a, @b, @c".
            if (i == findBean.getView_user().size() - 1) {
                mentionText.append("@" + findBean.getView_user().get(i).getUsername());
                // The bean's username gets the same @ prefix, so onClick can compare it with the
                // matched text, which also starts with @.
                findBean.getView_user().get(i).setUsername("@" + findBean.getView_user().get(i).getUsername());
            } else {
                mentionText.append("@" + findBean.getView_user().get(i).getUsername() + ", ");
                findBean.getView_user().get(i).setUsername("@" + findBean.getView_user().get(i).getUsername());
            }
        }
        SpannableString spannableString = new SpannableString(mentionText.toString());//给textview上的字符串加点击事件
        Pattern patternAt = Pattern.compile(regexAt);//正则匹配@后面的用户名
        Matcher matcherAt = patternAt.matcher(spannableString);
        // Each match gets its own span. A name containing a character outside the pattern, such as
        // a dot, is split, and only its leading part is covered.
        while (matcherAt.find()) {
            String atString = matcherAt.group();
            if (TextUtils.isEmpty(atString)) {
                continue;
            }
            int start = matcherAt.start();
            ClickableSpan clickableSpan = new NoLineClickSpan() {
                @Override
                public void onClick(View v) {
                    // Looks for the viewer whose prefixed username equals the tapped text.
                    for (int j = 0; j < findBean.getView_user().size(); j++) {
                        if (findBean.getView_user().get(j).getUsername().equals(atString)) {
                        }
                    }
                }
            };
            //去掉下划线
            TextPaint tp = new TextPaint();

            tp.setUnderlineText(false);
            clickableSpan.updateDrawState(tp);
            // The span covers the match exactly: in "@Ann, @Bob" the second span runs from 6 to
            // 10.
            spannableString.setSpan(clickableSpan, start, start + atString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
        find_person_text.setText(spannableString);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        find_person_text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
