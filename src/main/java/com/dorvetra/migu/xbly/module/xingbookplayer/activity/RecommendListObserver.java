/*
 * Fills the recommendation slots of the control activity whenever the observed list changes.
 * Covers, titles and click targets live in three parallel arrays. Each array is filled from the
 * start of the list on its own, so slot i in every array shows entry i. Clicking a slot's layout
 * routes through a RecommendLinkClickListener that holds that entry's link.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.List;

class RecommendListObserver implements android.arch.lifecycle.Observer<List<ResourceDetailBean>> {
    final DorvetraControlActivity activity;
    final SelectableRoundedImageView[] coverViews;
    final TextView[] titleViews;
    final RelativeLayout[] linkLayouts;

    RecommendListObserver(DorvetraControlActivity activity, SelectableRoundedImageView[] coverViews, TextView[] titleViews, RelativeLayout[] linkLayouts) {
        this.activity = activity;
        this.coverViews = coverViews;
        this.titleViews = titleViews;
        this.linkLayouts = linkLayouts;
    }

    @Override // android.arch.lifecycle.Observer
    public void onChanged(@Nullable List<ResourceDetailBean> o) {
        updateRecommendations(o);
    }

    public void updateRecommendations(@Nullable List<ResourceDetailBean> data) {
        // A null or empty list leaves every slot as it was.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Removes every null entry.
        while (data.remove(null)) {
        }
        // If every entry was null, the list is now empty and no slot is changed.
        int index = 0;
        // Each loop indexes data by slot and stops when the list has no more items.
        for (SelectableRoundedImageView v : this.coverViews) {
            if (index >= data.size()) {
                break;
            }
            ImageLoader.getInstance().displayImage(data.get(index).getCover(), v);
            index++;
        }
        int index2 = 0;
        for (TextView v2 : this.titleViews) {
            if (index2 >= data.size()) {
                break;
            }
            v2.setText(data.get(index2).getTitle());
            index2++;
        }
        // With two entries and three slots, the third cover, title and listener keep whatever an
        // earlier update set.
        int index3 = 0;
        for (RelativeLayout v3 : this.linkLayouts) {
            if (index3 >= data.size()) {
                break;
            }
            v3.setOnClickListener(new RecommendLinkClickListener(this, data.get(index3).getLink()));
            index3++;
        }
    }
}
