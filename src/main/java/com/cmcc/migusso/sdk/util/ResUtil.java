package com.cmcc.migusso.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** The sign-in SDK's resource helper: sizes in dp, icons from assets by name. */
public class ResUtil {
	public static int dp2px(Context context, float dp) {
		// Rounds to nearest. For example, 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The asset "name.png" as a drawable; null when the name is empty or no such asset exists. */
	public static Drawable getDrawableFromAsserts(Context context, String name) {
		if (name == null || name.isEmpty()) return null;
		// ".png" is appended, so pass the name without extension. The stream is closed on every
		// path.
		try (InputStream in = context.getAssets().open(name + ".png")) {
			return Drawable.createFromStream(in, name);
		} catch (Exception e) {
			return null;
		}
	}
}
