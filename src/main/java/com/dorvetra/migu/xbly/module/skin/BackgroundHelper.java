/*
 * Keeps a plain view's background tied to a resource id, so the background can be reloaded from
 * the active skin. The id comes either from the SkinBackgroundHelper styled attribute at inflation
 * or from a view's setBackgroundResource override through setBackgroundResId. Both paths end in
 * applySkin, which resolves the id through ResourceHelper and sets the resulting drawable.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvetra.migu.xbly.utils.ResourceHelper;

import skin.support.R;
import skin.support.widget.SkinCompatHelper;

/**
 * 解决非皮肤化的View通过setBackgroundResource而没有实现皮肤化
 *
 */

public class BackgroundHelper extends SkinCompatHelper {

    private View view;
    private int backgroundResId = 0;

    public BackgroundHelper(View view) {
        this.view = view;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SkinBackgroundHelper, defStyleAttr, 0);
        try {
            // Without the attribute the id stays 0, so applySkin leaves the inflated background
            // alone.
            if (a.hasValue(0)) {
                backgroundResId = a.getResourceId(0, 0);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading throws.
            a.recycle();
        }

        applySkin();
    }

    public void setBackgroundResId(int id) {
        this.backgroundResId = id;
        applySkin();
    }

    @Override
    public void applySkin() {
        // A 0 id, whether it was never set or was cleared by checkResourceId, leaves the current
        // background unchanged. A null drawable does the same.
        backgroundResId = checkResourceId(backgroundResId);
        if (backgroundResId != 0) {
            Drawable drawable = ResourceHelper.getDrawable(backgroundResId);
            if (drawable != null) {
                view.setBackground(drawable);
            }
        }

    }

}
