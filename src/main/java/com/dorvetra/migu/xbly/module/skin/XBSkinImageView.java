/*
 * SkinCompatImageView that also keeps its background skinned through a BackgroundHelper. applySkin
 * runs the parent's own skinning first and then reapplies the background. setBackgroundResource
 * sets the plain resource before the helper records the id and swaps in the skin's drawable.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatImageView;

public class XBSkinImageView extends SkinCompatImageView {

    private BackgroundHelper backgroundHelper;


    public XBSkinImageView(Context context) {
        this(context, null);
    }

    public XBSkinImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public XBSkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new BackgroundHelper(this);
        backgroundHelper.loadAttributes(attrs, defStyleAttr);
    }


    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Skips calls made before the constructor has assigned the helper.
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundResId(resid);
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }
}
