/*
 * FrameLayout whose background follows skin changes. A BackgroundHelper reads the background
 * attribute at construction, records any id later passed to setBackgroundResource, and reapplies
 * that id whenever applySkin runs.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import skin.support.widget.SkinCompatSupportable;

/**
 * 皮肤化的FrameLayout
 *
 */
public class XBSkinFrameLayout extends FrameLayout implements SkinCompatSupportable {
    private BackgroundHelper backgroundHelper;

    public XBSkinFrameLayout(Context context) {
        this(context, null);
    }

    public XBSkinFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBSkinFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new BackgroundHelper(this);
        backgroundHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Skips calls made before the constructor has assigned the helper. After super has set the
        // plain resource, the helper replaces it with the skin's drawable.
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundResId(resid);
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }
}
