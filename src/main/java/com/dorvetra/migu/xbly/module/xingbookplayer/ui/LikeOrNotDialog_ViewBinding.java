/*
 * Fills the five @BindView fields of a LikeOrNotDialog from a source view and clears them again on
 * unbind.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class LikeOrNotDialog_ViewBinding<T extends LikeOrNotDialog> implements Unbinder {
    protected T target;

    @UiThread
    public LikeOrNotDialog_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in its message.
        target.mIvXingbao = Utils.findRequiredViewAsType(source, R.id.iv_xingbao, "field 'mIvXingbao'", ImageView.class);
        target.mIvSpeak = Utils.findRequiredViewAsType(source, R.id.iv_speak, "field 'mIvSpeak'", ImageView.class);
        target.mLlAnimate = Utils.findRequiredViewAsType(source, R.id.ll_animate, "field 'mLlAnimate'", LinearLayout.class);
        target.mRlAnimate = Utils.findRequiredViewAsType(source, R.id.rl_dialog_bg, "field 'mRlAnimate'", RelativeLayout.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTextView'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this one.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the dialog's view fields are null, so code that touches them afterwards fails
        // with NullPointerException.
        target.mIvXingbao = null;
        target.mIvSpeak = null;
        target.mLlAnimate = null;
        target.mRlAnimate = null;
        target.mTextView = null;

        this.target = null;
    }
}
