// Stand-in for the DragTopLayout library's AttachUtil (github.chenupt.dragtoplayout): tells whether a list sits
// at its top, so the layout may take a downward drag.
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

public class AttachUtil {

	/** True when the list shows its first row at its top (or shows no row). */
	public static boolean isAdapterViewAttach(AbsListView listView) {
		return listView.getChildCount() == 0
				|| listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}
}
