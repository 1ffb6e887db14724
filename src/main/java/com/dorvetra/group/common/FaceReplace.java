package com.dorvetra.group.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.group.bean.EmojiBean;

/**
 * Puts the face drawables in place of the face texts of a post.
 */
public class FaceReplace {
	private static FaceReplace instance;

	/**
	 * With create false this only returns an existing instance, which may be null.
	 */
	public static synchronized FaceReplace getInstance(Context context, boolean create) {
		if (instance == null && create) {
			instance = new FaceReplace();
		}
		return instance;
	}

	public SpannableStringBuilder replace(SpannableStringBuilder builder, int size) {
		Context context = XbApplication.getContext();
		// With no faces loaded, the builder comes back unchanged.
		for (EmojiBean face : FaceConversionUtil.getInstace(context).faces) {
			String text = builder.toString();
			// Each occurrence gets its own drawable. Stepping by one also spans overlapping
			// matches.
			for (int i = text.indexOf(face.character); i >= 0; i = text.indexOf(face.character, i + 1)) {
				Drawable drawable = context.getResources().getDrawable(face.id);
				drawable.setBounds(0, 0, size, size);
				builder.setSpan(new ImageSpan(drawable), i, i + face.character.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
