/*
 * Attaches a loaded Lottie composition to its drawable without playing it. Code such as
 * EyeLottieAnimListener checks getComposition before playing, so a drawable becomes playable only
 * after this runs.
 */
package com.dorvetra.migu.xbly.home;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;

class LottieCompositionListener implements OnCompositionLoadedListener {
    final HomeController controller;
    final LottieDrawable drawable;

    LottieCompositionListener(HomeController controller, LottieDrawable drawable) {
        this.controller = controller;
        this.drawable = drawable;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        drawable.setComposition(composition);
    }
};
