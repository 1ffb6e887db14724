/*
 * Shows a hotlink marker as the background of one child ImageView. The style number picks one of
 * four resources by its remainder modulo 4. Remainder 0 is a still drawable, and the other three
 * are animation resources whose AnimationDrawable is started in afterEnter and stopped in
 * beforeLeave.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.HotlinkItem;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.migu.R;
import com.dorvetra.ui.page.BasePageView;

@SuppressLint("ViewConstructor")
public class HotlinkItemView extends BaseItemView {

    private int mHotlinkStyle = 0;
    private ImageView mImageView;

    /**
     * Indexed by style modulo 4; for example style 5 gives 5 % 4 = 1, so hotlink_spark is used.
     */
    private static int[] mBackgroundResIds = { R.drawable.hotlink_normal,
            R.anim.hotlink_spark, R.anim.hotlink_star, R.anim.hotlink_hand };

    public HotlinkItemView(Context context, BasePageView page, BaseItem item,
	    DisplayHelper displayHelp) {
	super(context, page, item, displayHelp);

	mHotlinkStyle = ((HotlinkItem) item).getHotStyle();

	mImageView = new ImageView(context);
	mImageView.layout(0, 0, boundW, boundH);
	mImageView.setBackgroundResource(mBackgroundResIds[mHotlinkStyle % 4]);

	addView(mImageView);
    }

    @Override
    public void beforeEnter() {
	super.beforeEnter();
    }

    @Override
    public void afterEnter() {

	// Only the non-zero remainders use an animation resource, so the AnimationDrawable casts hold
	// only under this check.
	if ((mHotlinkStyle % 4) != 0) {
	    ((AnimationDrawable) (mImageView.getBackground())).start();
	}

	super.afterEnter();
    }

    @Override
    public void beforeLeave() {
	super.beforeLeave();
	// Stops the animation only if it is running, so leaving a page where it never started does
	// nothing.
	if ((mHotlinkStyle % 4) != 0
		&& ((AnimationDrawable) (mImageView.getBackground()))
			.isRunning()) {
	    ((AnimationDrawable) (mImageView.getBackground())).stop();
	}
    }

    @Override
    public void afterLeave() {
	super.afterLeave();
    }

    @Override
    public void unload() {

	super.unload();
    }
}
