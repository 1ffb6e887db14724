/*
 * Binds the four view fields of a ScrollNotifyUI.ViewHolder to children of a source view by
 * resource id, and clears them again on unbind.
 */
package com.dorvetra.dorvetra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class ScrollNotifyUI$ViewHolder$$ViewBinder<T extends ScrollNotifyUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field is looked up as a required view and then cast to the field's type; the quoted
        // field name is used in the error raised when the id is missing or the type does not
        // match.
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mScollTextView = (ScollTextView) finder.castView((View) finder.findRequiredView(source, R.id.scollTextView, "field 'mScollTextView'"), R.id.scollTextView, "field 'mScollTextView'");
        target.mScrollview = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'"), R.id.scrollview, "field 'mScrollview'");
        target.mIvIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_icon_broadcast, "field 'mIvIcon'"), R.id.iv_icon_broadcast, "field 'mIvIcon'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the holder stop referencing the views once unbinding is
        // done.
        target.mTvTitle = null;
        target.mScollTextView = null;
        target.mScrollview = null;
        target.mIvIcon = null;

    }
}
