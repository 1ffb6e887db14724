/*
 * RelativeLayout whose background follows skin changes. A BackgroundHelper reads the background
 * attribute when the layout is built, records ids later passed to setBackgroundResource, and
 * reloads that id from the active skin each time applySkin is called.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import skin.support.widget.SkinCompatSupportable;

public class XBSkinRelativeLayout extends RelativeLayout implements SkinCompatSupportable {

    private BackgroundHelper backgroundHelper;

    public XBSkinRelativeLayout(Context context) {
        this(context, null);
    }

    public XBSkinRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBSkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new BackgroundHelper(this);
        backgroundHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Skips calls made before the constructor has assigned the helper. Otherwise the helper
        // overrides the plain resource just set by super with the skin's drawable.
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
