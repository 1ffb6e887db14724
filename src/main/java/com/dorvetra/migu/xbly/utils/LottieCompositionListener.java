package com.dorvetra.migu.xbly.utils;

import android.support.annotation.Nullable;

import com.airbnb.lottie.k;
import com.airbnb.lottie.l;
import com.airbnb.lottie.y;
import com.dorvetra.migu.xbly.HomeActivity;

/**
 * Applies a loaded composition to the view, then reports the item position to the optional
 * callback.
 */
final class LottieCompositionListener implements y {
    final l lottieView;
    final HomeActivity.AnimationCallback callback;
    final int position;

    LottieCompositionListener(l lottieView, HomeActivity.AnimationCallback callback, int position) {
        this.lottieView = lottieView;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void a(@Nullable k composition) {
        // The composition is set before the callback runs, so the callback sees a view that
        // already holds it.
        lottieView.a(composition);
        if (callback != null) {
            callback.onLottieLoaded(lottieView, position);
        }
    }
}
