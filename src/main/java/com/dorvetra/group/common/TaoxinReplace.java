package com.dorvetra.group.common;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Shows a drawable in place of each marker text (e.g. "[桃心]") of a text.
 */
public class TaoxinReplace {
	private String marker;
	private Drawable drawable;

	public TaoxinReplace(String marker, Drawable drawable) {
		this.marker = marker;
		this.drawable = drawable;
	}

	public SpannableString replace(String text, int size) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		// One drawable is shared by every span, so all markers take this call's size.
		drawable.setBounds(0, 0, size, size);
		String s = spannable.toString();
		// The search resumes after each marker, so matches never overlap. Null text gives an empty
		// result.
		for (int i = s.indexOf(marker); i >= 0; i = s.indexOf(marker, i + marker.length())) {
			spannable.setSpan(new ImageSpan(drawable), i, i + marker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
