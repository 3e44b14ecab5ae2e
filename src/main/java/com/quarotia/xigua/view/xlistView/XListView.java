/*
 * The header container's layout height is the pull distance. mHeaderHeight is both the release
 * threshold and the height held open while a refresh runs. The mPullRefreshing and mPullLoading
 * flags block a second onRefresh or onLoadMore until the caller answers with stopRefresh or
 * stopLoadMore. Touches resize the header, while scroll callbacks start loading and track the
 * first visible row.
 */
package com.quarotia.xigua.view.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.public_interface.IsVisBottom;

/**
 * ListView with a pull-down refresh header (row 0) and a load-more footer. Pulling the header
 * beyond its full height and letting go calls onRefresh; stopping a scroll on the last row, or
 * tapping the footer, calls onLoadMore. With setIsVis it hides the screen's bottom bar while the
 * list moves down and shows it when the list moves back up.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉时头部高度只跟随手指移动距离的一部分 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;
	private IsVisBottom mIsVis;

	private View mHeaderContainer;
	private TextView mHeaderHint, mHeaderTime;
	private int mHeaderHeight;
	private XListViewFooter mFooterView;

	private boolean mEnablePullRefresh = true, mPullRefreshing;
	private boolean mEnablePullLoad, mPullLoading;
	/**
	 * -1 marks that no gesture is under way; a move that arrives without a down seeds it, so that
	 * first move has a zero delta.
	 */
	private float mLastY = -1;
	private int mLastFirstItem;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header's container starts with no height inside a wrapping layout, so row 0 is
		// empty until pulled.
		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// Read from the layout params, so this is the height set in the layout file, not a
		// measured one.
		mHeaderHeight = mHeaderContainer.findViewById(R.id.xlistview_header_content)
				.getLayoutParams().height;
		addHeaderView(header);

		mFooterView = new XListViewFooter(context);
		// Stays hidden until setPullLoadEnable(true), matching mEnablePullLoad, which starts
		// false.
		mFooterView.hide();
		addFooterView(mFooterView);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// A ListView holds a single scroll listener, so a caller setting its own replaces this one
		// and loses both load-on-scroll and the bottom-bar callbacks.
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setIsVis(IsVisBottom isVis) {
		mIsVis = isVis;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.show();
		} else {
			mFooterView.hide();
		}
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.normal();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/** 底部提示文字, e.g. 已经到末页 */
	public void setText(String text) {
		mFooterView.setText(text);
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0, while the hint compares the unclamped height with the full
		// one.
		mHeaderContainer.getLayoutParams().height = Math.max(height, 0);
		mHeaderContainer.requestLayout();
		if (mPullRefreshing) {
			mHeaderHint.setText("正在刷新...");
		} else {
			mHeaderHint.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// Footer taps and scroll stops both land here; while a load is pending, or while loading
		// is off, they do nothing.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.loading();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// For example, a 90 px downward move grows the header by 50 px; an upward move
				// shrinks the header while it is open.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				// Keeps row 0 at the top so that the growing header stays in view.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Releasing past the full height starts a refresh once; releasing short of it, or
				// while a refresh is pending, only settles the header.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// While refreshing the header stays open at its full height until stopRefresh.
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so with 10 items the count is 12, and
		// loading starts when position 11, the footer, is the last visible row.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mIsVis != null && firstVisibleItem != mLastFirstItem) {
			// A growing first row means the list moved down, which passes false to hide the bar; a
			// shrinking one passes true. Unchanged rows are skipped.
			mIsVis.isVis(firstVisibleItem < mLastFirstItem);
		}
		mLastFirstItem = firstVisibleItem;
	}
}
