/*
 * Lottie load callback used by SkinLottieView when the default skin is active, so its composition
 * comes from the app's own assets. It sets that composition on the view, even if null, and
 * restarts playback only when the stored flag says the view had been playing.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

class LottieCompositionLoadedListener implements OnCompositionLoadedListener {

    final SkinLottieView lottieView;
    final boolean wasAnimating;

    LottieCompositionLoadedListener(SkinLottieView lottieView, boolean wasAnimating) {
        this.lottieView = lottieView;
        this.wasAnimating = wasAnimating;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        lottieView.setComposition(composition);
        // Calls playAnimation() only if the view was flagged as animating before the reload started.
        if (wasAnimating) {
            lottieView.playAnimation();
        }

    }
}
