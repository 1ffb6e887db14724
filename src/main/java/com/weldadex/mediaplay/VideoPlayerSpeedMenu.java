package com.weldadex.mediaplay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A drop-down of play speeds. */
public class VideoPlayerSpeedMenu {
	/**
	 * Rows appear in this order.
	 */
	private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
	private final PopupWindow popupWindow;

	public interface SpeedChooseListener {
		void onChoose(float speed);
	}

	public VideoPlayerSpeedMenu(Activity context, final SpeedChooseListener listener) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xcc000000);
		for (final float speed : SPEEDS) {
			TextView item = new TextView(context);
			// Float-to-text gives "0.75X", "1.0X" and "2.0X".
			item.setText(speed + "X");
			item.setTextColor(0xffffffff);
			// The padding is in pixels, so it looks smaller on dense screens.
			item.setPadding(24, 12, 24, 12);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closed before the listener runs, so the listener may open other popups.
					dissmiss();
					listener.onChoose(speed);
				}
			});
			list.addView(item);
		}
		// Focusable with a background set, so a touch outside or the back key closes the menu.
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void dissmiss() {
		if (popupWindow.isShowing()) popupWindow.dismiss();
	}
}
