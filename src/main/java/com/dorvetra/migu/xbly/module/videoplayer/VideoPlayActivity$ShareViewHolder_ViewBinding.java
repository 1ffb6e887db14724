/*
 * Binds the share dialog's views to a ShareViewHolder and sends clicks on its four share rows to
 * the holder's onClick(View). The constructor finds each view by id and casts the rows to
 * LinearLayout. It keeps those rows in private fields and gives each a debouncing listener.
 * unbind() clears the holder's fields, removes the four listeners and drops the holder. unbind()
 * must come after the constructor and only once; a second call throws IllegalStateException.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class VideoPlayActivity$ShareViewHolder_ViewBinding<T extends VideoPlayActivity.ShareViewHolder> implements Unbinder {
    protected T target;

    /**
     * These refer to the four clickable rows. They are held here so unbind() can still remove the
     * listeners after the holder's fields are cleared.
     */
    private View wxClick;
    private View friendClick;
    private View qqClick;
    private View qqSpaceClick;

    @UiThread
    public VideoPlayActivity$ShareViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Every lookup throws if its id is absent from source or the view has another class, and
        // it names the field in the message.
        target.mTvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'mTvShareTitle'", TextView.class);
        target.mRlTvShareWx = Utils.findRequiredViewAsType(source, R.id.rl_tv_share_wx, "field 'mRlTvShareWx'", RelativeLayout.class);
        target.mTvTvtitleWx = Utils.findRequiredViewAsType(source, R.id.tv_tvtitle_wx, "field 'mTvTvtitleWx'", TextView.class);
        // Using findRequiredView followed by castView keeps the raw view for unbinding and puts
        // the typed one in the holder field.
        view = Utils.findRequiredView(source, R.id.ll_tv_share_wx, "field 'mLlTvShareWx' and method 'onClick'");
        target.mLlTvShareWx = Utils.castView(view, R.id.ll_tv_share_wx, "field 'mLlTvShareWx'", LinearLayout.class);
        wxClick = view;
        // Each listener passes the clicked view to target.onClick, which picks the share target
        // from the view id. The debouncing base class drops a repeated click that comes before the
        // first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRlTvShareFriendg = Utils.findRequiredViewAsType(source, R.id.rl_tv_share_friendg, "field 'mRlTvShareFriendg'", RelativeLayout.class);
        target.mTvTvtitleFriendg = Utils.findRequiredViewAsType(source, R.id.tv_tvtitle_friendg, "field 'mTvTvtitleFriendg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tv_share_friendg, "field 'mLlTvShareFriendg' and method 'onClick'");
        target.mLlTvShareFriendg = Utils.castView(view, R.id.ll_tv_share_friendg, "field 'mLlTvShareFriendg'", LinearLayout.class);
        friendClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRlTvShareQq = Utils.findRequiredViewAsType(source, R.id.rl_tv_share_qq, "field 'mRlTvShareQq'", RelativeLayout.class);
        target.mTvTvtitleQq = Utils.findRequiredViewAsType(source, R.id.tv_tvtitle_qq, "field 'mTvTvtitleQq'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tv_share_qq, "field 'mLlTvShareQq' and method 'onClick'");
        target.mLlTvShareQq = Utils.castView(view, R.id.ll_tv_share_qq, "field 'mLlTvShareQq'", LinearLayout.class);
        qqClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRlTvShareQqspace = Utils.findRequiredViewAsType(source, R.id.rl_tv_share_qqspace, "field 'mRlTvShareQqspace'", RelativeLayout.class);
        target.mTvTvtitleQqspace = Utils.findRequiredViewAsType(source, R.id.tv_tvtitle_qqspace, "field 'mTvTvtitleQqspace'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tv_share_qqspace, "field 'mLlTvShareQqspace' and method 'onClick'");
        target.mLlTvShareQqspace = Utils.castView(view, R.id.ll_tv_share_qqspace, "field 'mLlTvShareQqspace'", LinearLayout.class);
        qqSpaceClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvShareTitle = null;
        target.mRlTvShareWx = null;
        target.mTvTvtitleWx = null;
        target.mLlTvShareWx = null;
        target.mRlTvShareFriendg = null;
        target.mTvTvtitleFriendg = null;
        target.mLlTvShareFriendg = null;
        target.mRlTvShareQq = null;
        target.mTvTvtitleQq = null;
        target.mLlTvShareQq = null;
        target.mRlTvShareQqspace = null;
        target.mTvTvtitleQqspace = null;
        target.mLlTvShareQqspace = null;

        // The listeners are reached through these private copies, not through the holder, so they
        // can still be removed after the holder's fields are nulled.
        wxClick.setOnClickListener(null);
        wxClick = null;
        friendClick.setOnClickListener(null);
        friendClick = null;
        qqClick.setOnClickListener(null);
        qqClick = null;
        qqSpaceClick.setOnClickListener(null);
        qqSpaceClick = null;

        // Clearing target last makes the guard at the top reject any later call.
        this.target = null;
    }

}
