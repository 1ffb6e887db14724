/*
 * Builds a framed, scaled list of topic rows from a list of resource records, and shows whether
 * each row is loading, loaded or failed. setData must run first. It stores the records, derives a
 * scale from the given width against a 742-unit design width, builds a header, one row per record
 * and four one-pixel divider views, then starts loading each record. Each row's TopicItem receives
 * its record's callbacks and posts them to a handler, which updates the row's views on the
 * handler's thread. Later size changes rescale every dimension that setData set.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InsetTopicsView extends RelativeLayout {
	/**
	 * Reference width that all pixel sizes below are drawn against; each size is multiplied by
	 * scale = actual width / 742.
	 */
	private final static float DESIGN_WIDTH = 742.0f;
	private final static int COLOR_DIVIDER = 0xffe7e7e7;
	private final static int COLOR_TEXT_DARK = 0xff666666;
	private final static int COLOR_HEADER_BG = 0xffefefef;
	private final static int COLOR_TEXT_GRAY = 0xff999999;
	private final static int COLOR_TEXT_SECONDARY = 0xff666666;
	private final static int HEADER_HEIGHT = 66;
	private final static int TEXT_SIZE_TITLE = 35;
	private final static int TEXT_SIZE_ITEM = 35;
	private final static int TEXT_SIZE_SMALL = 27;
	private final static int ERROR_ICON_WIDTH = 65;
	private final static int ERROR_ICON_HEIGHT = 69;
	private final static int ICON_SIZE = 25;
	private final static int ICON_MARGIN_LEFT = 15;
	private final static int TEXT_MARGIN_LEFT = 45;
	private final static int HEADER_PADDING_LEFT = 22;
	/**
	 * Child ids. ID_ITEM_ROOT and ID_ERROR_VIEW let TopicItem.onClick tell which view was tapped,
	 * and ID_LIST anchors the divider rules. Every row reuses the same ID_ITEM_ROOT and ID_ICON.
	 */
	private final static int ID_ITEM_ROOT = 1;
	private final static int ID_ERROR_VIEW = 2;
	private final static int ID_LIST = 3;
	private final static int ID_ICON = 4;
	private ArrayList<TopicItem> items;
	private TextView titleView;
	private LinearLayout topicList;
	private ArrayList<XBResourceInfo> resources;
	private View bottomBorder;
	private View rightBorder;
	private View leftBorder;
	private View topBorder;
	/**
	 * Ratio of the current width to DESIGN_WIDTH; applyScale compares a new ratio against it to
	 * skip work when the width has not changed.
	 */
	private float scale = 1.0f;
	/**
	 * Created as a field initializer, so its messages run on the looper of the thread that
	 * constructs the view.
	 */
	private LoadStateHandler handler = new LoadStateHandler(this);

	/**
	 * Moves load-state callbacks from TopicItem onto the handler's thread; each message's obj is
	 * the TopicItem whose row is updated.
	 */
	private static class LoadStateHandler extends Handler {
		static final int MSG_LOADING = 1, MSG_LOADED = 2, MSG_FAILED = 3;
		/**
		 * Held weakly so queued messages do not keep the view alive; once the view is collected,
		 * pending messages are dropped without touching any row.
		 */
		private WeakReference<InsetTopicsView> viewRef;

		LoadStateHandler(InsetTopicsView w) {
			viewRef = new WeakReference<InsetTopicsView>(w);
		}

		@Override
		public void handleMessage(Message msg) {
			InsetTopicsView v = viewRef.get();
			if (v != null) {
				TopicItem item = (TopicItem) msg.obj;
				switch (msg.what) {
				// Hides the error strip and resets the title to the loading text, so a retry after
				// a failure looks like the first load.
				case MSG_LOADING:
					item.errorLayout.setVisibility(View.GONE);
					item.titleText.setText("正在加载···");
					break;
				case MSG_LOADED:
					// item.index equals the row's position in resources, because setData created
					// the items in the same order as the list.
					XBResourceInfo res = v.resources
							.get(item.index);
					SpannableStringBuilder b = new SpannableStringBuilder();
					// With a group name, the prefix is that name in quotes plus a suffix; without
					// one, only a fixed label is used.
					if (res.groupName != null) {
						b.append("“").append(res.groupName)
								.append("”的精华帖");
					} else {
						b.append("精华帖");
					}
					// pos marks where the resource name starts, so the color and underline cover
					// only the name: with a 5-character prefix and a 4-character name, both spans
					// run from 5 to 9.
					int pos = b.length();
					b.append(res.getName());
					int end = b.length();
					b.setSpan(new ForegroundColorSpan(0xff55c9c4), pos, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					b.setSpan(new UnderlineSpan(), pos, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					item.titleText.setText(b);
					break;
				case MSG_FAILED:
					// errorMessage was stored by initFailed before this message was sent; the
					// retry hint is appended to it.
					item.errorText.setText(item.errorMessage + "点击重新加载");
					item.errorLayout.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	public InsetTopicsView(Context context) {
		super(context);
	}

	public InsetTopicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsetTopicsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Call with a non-null list. width is the pixel width the design is scaled to: 1484 gives
	 * scale 2.0, a 132 px header and 70 px title text, while 371 gives 0.5 and a 33 px header.
	 */
	public void setData(ArrayList<XBResourceInfo> list, int width) {
		this.resources = list;
		scale = width / DESIGN_WIDTH;
		setBackgroundColor(0xffffffff);
		this.items = new ArrayList<TopicItem>();
		Context c = this.getContext();
		// title
		titleView = new TextView(c);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_TITLE
				* scale);
		titleView.setTextColor(COLOR_TEXT_DARK);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleView.setPadding((int) (HEADER_PADDING_LEFT * scale), 0, 0, 0);
		titleView.setBackgroundColor(COLOR_HEADER_BG);
		titleView.setText("圈子话题");
		LayoutParams lpt = new LayoutParams((int) (DESIGN_WIDTH * scale),
				(int) (HEADER_HEIGHT * scale));
		titleView.setLayoutParams(lpt);
		addView(titleView);
		// list
		topicList = new LinearLayout(c);
		topicList.setId(ID_LIST);
		topicList.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lps = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The top margin equals the header height, so the list starts just under the title; the 1
		// px side and bottom margins leave room for the divider views.
		lps.setMargins(1, (int) (HEADER_HEIGHT * scale), 1, 1);
		topicList.setLayoutParams(lps);
		addView(topicList);
		LinearLayout.LayoutParams param;
		// One TopicItem per record, with index i tying the row back to resources.get(i).
		for (int i = 0; i < list.size(); i++) {
			TopicItem item = new TopicItem();
			item.index = i;
			items.add(item);
			RelativeLayout entry = new RelativeLayout(c);
			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			entry.setLayoutParams(param);
			entry.setId(ID_ITEM_ROOT);
			// The record is stored as the row's tag so it can be read back from the clicked view.
			entry.setTag(list.get(i));
			// The row and its error strip share one TopicItem listener, and onClick tells them
			// apart by id.
			entry.setOnClickListener(item);
			topicList.addView(entry);
			RelativeLayout.LayoutParams p;
			// Inner container holding the blank placeholder text and the icon; the icon is
			// centered vertically within the height given by the placeholder's text size.
			RelativeLayout entry2 = new RelativeLayout(c);
			p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			entry.addView(entry2);
			item.placeholderText = new TextView(c);
			item.placeholderText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TEXT_SIZE_ITEM * scale);
			p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			item.placeholderText.setText("   ");
			entry2.addView(item.placeholderText);
			item.icon = new ImageView(c);
			item.icon.setId(ID_ICON);
			item.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			item.icon.setScaleType(ImageView.ScaleType.CENTER);
			p = new RelativeLayout.LayoutParams((int) (ICON_SIZE * scale),
					(int) (ICON_SIZE * scale));
			p.leftMargin = (int) (ICON_MARGIN_LEFT * scale);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			item.icon.setLayoutParams(p);
			Bitmap b = AppServices
					.loadBitmap(c.getResources(), R.drawable.inset_topic_icon);
			item.icon.setImageBitmap(b);
			entry2.addView(item.icon);
			item.titleText = new TextView(c);
			item.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TEXT_SIZE_ITEM * scale);
			item.titleText.setTextColor(COLOR_TEXT_GRAY);
			p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// 45 design units put the title just right of the icon, which ends at 15 + 25 = 40.
			p.leftMargin = (int) (TEXT_MARGIN_LEFT * scale);
			item.titleText.setLayoutParams(p);
			item.titleText.setText("正在加载···");
			// Added to the outer row, not the inner container, so it overlaps the icon area and
			// relies on its left margin to clear the icon.
			entry.addView(item.titleText);
			item.errorLayout = new LinearLayout(c);
			item.errorLayout.setId(ID_ERROR_VIEW);
			item.errorLayout.setOnClickListener(item);
			item.errorLayout.setBackgroundColor(0xffffffff);
			item.errorLayout.setGravity(Gravity.CENTER);
			item.errorLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Hidden until MSG_FAILED. Its match-parent width covers the row, so a tap anywhere on
			// it triggers a retry.
			item.errorLayout.setVisibility(View.GONE);
			p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			item.errorLayout.setLayoutParams(p);
			entry.addView(item.errorLayout);
			item.errorIcon = new ImageView(c);
			item.errorIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
					(int) (ERROR_ICON_WIDTH * scale),
					(int) (ERROR_ICON_HEIGHT * scale));
			item.errorIcon.setLayoutParams(lparam);
			item.errorIcon.setImageResource(R.drawable.net_failed_icon);
			item.errorLayout.addView(item.errorIcon);
			item.errorText = new TextView(c);
			item.errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TEXT_SIZE_SMALL * scale);
			item.errorText.setTextColor(COLOR_TEXT_SECONDARY);
			lparam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			item.errorText.setLayoutParams(lparam);
			item.errorText.setText("资源加载失败，点击重新加载");
			item.errorLayout.addView(item.errorText);
		}
		topBorder = new View(c);
		topBorder.setBackgroundColor(COLOR_DIVIDER);
		// Placed under the list by the ID_LIST rule.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) (DESIGN_WIDTH * scale), 1);
		p.addRule(RelativeLayout.BELOW, ID_LIST);
		topBorder.setLayoutParams(p);
		addView(topBorder);
		leftBorder = new View(c);
		leftBorder.setBackgroundColor(COLOR_DIVIDER);
		p = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning top and bottom to the list stretches this one-pixel-wide line over the list's
		// full height.
		p.addRule(RelativeLayout.ALIGN_BOTTOM, ID_LIST);
		p.addRule(RelativeLayout.ALIGN_TOP, ID_LIST);
		leftBorder.setLayoutParams(p);
		addView(leftBorder);
		bottomBorder = new View(c);
		bottomBorder.setBackgroundColor(COLOR_DIVIDER);
		p = new RelativeLayout.LayoutParams((int) (DESIGN_WIDTH * scale), 1);
		bottomBorder.setLayoutParams(p);
		addView(bottomBorder);
		rightBorder = new View(c);
		rightBorder.setBackgroundColor(COLOR_DIVIDER);
		p = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Offset one pixel less than the scaled width so the line sits in the last column: scale
		// 2.0 gives 1483.
		p.leftMargin = (int) (DESIGN_WIDTH * scale - 1);
		p.addRule(RelativeLayout.ALIGN_BOTTOM, ID_LIST);
		p.addRule(RelativeLayout.ALIGN_TOP, ID_LIST);
		rightBorder.setLayoutParams(p);
		addView(rightBorder);
		// start loading each resource; stops at the first missing entry
		for (int i = 0; i < list.size(); i++) {
			XBResourceInfo res = list.get(i);
			TopicItem item = items.get(i);
			if (res != null && item != null) {
				// The listener is registered before loadInfo so the record's callbacks reach this
				// row.
				res.setListener(item);
				res.loadInfo();
			} else
				break;
		}
	}

	/**
	 * Called from onSizeChanged. It changes layout-param fields in place for every scaled size set
	 * in setData, so it needs the views that setData built.
	 */
	private void applyScale(float scale) {
		// Exact float comparison: the same width as last time gives the same quotient, so nothing
		// is redone.
		if (this.scale != scale) {
			this.scale = scale;
			RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) bottomBorder
					.getLayoutParams();
			p1.width = (int) (DESIGN_WIDTH * scale);
			p1 = (RelativeLayout.LayoutParams) topBorder.getLayoutParams();
			p1.width = (int) (DESIGN_WIDTH * scale);
			p1 = (RelativeLayout.LayoutParams) rightBorder.getLayoutParams();
			p1.leftMargin = (int) (DESIGN_WIDTH * scale - 1);

			titleView.setPadding((int) (HEADER_PADDING_LEFT * scale), 0, 0, 0);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_TITLE
					* scale);
			p1 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			p1.width = (int) (DESIGN_WIDTH * scale);
			p1.height = (int) (HEADER_HEIGHT * scale);
			for (int i = 0; i < items.size(); i++) {
				TopicItem item = items.get(i);
				p1 = (RelativeLayout.LayoutParams) item.icon.getLayoutParams();
				p1.height = (int) (ICON_SIZE * scale);
				p1.width = (int) (ICON_SIZE * scale);
				p1.leftMargin = (int) (ICON_MARGIN_LEFT * scale);
				item.placeholderText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						TEXT_SIZE_ITEM * scale);
				item.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						TEXT_SIZE_ITEM * scale);
				p1 = (RelativeLayout.LayoutParams) item.titleText.getLayoutParams();
				p1.leftMargin = (int) (TEXT_MARGIN_LEFT * scale);
				LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) item.errorIcon.getLayoutParams();
				l.width = (int) (ERROR_ICON_WIDTH * scale);
				l.height = (int) (ERROR_ICON_HEIGHT * scale);
				item.errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27
						* scale);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Same formula as setData; a width of 742 yields 1.0.
		float scale = w / DESIGN_WIDTH;
		// items is null until setData runs, so a resize before then does nothing beyond the
		// superclass call.
		if (items != null) {
			applyScale(scale);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Per-row view holder and bridge from a record's load callbacks to the handler. The callbacks
	 * only post messages; all view changes happen in LoadStateHandler.
	 */
	public class TopicItem implements OnClickListener, XBResourceInfo.XBResInfoListener {
		int index;
		TextView titleText;
		LinearLayout errorLayout;
		TextView errorText;
		/**
		 * Set by initFailed just before it posts MSG_FAILED, whose handling reads it.
		 */
		String errorMessage;
		TextView placeholderText;
		ImageView errorIcon, icon;

		@Override
		public void initSucceed() {
			handler.obtainMessage(LoadStateHandler.MSG_LOADED, this)
					.sendToTarget();
		}

		@Override
		public void initFailed(String message) {
			// Kept on the item because the posted Message carries only the item itself.
			errorMessage = message;
			handler.obtainMessage(LoadStateHandler.MSG_FAILED, TopicItem.this)
					.sendToTarget();
		}

		@Override
		public void startInit() {
			handler.obtainMessage(LoadStateHandler.MSG_LOADING, TopicItem.this)
					.sendToTarget();
		}

		/**
		 * Row taps (ID_ITEM_ROOT) do nothing here; only a tap on the error strip starts work.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case ID_ITEM_ROOT:
				break;
			case ID_ERROR_VIEW:
				// Retries the same record, whose listener is still this item, so its callbacks
				// again drive this row.
				XBResourceInfo res = resources.get(index);
				res.loadInfo();
				break;
			}
		}
	}
}
