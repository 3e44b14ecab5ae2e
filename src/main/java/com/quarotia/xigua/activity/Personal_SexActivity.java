/*
 * Lets the user pick a sex, marked by a check on the man row ("1") or the woman row ("2"). The
 * starting value comes from the "sex" extra. The first display and every later change are pushed
 * straight to Write_personalActivity.changeSex, so there is no separate save step. A title bar
 * fragment with "go_last" is added on top.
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

/**
 * 性别选择
 *
 */
public class Personal_SexActivity extends BaseActivity {
    private String sex;
    private RelativeLayout relative_man;
    private RelativeLayout relative_woman;
    private ImageView check_man;
    private ImageView check_woman;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_sex);
        sex = getIntent().getStringExtra("sex");
        initFragment();
        findViews();
    }

    private void findViews() {
        relative_man = (RelativeLayout) findViewById(R.id.relative_man);
        relative_woman = (RelativeLayout) findViewById(R.id.relative_woman);
        check_man = (ImageView) findViewById(R.id.check_man);
        check_woman = (ImageView) findViewById(R.id.check_woman);

        relative_man.setOnClickListener(new CilkckRela("1"));
        relative_woman.setOnClickListener(new CilkckRela("2"));

        changeCheck();
    }

    /**
     * Any value other than "1", null included, shows the woman check, while sex is passed on
     * unchanged, so a null extra is forwarded as null.
     */
    private void changeCheck() {
        if ("1".equals(sex)) {
            check_man.setVisibility(View.VISIBLE);
            check_woman.setVisibility(View.GONE);
        } else {
            check_woman.setVisibility(View.VISIBLE);
            check_man.setVisibility(View.GONE);
        }
        Write_personalActivity.changeSex(sex);

    }

    /**
     * One listener per row, each bound to that row's sex code.
     */
    class CilkckRela implements View.OnClickListener {
        private String index;

        public CilkckRela(String index) {
            this.index = index;

        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing.
            if (!index.equals(sex)) {
                sex = index;
                changeCheck();
            }
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "性别选择");
        bundle.putString("isLoad", "go_last");
        Load_barFragment tbar = new Load_barFragment();
        tbar.setArguments(bundle);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.personal_tbar, tbar);
        ft.commit();
    }
}
