/*
 * Shows server and local images through the universal-image-loader singleton, taking the image
 * host from ConnectUrl.imgUrl; one shared ImageLoad is created lazily, without locking.
 */
package com.quarotia.xigua.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.net.ConnectUrl;

/**
 * 通过 universal-image-loader 加载服务器图片和本地图片
 */
public class ImageLoad {
	private static ImageLoad imageLoad;

	public static ImageLoad getImageLoader() {
		if (imageLoad == null) {
			imageLoad = new ImageLoad();
		}
		return imageLoad;
	}

	/** 图片域名；resultYM 带结尾的斜杠，供直接拼接图片名 */
	public static String getYM() {
		// As a side effect, writes the slash-ended host to XppApplication.resultYM, but returns
		// the host without the slash.
		XppApplication.resultYM = ConnectUrl.imgUrl + "/";
		return ConnectUrl.imgUrl;
	}

	/**
	 * pic 为完整的 http 地址时直接加载，否则为图片域名下的图片名；round 时显示为圆形
	 */
	public void toloadimage(ImageView view, String pic, int[] size, boolean round, int kind) {
		if (pic == null || pic.isEmpty()) {
			return;
		}
		// A bare name becomes host, slash, name, .jpg, so pic c_gold gives imgUrl + /c_gold.jpg;
		// anything starting with http, https included, is used as it is.
		String uri = pic.startsWith("http") ? pic : getYM() + "/" + pic + ".jpg";
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (round) {
			// The corner radius is half of size[0], so size must hold at least one value when
			// round is set; a square 80 wide gets radius 40, which draws a circle.
			options.displayer(new RoundedBitmapDisplayer(size[0] / 2));
		}
		ImageLoader.getInstance().displayImage(uri, view, options.build());
	}

	/** 显示本地图片文件 */
	public void displayFileImage(ImageView view, String path) {
		ImageLoader.getInstance().displayImage("file://" + path, view);
	}
}
