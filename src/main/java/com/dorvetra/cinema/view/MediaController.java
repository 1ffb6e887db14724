package com.dorvetra.cinema.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The video player's controls with the video's name on top and the TV-cast icon.
 */
public class MediaController extends android.widget.MediaController {
	private TextView nameView;
	private ImageView tvIcon;

	/**
	 * resType and orid are not kept; the TV icon has no image until settvIcon.
	 */
	public MediaController(Context context, int resType, String orid) {
		super(context);
		nameView = new TextView(context);
		// White text.
		nameView.setTextColor(0xffffffff);
		tvIcon = new ImageView(context);
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		// setAnchorView can run again; the parent check adds the name and icon only once.
		if (nameView.getParent() == null) {
			// Name top-left and icon top-right, layered over the controller's own frame.
			addView(nameView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			addView(tvIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void settvIcon(int resId) {
		tvIcon.setImageResource(resId);
	}
}
