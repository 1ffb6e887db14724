/*
 * Receives a Lottie composition read from skin-package assets, installs it on the drawable, then
 * tells the optional HomeActivity callback which position is ready; ResourceHelper.loadLottie uses
 * it when the default skin is not active.
 */
package com.dorvetra.migu.xbly.utils;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.dorvetra.migu.xbly.HomeActivity;

final class LottieCompositionListener implements OnCompositionLoadedListener {
    final LottieDrawable lottieView;
    final HomeActivity.LottieLoadListener callback;
    final int position;

    LottieCompositionListener(LottieDrawable lottieView, HomeActivity.LottieLoadListener callback, int position) {
        this.lottieView = lottieView;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        // Setting the composition first means the callback gets a drawable that already holds its
        // animation.
        lottieView.setComposition(composition);
        if (callback != null) {
            callback.onLottieLoaded(lottieView, position);
        }
    }
}
