/*
 * Makes a CircularSeekBar's colours follow the active skin. loadAttributes records colour resource
 * ids from indices 17 through 20 of the cs_CircularSeekBar styleable during inflation, then calls
 * applySkin. applySkin resolves each stored id through SkinCompatResources and pushes the colour
 * into the matching seek bar setter. An id of 0 is skipped, whether it was never present or was
 * cleared by checkResourceId, so the bar keeps whatever colour it already had for that part.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.ting.activity.CircularSeekBar;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;

public class CircularSeekBarSkinHelper extends SkinCompatHelper {

    CircularSeekBar seekBar;

    /**
     * Each id starts at 0, meaning no colour to apply, and is replaced only when its attribute is
     * present.
     */
    private int pointerColorResId = 0, pointerHaloColorResId = 0, pointerHaloColorOnTouchResId = 0, circleProgressColorResId = 0;


    public CircularSeekBarSkinHelper(CircularSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = seekBar.getContext().obtainStyledAttributes(attrs, R.styleable.cs_CircularSeekBar, defStyleAttr, 0);
        try {
            if (a.hasValue(18)) {
                pointerColorResId = a.getResourceId(18, 0);
            }
            if (a.hasValue(19)) {
                pointerHaloColorResId = a.getResourceId(19, 0);
            }
            if (a.hasValue(20)) {
                pointerHaloColorOnTouchResId = a.getResourceId(20, 0);
            }
            if (a.hasValue(17)) {
                circleProgressColorResId = a.getResourceId(17, 0);
            }

        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            a.recycle();
        }

        applySkin();
    }

    /**
     * Called at the end of loadAttributes. The four colours are checked and resolved
     * independently, so one missing id does not stop the others from being applied.
     */
    @Override
    public void applySkin() {
        pointerHaloColorResId = checkResourceId(pointerHaloColorResId);
        if (pointerHaloColorResId != 0) {
            int color = SkinCompatResources.getColor(seekBar.getContext(), pointerHaloColorResId);
            this.seekBar.setPointerHaloColor(color);
        }

        pointerHaloColorOnTouchResId = checkResourceId(pointerHaloColorOnTouchResId);
        if (pointerHaloColorOnTouchResId != 0) {
            int color = SkinCompatResources.getColor(seekBar.getContext(), pointerHaloColorOnTouchResId);
            this.seekBar.setPointerHaloColorOnTouch(color);
        }
        circleProgressColorResId = checkResourceId(circleProgressColorResId);
        if (circleProgressColorResId != 0) {
            int color = SkinCompatResources.getColor(seekBar.getContext(), circleProgressColorResId);
            this.seekBar.setCircleProgressColor(color);
        }

        pointerColorResId = checkResourceId(pointerColorResId);
        if (pointerColorResId != 0) {
            int color = SkinCompatResources.getColor(seekBar.getContext(), pointerColorResId);
            this.seekBar.setPointerColor(color);
        }
    }
}
