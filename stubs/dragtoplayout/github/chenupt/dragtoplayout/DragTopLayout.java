// Stand-in for the DragTopLayout library's DragTopLayout (github.chenupt.dragtoplayout): a top panel (first child)
// over content (second child); dragging up pushes the panel away and dragging down brings it back.
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

	private final int touchSlop;
	private boolean touchMode = true;
	/** How far the panel is pushed up: 0 open, the panel's height closed. */
	private int collapsed;
	private float lastY;

	public DragTopLayout(Context context) {
		this(context, null);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Whether a drag may start now; the app passes true while its list shows its first row at the top. */
	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View panel = getChildAt(0);
		View content = getChildAt(1);
		int h = panel.getMeasuredHeight();
		collapsed = Math.min(collapsed, h);
		panel.layout(0, -collapsed, panel.getMeasuredWidth(), h - collapsed);
		content.layout(0, h - collapsed, content.getMeasuredWidth(), h - collapsed + content.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchMode) {
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop && (dy > 0 ? collapsed > 0 : collapsed < getChildAt(0).getMeasuredHeight())) {
				lastY = ev.getY();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int h = getChildAt(0).getMeasuredHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (ev.getY() - lastY);
			lastY += dy;
			collapsed = Math.max(0, Math.min(h, collapsed - dy));
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// settles open or closed, whichever is nearer
			collapsed = collapsed * 2 > h ? h : 0;
			requestLayout();
			break;
		}
		return true;
	}
}
