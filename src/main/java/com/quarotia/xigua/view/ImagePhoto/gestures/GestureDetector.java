/*
 * Recognizes gestures from touch events and forwards them to its registered listener.
 */
package com.quarotia.xigua.view.ImagePhoto.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent event);

    void setOnGestureListener(OnGestureListener mGestureListener);
}
