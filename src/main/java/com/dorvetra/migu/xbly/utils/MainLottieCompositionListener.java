package com.dorvetra.migu.xbly.utils;

import android.support.annotation.Nullable;

import com.airbnb.lottie.k;
import com.airbnb.lottie.l;
import com.airbnb.lottie.y;
import com.dorvetra.migu.xbly.HomeActivity;

/**
 * Same behaviour as LottieCompositionListener; it is used for the branch that reads assets from
 * the main context.
 */
final class MainLottieCompositionListener implements y {
    final l lottieView;
    final HomeActivity.AnimationCallback callback;
    final int position;

    MainLottieCompositionListener(l lottieView, HomeActivity.AnimationCallback callback, int position) {
        this.lottieView = lottieView;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void a(@Nullable k composition) {
        // Set the composition first so onLottieLoaded observes the updated view.
        lottieView.a(composition);
        if (callback != null) {
            callback.onLottieLoaded(lottieView, position);
        }
    }
}
