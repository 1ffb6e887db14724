/*
 * Binds the "more" dialog's views to a MoreViewHolder and routes clicks on its three option rows
 * (lock, play mode, collect) to the holder's onClick(View). The constructor looks up each view by
 * id and keeps the three clickable rows in private fields. It gives each row a debouncing
 * listener. unbind() nulls the holder's fields, detaches those listeners and drops the holder. It
 * must follow the constructor and can run only once; a second call throws.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class VideoPlayActivity$MoreViewHolder_ViewBinding<T extends VideoPlayActivity.MoreViewHolder> implements Unbinder {
    protected T target;

    /**
     * These are kept only so unbind() can remove the click listeners; by then the holder's own
     * fields have already been set to null.
     */
    private View lockClick;
    private View playModeClick;
    private View collectClick;

    @UiThread
    public VideoPlayActivity$MoreViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable row. The row is found once as a plain View and then cast to
        // the field's type, so one reference serves both the holder field and the listener.
        View view;
        target.mLlTvMoretitle = Utils.findRequiredViewAsType(source, R.id.ll_tv_moretitle, "field 'mLlTvMoretitle'", TextView.class);
        target.mRlTvLock = Utils.findRequiredViewAsType(source, R.id.rl_tv_lock, "field 'mRlTvLock'", RelativeLayout.class);
        target.mTvTvtitleLock = Utils.findRequiredViewAsType(source, R.id.tv_tvtitle_lock, "field 'mTvTvtitleLock'", TextView.class);
        // The message names both the field and onClick, so a layout missing this row reports which
        // binding needed it.
        view = Utils.findRequiredView(source, R.id.ll_tv_lock, "field 'mLlTvLock' and method 'onClick'");
        target.mLlTvLock = Utils.castView(view, R.id.ll_tv_lock, "field 'mLlTvLock'", LinearLayout.class);
        lockClick = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives before the first
        // has been handled. It passes the clicked view to target.onClick, which tells the three
        // rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRlTvPlaymode = Utils.findRequiredViewAsType(source, R.id.rl_tv_playmode, "field 'mRlTvPlaymode'", RelativeLayout.class);
        target.mTvTvtitlePlaymode = Utils.findRequiredViewAsType(source, R.id.tv_tvtitle_playmode, "field 'mTvTvtitlePlaymode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tv_playmode, "field 'mLlTvPlaymode' and method 'onClick'");
        target.mLlTvPlaymode = Utils.castView(view, R.id.ll_tv_playmode, "field 'mLlTvPlaymode'", LinearLayout.class);
        playModeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRlTvCollect = Utils.findRequiredViewAsType(source, R.id.rl_tv_collect, "field 'mRlTvCollect'", RelativeLayout.class);
        target.mTvTvtitleCollect = Utils.findRequiredViewAsType(source, R.id.tv_tvtitle_collect, "field 'mTvTvtitleCollect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tv_collect, "field 'mLlTvCollect' and method 'onClick'");
        target.mLlTvCollect = Utils.castView(view, R.id.ll_tv_collect, "field 'mLlTvCollect'", LinearLayout.class);
        collectClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The three icons are bound by type only and get no listeners, so clicks on them reach
        // only the enclosing rows.
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
        target.ivPlaymode = Utils.findRequiredViewAsType(source, R.id.iv_playmode, "field 'ivPlaymode'", ImageView.class);
        target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a second call, since target is set to null at the end of this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlTvMoretitle = null;
        target.mRlTvLock = null;
        target.mTvTvtitleLock = null;
        target.mLlTvLock = null;
        target.mRlTvPlaymode = null;
        target.mTvTvtitlePlaymode = null;
        target.mLlTvPlaymode = null;
        target.mRlTvCollect = null;
        target.mTvTvtitleCollect = null;
        target.mLlTvCollect = null;
        target.ivLock = null;
        target.ivPlaymode = null;
        target.ivCollect = null;

        // Removing the listeners ends their hold on target, which each anonymous listener captured
        // in the constructor.
        lockClick.setOnClickListener(null);
        lockClick = null;
        playModeClick.setOnClickListener(null);
        playModeClick = null;
        collectClick.setOnClickListener(null);
        collectClick = null;

        this.target = null;
    }

}
