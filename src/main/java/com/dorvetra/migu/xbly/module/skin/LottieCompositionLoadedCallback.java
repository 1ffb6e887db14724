/*
 * Lottie load callback used by SkinLottieView when a non-default skin is active. It hands the
 * decoded composition, which may be null, to the view and resumes playback when the view had been
 * animating before the reload.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

class LottieCompositionLoadedCallback implements OnCompositionLoadedListener {

    final SkinLottieView lottieView;
    final boolean wasAnimating;

    LottieCompositionLoadedCallback(SkinLottieView lottieView, boolean wasAnimating) {
        this.lottieView = lottieView;
        this.wasAnimating = wasAnimating;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        lottieView.setComposition(composition);
        // Calls playAnimation() only when the flag captured before the reload is set.
        if (wasAnimating) {
            lottieView.playAnimation();
        }

    }
}
