package com.quarotia.xigua.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * A horizontal strip (作品 thumbnails). setParam takes the strip's parts; a caller passes null for the parts it
 * lacks.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private int screenWidth;
	private View content;// 滚动的内容
	private ImageView leftShade, rightShade;// 左右阴影
	private View moreColumns, column;// 更多按钮//整条布局

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade,
			ImageView rightShade, View moreColumns, View column) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		this.moreColumns = moreColumns;
		this.column = column;
	}
}
