/*
 * Places one hidden ImageView for each paster of the page's paster group when the page is
 * refreshed, so that showPaster can reveal them one at a time by index. Leaving the page hides
 * them all again. The mPasters array is the shared state: refresh fills it, and showPaster and
 * hideAllPasters read it, skipping any slot left null.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.tallenix.xbook.item.PasterGroupItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.page.PasterPage;
import cn.tallenix.xbook.util.Bound;
import cn.tallenix.xbook.util.Paster;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.reader.ReadingController;

@SuppressLint("ViewConstructor")
public class PasterPageView extends BasePageView {

    /**
     * One slot per paster, indexed as in the group's paster array. A slot stays null when its
     * bitmap could not be loaded, and the whole array is null until refresh runs.
     */
    private ImageView[] mPasters;

    public PasterPageView(Activity act,ManagerInterface manager, ReadingController controller) {
        super(act, manager, controller);
    }

    @Override
    public void refresh(BasePage page) {
        super.refresh(page);

        // The cast assumes this view is only refreshed with a PasterPage; any other page type
        // throws ClassCastException.
        PasterPage pasterPage = (PasterPage) page;

        int pasteItemId = pasterPage.getPasterItemId();

        PasterGroupItem item = (PasterGroupItem) getItemById(pasteItemId);

        Paster[] pasters = item.getPasters();

        mPasters = new ImageView[item.getPasterSum()];

        for (int i = 0; i < pasters.length; i++) {
            Bound bound;
            // When the display helper reports that scaling is needed, the paster's bound is passed
            // through it before layout; otherwise the stored bound is used as is.
            if (displayHelper.isNeedScale()) {
                bound = displayHelper.getBound(pasters[i].getPasterBound());
            } else {
                bound = pasters[i].getPasterBound();
            }

            Bitmap bitmap = reader.getBitmapMedia(pasters[i].getPasterImgIndex());
            if (bitmap != null) {
                mPasters[i] = new ImageView(context);
                mPasters[i].setImageBitmap(bitmap);
                mPasters[i].setScaleType(ImageView.ScaleType.FIT_XY);
                // Pasters start hidden and appear only through showPaster.
                mPasters[i].setVisibility(View.INVISIBLE);
                // Positioned by absolute edges: a bound of x=10, y=20, w=100, h=50 gives left 10,
                // top 20, right 110, bottom 70.
                mPasters[i].layout(bound.x, bound.y, bound.x + bound.w, bound.y
                        + bound.h);

                this.addView(mPasters[i], pasteItemId);
            } else {
                mPasters[i] = null;
            }
        }
    }

    @Override
    public void afterLeave() {
        super.afterLeave();
        hideAllPasters();
    }

    @Override
    public boolean actOnTouch() {
        return false;
    }

    /**
     * 显示某个贴片
     */
    public void showPaster(int showIndex) {
        // showIndex must be below the array length or indexing throws. A null array (before
        // refresh) or a missing bitmap makes this a no-op.
        if (mPasters != null && mPasters[showIndex] != null) {
            mPasters[showIndex].setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏所有贴片
     */
    private void hideAllPasters() {
        if (mPasters != null) {
            for (int i = 0; i < mPasters.length; i++) {
                if (mPasters[i] != null) {
                    mPasters[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
