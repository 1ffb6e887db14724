/*
 * Shows a block's resources as a horizontally scrolling row and reuses item views across setData
 * calls. Item views come from the callback by resource type, and every child of the row is cast to
 * IXbResUI. setData walks the current children against the new contents. It updates children whose
 * type matches, replaces mismatches at the same index, and removes or appends views until the
 * counts agree.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

/**
 * 资源区块-长行UI
 * 
 **/

public class MiguBlockScrollLineUI extends LinearLayout implements IBlockUI {
	private XbResourceBlock block;
	private IXbResBlockLineUICallback callback;
	private HorizontalScrollView scrollView;
	private LinearLayout layout;
	private Activity act;
	private float uiScale;

	/**
	 * Empty placeholder inserted when the callback gives no view for a type. Its type of -1
	 * mismatches any item of another type, so a later setData replaces it.
	 */
	private class DefaultIXbResUI extends View implements IXbResUI {

		public DefaultIXbResUI(Context context) {
			super(context);
		}

		@Override
		public int getResType() {
			return -1;
		}

		@Override
		public void setData(XbResource res, int blockResType, boolean focus) {
		}
	}

	public MiguBlockScrollLineUI(Activity act, float uiScale,
			IXbResBlockLineUICallback callback) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale = uiScale;
		this.callback = callback;
		Context context = act.getApplicationContext();
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);
		scrollView = new HorizontalScrollView(context);
		addView(scrollView);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		// The row's right padding uses XbResBlockUIData's first-item spacing for type -1.
		layout.setPadding(
				0, 0,
				(int) (XbResBlockUIData.getLeft(-1,
						true) * uiScale), 0);
		scrollView.addView(layout);
		View blankView = new View(act);
		blankView.setBackgroundColor(0xFFF0F0F0);
		LayoutParams ps = new LayoutParams(LayoutParams.MATCH_PARENT,
				Math.round(22 * uiScale));
		ps.topMargin = Math.round(22 * uiScale);
		ps.height = Math.round(10 * uiScale);
		blankView.setLayoutParams(ps);
		addView(blankView);
	}

	@Override
	public int getResType() {
		// Returns -1 until the first block is set.
		return block != null ? block.getResType() : -1;
	}

	@Override
	public void setData(XbResourceBlock block) {
		setData(block, false);
	}

	@Override
	public void setData(XbResourceBlock block, boolean needTopPadding) {
		// A change of base type discards every item view, so views are never reused across
		// different base types.
		if (this.block != null && XbResourceType.getBaseType(this.block.getResType()) != XbResourceType
				.getBaseType(block.getResType())) {
			layout.removeAllViews();
		}
		this.block = block;
		int count = layout.getChildCount();
		ArrayList<XbResource> contents = block.getContents();
		int num = contents.size();
		// Same-size or shrinking case. Walking from the end lets extra children be removed without
		// shifting the indices still to visit; for example, 5 children and 3 items remove indices
		// 4 and 3, then update 2, 1 and 0.
		if (count >= num) {
			for (int i = count - 1; i >= 0; i--) {
				if (i < num) {
					XbResource item = contents.get(i);
					View v = layout.getChildAt(i);
					if (((IXbResUI) v).getResType() == item.getResType()) {
						((IXbResUI) v).setData(contents.get(i),
								block.getResType(), needTopPadding);
					} else {
						layout.removeViewAt(i);
						IXbResUI ui = callback.getXbResUI(item.getResType());
						// If the callback returns null here, the slot is dropped and no
						// placeholder is inserted.
						if (ui != null) {
							ui.setData(contents.get(i), block.getResType(),
									needTopPadding);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// Only index 0 gets the first-item spacing from XbResBlockUIData.
							lp.leftMargin = (int) (XbResBlockUIData.getLeft(
									item.getResType(), i == 0) * uiScale);
							((View) ui).setLayoutParams(lp);
							layout.addView((View) ui, i);
						}
					}
				} else {
					layout.removeViewAt(i);
				}
			}
		} else {
			// Growing case: existing indices are updated or replaced, then the remaining items are
			// appended in order. For example, 2 children and 4 items update 0 and 1 and append
			// views for 2 and 3.
			for (int i = 0; i < num; i++) {
				XbResource item = contents.get(i);
				if (i < count) {
					View v = layout.getChildAt(i);
					if (((IXbResUI) v).getResType() == item.getResType()) {
						((IXbResUI) v).setData(contents.get(i),
								block.getResType(), needTopPadding);
					} else {
						layout.removeViewAt(i);
						IXbResUI ui = callback.getXbResUI(item.getResType());
						if (ui != null) {
							ui.setData(contents.get(i), block.getResType(),
									needTopPadding);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.leftMargin = (int) (XbResBlockUIData.getLeft(
									item.getResType(), i == 0) * uiScale);
							((View) ui).setLayoutParams(lp);
							layout.addView((View) ui, i);
						} else {
							// The placeholder keeps later children aligned with their item
							// indices.
							ui = new DefaultIXbResUI(getContext());
							layout.addView((View) ui, i);
						}
					}
				} else {
					// Beyond the old child count, a null view from the callback means that item is
					// not shown.
					IXbResUI ui = callback.getXbResUI(item.getResType());
					if (ui != null) {
						ui.setData(contents.get(i), block.getResType(),
								needTopPadding);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.leftMargin = (int) (XbResBlockUIData.getLeft(
								item.getResType(), i == 0) * uiScale);
						((View) ui).setLayoutParams(lp);
						layout.addView((View) ui);
					}
				}
			}
		}
	}
}
