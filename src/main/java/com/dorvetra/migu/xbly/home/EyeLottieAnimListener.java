/*
 * Animator listener that sets HomeController.locked for the length of the animation. On end, it
 * starts the second drawable in controller.lottieDrawables and shows it in the image view.
 */
package com.dorvetra.migu.xbly.home;

import android.animation.Animator;
import android.widget.ImageView;

import com.airbnb.lottie.LottieDrawable;

class EyeLottieAnimListener implements Animator.AnimatorListener {
    final HomeController controller;
    final ImageView imageView;

    EyeLottieAnimListener(HomeController controller, ImageView imageView) {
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
        // Any exception, such as the list holding fewer than two drawables, is swallowed so the
        // end callback never throws.
        try {
            LottieDrawable drawable = controller.lottieDrawables.get(1);
            // The drawable is played and shown only once its composition has loaded; otherwise the
            // image view keeps its current drawable.
            if (drawable.getComposition()!=null){
                drawable.playAnimation();
                imageView.setImageDrawable(drawable);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        HomeController.locked = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
};
