package com.dorvetra.migu.xbly.module.skin;

import android.support.annotation.Nullable;

import com.airbnb.lottie.k;
import com.airbnb.lottie.y;

/**
 * Callback for compositions loaded from the app's own assets.
 */
class LottieCompositionLoadedListener implements y {

    final SkinLottieView lottieView;
    final boolean wasAnimating;

    LottieCompositionLoadedListener(SkinLottieView lottieView, boolean wasAnimating) {
        this.lottieView = lottieView;
        this.wasAnimating = wasAnimating;
    }

    @Override
    public void a(@Nullable k composition) {
        // The composition is set even when it is null.
        lottieView.setComposition(composition);
        // Calls f() only if the view was flagged as animating before the reload started.
        if (wasAnimating) {
            lottieView.f();
        }

    }
}
