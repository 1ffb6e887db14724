package com.dorvetra.dorvetra.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a list of notices at a time, rolling to the next after a delay; direction 2 rolls
 * downwards, any other upwards.
 */
public class BaseScollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener {

	public interface OnItemClickListener {
		void onItemClick(int position, TextView textView);
	}

	private List<String> data = new ArrayList<String>();
	private int index = 0;
	/**
	 * Milliseconds between lines. The default 2000 leaves room for each 500 ms slide.
	 */
	private int delayTime = 2000;
	private int textSize = 0;
	private OnItemClickListener listener;
	private Handler handler = new Handler();
	private Runnable roll = new Runnable() {
		@Override
		public void run() {
			// Goes back to the first line after the last, e.g. with 3 lines the index runs 0, 1,
			// 2, 0.
			index = (index + 1) % data.size();
			setText(data.get(index));
			// Posts itself again until setData or onDetachedFromWindow removes it.
			handler.postDelayed(this, delayTime);
		}
	};

	public BaseScollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setOnClickListener(this);
		setDirection(0);
	}

	@Override
	public View makeView() {
		TextView view = new TextView(getContext());
		view.setSingleLine();
		// With textSize 0 the view keeps the default text size.
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		return view;
	}

	public void setTextSize(int px) {
		textSize = px;
		// setFactory has already made the switcher's two views, so they are changed here. Views
		// made later take textSize in makeView.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		}
	}

	public void setDirection(int direction) {
		// With direction 2 the new line comes in from above and the old one leaves downwards. Any
		// other direction is the reverse.
		float from = direction == 2 ? -1f : 1f;
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 0);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -from);
		in.setDuration(500);
		out.setDuration(500);
		setInAnimation(in);
		setOutAnimation(out);
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<String> data) {
		// Stops the old roll first, so two runnables never post at once.
		handler.removeCallbacks(roll);
		this.data = data;
		index = 0;
		// The first line is shown without a slide, and an empty list shows a blank line.
		setCurrentText(data.isEmpty() ? "" : data.get(0));
		// Rolls only with two or more lines, so the modulo in roll never divides by zero.
		if (data.size() > 1) {
			handler.postDelayed(roll, delayTime);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap with no lines does nothing.
		if (listener != null && !data.isEmpty()) {
			listener.onItemClick(index, (TextView) getCurrentView());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the rolling. Attaching the view again does not restart it until setData is called.
		handler.removeCallbacks(roll);
		super.onDetachedFromWindow();
	}
}
