/*
 * Callbacks receiving drag offsets, fling start and velocity, and scale factor around a focus
 * point.
 */
package com.quarotia.xigua.view.ImagePhoto.gestures;

public interface OnGestureListener {

    void onDrag(float verticalOffset, float horizontalOffset);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
