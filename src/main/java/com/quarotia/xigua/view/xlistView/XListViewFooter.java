package com.quarotia.xigua.view.xlistView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarotia.xigua.R;

/**
 * 列表底部的加载更多: a hint that turns into a spinner while loading. hide() takes its height
 * away (a GONE list footer would still keep its row).
 */
public class XListViewFooter extends LinearLayout {
	private View content;
	private ProgressBar progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
		content = findViewById(R.id.xlistview_footer_content);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		normal();
	}

	public void loading() {
		progressBar.setVisibility(View.VISIBLE);
		hintView.setText("正在加载...");
	}

	public void normal() {
		progressBar.setVisibility(View.GONE);
		hintView.setText("查看更多");
	}

	public void setText(String text) {
		hintView.setText(text);
	}

	public void hide() {
		content.setVisibility(View.GONE);
	}

	public void show() {
		content.setVisibility(View.VISIBLE);
	}
}
