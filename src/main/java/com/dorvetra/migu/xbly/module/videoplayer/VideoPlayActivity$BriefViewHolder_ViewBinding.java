/*
 * Binds the brief dialog's views to a BriefViewHolder. The constructor looks up each view in the
 * source layout by id and stores it in the holder field of the same name. unbind() later clears
 * those fields and drops the holder. The constructor must run first, and unbind() may run only
 * once.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class VideoPlayActivity$BriefViewHolder_ViewBinding<T extends VideoPlayActivity.BriefViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind(); a null value marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public VideoPlayActivity$BriefViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and the quoted field name goes into that message. A layout without any of these
        // ids therefore fails here, not at first use.
        target.mLlTv = Utils.findRequiredViewAsType(source, R.id.ll_tv, "field 'mLlTv'", TextView.class);
        // mVLine is bound as a plain View, so no type check is made for it.
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        target.mLlTvTitle = Utils.findRequiredViewAsType(source, R.id.ll_tv_title, "field 'mLlTvTitle'", TextView.class);
        target.mLlTvTitleContent = Utils.findRequiredViewAsType(source, R.id.ll_tv_title_content, "field 'mLlTvTitleContent'", TextView.class);
        target.mLlTvAuthor = Utils.findRequiredViewAsType(source, R.id.ll_tv_author, "field 'mLlTvAuthor'", TextView.class);
        target.mLlTvAuthorContent = Utils.findRequiredViewAsType(source, R.id.ll_tv_author_content, "field 'mLlTvAuthorContent'", TextView.class);
        target.mTvTvBrief = Utils.findRequiredViewAsType(source, R.id.tv_tv_brief, "field 'mTvTvBrief'", TextView.class);
        target.mTvTvBriefContent = Utils.findRequiredViewAsType(source, R.id.tv_tv_brief_content, "field 'mTvTvBriefContent'", TextView.class);
        target.mLlTvBrief = Utils.findRequiredViewAsType(source, R.id.ll_tv_brief, "field 'mLlTvBrief'", LinearLayout.class);
        target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
        target.mLlauthor = Utils.findRequiredViewAsType(source, R.id.ll_author, "field 'mLlauthor'", LinearLayout.class);
        target.mLlbrief = Utils.findRequiredViewAsType(source, R.id.ll_brief, "field 'mLlbrief'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlTv = null;
        target.mVLine = null;
        target.mLlTvTitle = null;
        target.mLlTvTitleContent = null;
        target.mLlTvAuthor = null;
        target.mLlTvAuthorContent = null;
        target.mTvTvBrief = null;
        target.mTvTvBriefContent = null;
        target.mLlTvBrief = null;
        target.mLlTitle = null;
        target.mLlauthor = null;
        target.mLlbrief = null;

        // Nulling target last is what lets the guard above reject a repeated call.
        this.target = null;
    }
}
