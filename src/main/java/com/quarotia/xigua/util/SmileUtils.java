package com.quarotia.xigua.util;

import android.content.Context;
import android.text.Spannable;

/**
 * Chat text with each emoticon code shown as its image. The app defines no emoticon codes, so the
 * text comes back unchanged.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
