package com.quarotia.xigua.view.ImagePhoto.photoView;

import android.widget.ImageView;

/**
 * Zoom, pan and single tap on an ImageView, by the PhotoView library's attacher (its OnPhotoTapListener,
 * setOnPhotoTapListener and update come with it).
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
