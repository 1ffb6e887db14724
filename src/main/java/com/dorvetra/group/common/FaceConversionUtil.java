package com.dorvetra.group.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dorvetra.group.bean.EmojiBean;
import com.dorvetra.migu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The face keyboard's pages (20 faces and the delete key each) and the face spans typed into a
 * text. The faces are the app's face drawables; none ship with this build, so the one page holds
 * the delete key only.
 */
public class FaceConversionUtil {
	private static final int PAGE_SIZE = 20;
	private static FaceConversionUtil instance;

	public List<List<EmojiBean>> emojiLists = new ArrayList<List<EmojiBean>>();
	final List<EmojiBean> faces = new ArrayList<EmojiBean>();

	private FaceConversionUtil() {
		// Ceiling division with at least one page. 0 faces give 1 page, and 41 faces give 3 pages
		// (20, 20, 1).
		int pages = Math.max(1, (faces.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		for (int p = 0; p < pages; p++) {
			// The copy matters because subList is a view, and adding the delete key to it would
			// insert it into faces itself.
			List<EmojiBean> page = new ArrayList<EmojiBean>(faces.subList(p * PAGE_SIZE, Math.min(faces.size(), (p + 1) * PAGE_SIZE)));
			EmojiBean del = new EmojiBean();
			del.id = R.drawable.group_topic_face_del;
			del.character = "";
			page.add(del);
			emojiLists.add(page);
		}
	}

	/**
	 * The single instance is built lazily, once, under the class lock.
	 */
	public static synchronized FaceConversionUtil getInstace(Context context) {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** The face's text with its drawable, size pixels high, in its place. */
	public SpannableString addFace(Context context, int id, String character, int size) {
		SpannableString spannable = new SpannableString(character);
		Drawable drawable = context.getResources().getDrawable(id);
		drawable.setBounds(0, 0, size, size);
		// The span covers the whole text. An empty character, as the delete key has, is rejected
		// because exclusive spans can't be zero length.
		spannable.setSpan(new ImageSpan(drawable), 0, character.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
