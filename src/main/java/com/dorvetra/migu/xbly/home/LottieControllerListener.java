/*
 * Stores a loaded Lottie composition on its drawable without playing or showing it. Its effect is
 * the same as LottieCompositionListener, so either can be used where a composition only needs
 * attaching.
 */
package com.dorvetra.migu.xbly.home;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;

class LottieControllerListener implements OnCompositionLoadedListener {
    final HomeController controller;
    final LottieDrawable drawable;

    LottieControllerListener(HomeController controller, LottieDrawable drawable) {
        this.controller = controller;
        this.drawable = drawable;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        drawable.setComposition(composition);
    }
};
