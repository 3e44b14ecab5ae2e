/*
 * Shows the detail page for one item handed in through the intent as a serialized FindBean.
 * onCreate mounts a share title-bar fragment, binds the author's avatar, name and follow controls,
 * then posts "found-foundInfo". On success, viewers, comments and the relation code are merged
 * into that same FindBean, and the comment list is built with a header view made from it. A
 * comment typed in the edit box is posted through "found-foundComment" and put at the front of the
 * bean's comment list, after which the adapter and header are refreshed. Taps on the follow text
 * and the send button both go through onClick.
 */
package com.quarotia.xigua.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.Find_messAdapter;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.CommentJson;
import com.quarotia.xigua.bean.FindBean;
import com.quarotia.xigua.fragment.ShareTbarFragment;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.Find_Mess_Tbar;
import com.quarotia.xigua.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发现详情页面
 */
public class Find_messActivity extends BaseActivity implements View.OnClickListener {
    private View view, convertView;
    private ShareTbarFragment tbar;
    private String fid;
    /**
     * Created on the main thread during field initialisation, so posted tasks run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted 300 ms after the title-bar fragment is committed; ft.commit() is asynchronous, so
     * changeTbar is not called right away.
     */
    Runnable scrollCheckTask = new Runnable() {
        public void run() {
            //设置TBAR是否显示背景
            tbar.changeTbar(false);
        }
    };
    /**
     * Stays null until the detail request succeeds; it is then handed to the adapter as the list
     * header.
     */
    private View tbarView; //listview头部view
    private ListView find_mess_list;
    /**
     * Null until success builds it from findBean, so anything touching it must wait for the detail
     * response.
     */
    private Find_Mess_Tbar find_Mess_Tbar; //头部内容
    /**
     * Comes from the intent and is then updated in place by success and by each posted comment;
     * the header and the adapter are both built from it.
     */
    private FindBean findBean;
    private ImageView find_mess_icon, find_mess_call, find_mess_send;
    private TextView find_mess_name, find_mess_attention;
    private Find_messAdapter find_messAdapter;
    private EditText comment_edittext;
    private TextView comment_send;
    private ProgressBar progressBar3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry even though the layout contains the comment EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.find_mess);
        XppApplication.addActivity(this);
        // Every step below dereferences findBean, so the caller must supply a FindBean under the
        // "findBean" key.
        findBean = (FindBean) getIntent().getSerializableExtra("findBean");
        initFrage();
        // findViews must run before initUser, because initUser writes into the views looked up
        // here.
        findViews();
        initUser();
        // Runs last because its success handler fills find_mess_list and the follow views, which
        // are only set by findViews.
        requestNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so the application's activity registry
        // doesn't keep this page.
        XppApplication.removeActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        if (focused) {
            if (find_Mess_Tbar != null) {
            }
        }
    }

    /**
     * *切换软键盘
     */
    private void changeSoftware() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, and
            // only runs while the input method is active.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * *关闭软键盘
     */
    private void hintKbTwo() {
        DensityUtil.hintKbTwo(this);
    }

    private void commRequestNet() {
        // An empty box aborts with a toast and sends nothing; text of only spaces still passes,
        // since isEmpty checks only for zero length.
        if (TextUtils.isEmpty(comment_edittext.getText().toString())) {
            DensityUtil.toToast(this, getResources().getString(R.string.is_nullcomment));
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("fid", findBean.getFid());
        paramsMap.put("content", comment_edittext.getText().toString());
        // Swaps the send text for the spinner while the request is in flight; each of the three
        // callbacks below restores it with changeBtn(false).
        changeBtn(true);
        new NetPostTask<>(paramsMap, "found-foundComment", this, new GetResultInterface() {
            @Override
            public void success(JSONObject result, MyProgressDialog mDialog) {
                changeBtn(false);
                CommentJson comm = new JsonAnalyze(result).getPerson(CommentJson.class);
                // Inserting at index 0 puts the newest comment first, in the list the adapter was
                // built from.
                findBean.getComment().add(0, comm);
                find_messAdapter.notifyDataSetInvalidated();
                // Refreshes the header built from findBean so it reflects the added comment.
                find_Mess_Tbar.initComent();
                // The box is cleared only on success; both failure paths keep the typed text so it
                // can be sent again.
                comment_edittext.setText("");
                hintKbTwo();
            }

            @Override
            public void error(String message, MyProgressDialog mDialog) {
                DensityUtil.toToast(Find_messActivity.this, "评论失败");
                hintKbTwo();
                changeBtn(false);
            }

            @Override
            public void isErrorResukt(String code, MyProgressDialog mDialog) {
                DensityUtil.toToast(Find_messActivity.this, "评论失败");
                hintKbTwo();
                changeBtn(false);
            }
        }, false);
    }

    /**
     * true shows the spinner in place of the send text, false restores the send text; the two
     * views are never both visible.
     */
    public void changeBtn(boolean isChange) {
        if (isChange) {
            comment_send.setVisibility(View.GONE);
            progressBar3.setVisibility(View.VISIBLE);
        } else {
            comment_send.setVisibility(View.VISIBLE);
            progressBar3.setVisibility(View.GONE);
        }
    }

    private void initFrage() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "发现详情");
        // The image address is ImageLoad.getYM() + "/" + pic + ".jpg"; for pic "a1" that is
        // getYM() followed by "/a1.jpg", and the same string is also used as the share URL.
        bundle.putString("imagePath", ImageLoad.getYM() + "/" + findBean.getPic() + ".jpg");
        bundle.putString("shareUrl", ImageLoad.getYM() + "/" + findBean.getPic() + ".jpg");
        bundle.putString("shareContent", findBean.getIntro());
        tbar = new ShareTbarFragment();
        tbar.setArguments(bundle);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.find_mess_topbar, tbar);
        ft.commit();
        mHandler.postDelayed(scrollCheckTask, 300);
    }

    private void requestNet() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("fid", findBean.getFid());
        // Passing this as the callback sends the response to this activity's success override
        // below.
        new NetPostTask<>(paramsMap, "found-foundInfo", this, this, true);
    }

    @Override
    public void success(JSONObject result, MyProgressDialog mDialog) {
        // Only view_user, comment and the user's relate are copied from the response, so the
        // picture, intro and other user fields from the intent are kept.
        FindBean findBeanValues = new JsonAnalyze(result).getPerson(FindBean.class);
        findBean.setView_user(findBeanValues.getView_user());
        findBean.setComment(findBeanValues.getComment());
        findBean.getUser().setRelate(findBeanValues.getUser().getRelate());
        // Header and adapter are created fresh on each successful response, both from the updated
        // findBean.
        find_Mess_Tbar = new Find_Mess_Tbar(this, findBean);
        tbarView = find_Mess_Tbar.getView();
        find_messAdapter = new Find_messAdapter(this, findBean.getComment(), tbarView);
        // Relation codes "2", "4" and "5" show the call and send icons, and anything else,
        // including null, shows the follow text; this repeats initUser's check with the server's
        // fresh value.
        if(findBean.getUser().getRelate() != null && (findBean.getUser().getRelate().equals("2") || findBean.getUser().getRelate().equals("4") || findBean.getUser().getRelate().equals("5"))){
            isShowGz(true);
        }else{
            isShowGz(false);
        }
        find_mess_list.setAdapter(find_messAdapter);
        super.success(result, mDialog);
    }

    /**
     * *是否互相关注。
     * @param isShow
     */
    public void isShowGz(boolean isShow) {
        // true hides the follow text and shows the call and send icons; false does the reverse.
        if (isShow) {
            find_mess_attention.setVisibility(View.GONE);
            find_mess_call.setVisibility(View.VISIBLE);
            find_mess_send.setVisibility(View.VISIBLE);
        } else {
            find_mess_attention.setVisibility(View.VISIBLE);
            find_mess_call.setVisibility(View.GONE);
            find_mess_send.setVisibility(View.GONE);
        }
    }

    private void initUser() {
        // The avatar is loaded as a square 36 dp wide, converted to pixels for this screen.
        int icon_width = DensityUtil.dip2px(this, 36);
        ImageLoad.getImageLoader().toloadimage(find_mess_icon, findBean.getUser().getAvatar(), new int[]{icon_width, icon_width}, true, 0);
        find_mess_name.setText(findBean.getUser().getUsername());
        // Uses the relation code that came with the intent; success later applies the same rule
        // again with the server's value.
        if(!TextUtils.isEmpty(findBean.getUser().getRelate()) && (findBean.getUser().getRelate().equals("2") || findBean.getUser().getRelate().equals("4") || findBean.getUser().getRelate().equals("5"))){
            find_mess_attention.setVisibility(View.GONE);
            find_mess_call.setVisibility(View.VISIBLE);
            find_mess_send.setVisibility(View.VISIBLE);
        }else{
            find_mess_attention.setVisibility(View.VISIBLE);
            find_mess_call.setVisibility(View.GONE);
            find_mess_send.setVisibility(View.GONE);
        }
    }



    private void findViews() {

        find_mess_list = (ListView) findViewById(R.id.find_mess_list);
        find_mess_icon = (ImageView) findViewById(R.id.find_mess_icon);
        find_mess_name = (TextView) findViewById(R.id.find_mess_name);
        find_mess_attention = (TextView) findViewById(R.id.find_mess_attention);
        find_mess_call = (ImageView) findViewById(R.id.find_mess_call);
        find_mess_send = (ImageView) findViewById(R.id.find_mess_send);
        comment_edittext = (EditText) findViewById(R.id.comment_edittext);
        comment_send = (TextView) findViewById(R.id.comment_send);
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        // Only the send button and the follow text are given this listener.
        comment_send.setOnClickListener(this);
        find_mess_attention.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_mess_icon:
                if (findBean.getUser().getType().equals("1")) {
                }
                break;
            case R.id.find_mess_attention:
                // Codes "2", "4" or "5" just reveal the controls; any other code calls addRelate
                // for the author's uid.
                if(findBean.getUser().getRelate().equals("2") || findBean.getUser().getRelate().equals("4") || findBean.getUser().getRelate().equals("5")){
                    isShowGz(true);
                }else{
                    DensityUtil.addRelate(this, findBean.getUser().getUid(), new DensityUtil.RelateCallBack() {
                        @Override
                        public void callBack(int resultCode) {
                             // Only result 0 counts as success: the relation is set to "2" locally
                             // so later taps skip the request, and other codes leave the view
                             // unchanged.
                             if(resultCode == 0){
                                 findBean.getUser().setRelate("2");
                                 isShowGz(true);
                             }
                        }
                    });
                }

                break;
            case R.id.comment_send:
                //评论
                if (!DensityUtil.isTempHandle(this)) {
                    commRequestNet();
                }
                break;

            default:
                break;
        }
    }
}
