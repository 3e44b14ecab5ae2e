package com.quarotia.xigua.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字, drawn in the link colour without an underline.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
