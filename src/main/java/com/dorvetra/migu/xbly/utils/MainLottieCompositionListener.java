/*
 * Same steps as LottieCompositionListener, but ResourceHelper.loadLottie uses this one when the
 * default skin is active and the assets come from the main application context.
 */
package com.dorvetra.migu.xbly.utils;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.dorvetra.migu.xbly.HomeActivity;

final class MainLottieCompositionListener implements OnCompositionLoadedListener {
    final LottieDrawable lottieView;
    final HomeActivity.LottieLoadListener callback;
    final int position;

    MainLottieCompositionListener(LottieDrawable lottieView, HomeActivity.LottieLoadListener callback, int position) {
        this.lottieView = lottieView;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        // The composition is applied before the callback, and a null callback just leaves the
        // drawable updated.
        lottieView.setComposition(composition);
        if (callback != null) {
            callback.onLottieLoaded(lottieView, position);
        }
    }
}
