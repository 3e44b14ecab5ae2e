/*
 * Inflates the load_view layout once, in the constructor, for use as a load-more footer. GoneView
 * and VisView hide it and show it again.
 */
package com.quarotia.xigua.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.quarotia.xigua.R;

/**
 *  通用的滚动到底自动加载视图
 */
public class LoadView {
    private View view;
    private ProgressBar load_progressBar;

    public LoadView(Activity activity) {
        // Inflated with no parent, so root layout attributes apply only after the view is added to
        // a container.
        view = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.load_view, null);
    }

    public View getView() {
        return view;
    }

    public void GoneView() {
        view.setVisibility(View.GONE);
    }

    public void VisView() {

        view.setVisibility(View.VISIBLE);
    }
}
