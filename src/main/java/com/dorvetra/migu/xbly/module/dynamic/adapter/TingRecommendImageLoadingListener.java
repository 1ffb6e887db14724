/*
 * Feeds the result of an image load into a recommendation holder's icon. Any outcome other than a
 * successful non-null bitmap, whether start, failure or cancellation, leaves the fixed placeholder
 * drawable showing. The view argument of each callback is ignored in favour of holder.icon, and
 * the adapter field is not read.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvetra.migu.R;

class TingRecommendImageLoadingListener implements ImageLoadingListener {

    final TingRecommendAdapter adapter;
    final TingRecommendAdapter.TingRecommendViewHolder holder;

    TingRecommendImageLoadingListener(TingRecommendAdapter adapter, TingRecommendAdapter.TingRecommendViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // Setting the placeholder at start clears any image that a reused holder still shows while
        // the new load runs.
        holder.icon.setImageResource(R.drawable.erge_normal);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        holder.icon.setImageResource(R.drawable.erge_normal);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap == null) {
            holder.icon.setImageResource(R.drawable.erge_normal);
        } else {
            holder.icon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        holder.icon.setImageResource(R.drawable.erge_normal);
    }

}
