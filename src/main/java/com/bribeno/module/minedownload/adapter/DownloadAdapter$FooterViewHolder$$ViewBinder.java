/*
 * Binds the list footer's progress bar and text view by resource id when the footer holder is
 * created, and clears both references again in unbind. The footer's own visibility toggling
 * depends on both fields having been set here.
 */
package com.bribeno.module.minedownload.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class DownloadAdapter$FooterViewHolder$$ViewBinder<T extends DownloadAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
        target.loadMoreProgressBar = finder.castView(view, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
        view = finder.findRequiredView(source, R.id.load_more_text, "field 'loadMoreText'");
        target.loadMoreText = finder.castView(view, R.id.load_more_text, "field 'loadMoreText'");
    }

    /**
     * Clears only the two fields that bind set.
     */
    @Override public void unbind(T target) {
        target.loadMoreProgressBar = null;
        target.loadMoreText = null;
    }
}
