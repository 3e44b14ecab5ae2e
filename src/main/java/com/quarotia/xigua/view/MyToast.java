/*
 * Shows a short text overlay through WindowManager, either centered or offset from the top-right
 * corner, and removes it again after 2000 ms. All state is static and shared: wm, mView and tv
 * track what is currently added. Each text show removes the tracked overlay before adding a new
 * one, so repeated calls replace rather than stack. hide tears down whatever is tracked, whether
 * it is called from the delayed main-thread runnable or by a caller.
 */
package com.quarotia.xigua.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarotia.xigua.R;

@SuppressLint("ResourceAsColor")
public class MyToast {
	private static WindowManager wm;
	private static View mView;
	private static WindowManager.LayoutParams mParams;
	private static TextView tv;

	/**
	 * Creating the instance during class initialisation runs the constructor, which is the only
	 * place mParams is created; the static show methods rely on it being non-null.
	 */
	private static MyToast instance = new MyToast();

	private MyToast() {
		mParams = new WindowManager.LayoutParams();
	}

	public static MyToast getInstance() {
		return instance;
	}

	@SuppressLint("ResourceAsColor")
	public static void show(String str, Context context) {
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Removes the overlay from an earlier call, so a quick second call replaces the first
		// overlay instead of adding another.
		if (mView != null) {
			wm.removeView(mView);
		}
		mView = View.inflate(context, R.layout.my_toast, null);
		// This local tv shadows the static field, so hide reaches this overlay only through mView.
		TextView tv = (TextView) mView.findViewById(R.id.tv_string);
		tv.setText(str);
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT; // 背景透明
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.setTitle("Toast");
		// The overlay takes no focus and no touches, so input goes to the window beneath it, and
		// the screen stays on while it is shown.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mParams.gravity = Gravity.CENTER;
		wm.addView(mView, mParams);
		// Waits 2000 ms and then calls hide on the main thread. Hide removes whatever view is
		// tracked at that moment, which may be a newer one.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				hide();
			}

		}, 2000);
	}
	public static void showLocal(String str, Context context,int x,int y) {
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (mView != null) {
			wm.removeView(mView);
		}
		mView = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView tv = (TextView) mView.findViewById(R.id.tv_string);
		tv.setText(str);
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT; // 背景透明
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.setTitle("Toast");
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// With TOP|RIGHT gravity, x is measured from the right edge and y from the top, e.g. x=20,
		// y=100 places the overlay 20 px in from the right and 100 px down.
		mParams.gravity = Gravity.TOP|Gravity.RIGHT;
		mParams.x=x;
		mParams.y=y;
		wm.addView(mView, mParams);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				hide();
			}

		}, 2000);
	}

	/**
	 * Adds a bare TextView styled by the style resource, using the caller's params; no timer is
	 * posted, so it stays until hide runs.
	 */
	public static void show(String str, Context context, int style,
			WindowManager.LayoutParams params) {
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (tv != null) {
			wm.removeView(tv);
		}
		tv = new TextView(context);
		tv.setTextAppearance(context, style);
		wm.addView(tv, params);
	}

	public static void show(View view, Context context,
			WindowManager.LayoutParams params) {
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mView = view;
		wm.addView(mView, params);
	}

	/**
	 * Once both removals have run, wm is cleared, so a second call does nothing until a show sets
	 * wm again.
	 */
	public static void hide() {
		if (wm != null) {
			if (tv != null) {
				wm.removeView(tv);
				tv = null;
			}
			if (mView != null) {
				wm.removeView(mView);
				mView = null;
			}
			if (tv == null && mView == null) {
				wm = null;
			}
		}
	}
}
