/*
 * Animator listener that holds the shared static HomeController.locked flag true while an
 * animation runs. When the animation ends, it swaps the image view to the love_eye drawable.
 */
package com.dorvetra.migu.xbly.home;

import android.animation.Animator;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.dorvetra.migu.R;

class EyeDrawableAnimListener implements Animator.AnimatorListener {
    final HomeController controller;
    final ImageView imageView;

    EyeDrawableAnimListener(HomeController controller, ImageView imageView) {
        this.controller = controller;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        HomeController.locked = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HomeController.locked = false;
        imageView.setImageDrawable(ContextCompat.getDrawable(controller.getContext(),R.drawable.love_eye));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Clearing the lock here as well keeps the flag from staying true after a cancel; this
        // callback does not change the image.
        HomeController.locked = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
};
