/*
 * Assigns the seven annotated views of a PicMutilTwoUI.ViewHolder by id from the given source, so
 * the holder's fields can be used as soon as bind returns, and resets them all to null in unbind.
 */
package com.dorvetra.dorvetra.ui;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class PicMutilTwoUI$ViewHolder$$ViewBinder<T extends PicMutilTwoUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required: a missing id stops bind with an error naming the field, and
        // castView converts the found view to the field's type.
        target.mBlankview = finder.castView((View) finder.findRequiredView(source, R.id.blankview, "field 'mBlankview'"), R.id.blankview, "field 'mBlankview'");
        target.mImageButton1 = finder.castView((View) finder.findRequiredView(source, R.id.imageButton1, "field 'mImageButton1'"), R.id.imageButton1, "field 'mImageButton1'");
        target.mImageButton2 = finder.castView((View) finder.findRequiredView(source, R.id.imageButton2, "field 'mImageButton2'"), R.id.imageButton2, "field 'mImageButton2'");
        target.mImageButton3 = finder.castView((View) finder.findRequiredView(source, R.id.imageButton3, "field 'mImageButton3'"), R.id.imageButton3, "field 'mImageButton3'");
        target.mImageButton4 = finder.castView((View) finder.findRequiredView(source, R.id.imageButton4, "field 'mImageButton4'"), R.id.imageButton4, "field 'mImageButton4'");
        target.mOnethree = finder.castView((View) finder.findRequiredView(source, R.id.onethree, "field 'mOnethree'"), R.id.onethree, "field 'mOnethree'");
        target.mSePaceBelow = finder.castView((View) finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'"), R.id.se_pace_below, "field 'mSePaceBelow'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every reference lets the holder drop its views once unbind is called.
        target.mBlankview = null;
        target.mImageButton1 = null;
        target.mImageButton2 = null;
        target.mImageButton3 = null;
        target.mImageButton4 = null;
        target.mOnethree = null;
        target.mSePaceBelow = null;
    }
}
