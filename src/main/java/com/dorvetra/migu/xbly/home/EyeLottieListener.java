/*
 * Attaches a freshly loaded Lottie composition to the given drawable. If the "love_eye" preference
 * is true (default false), it also starts the drawable playing and shows it in the image view.
 */
package com.dorvetra.migu.xbly.home;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

class EyeLottieListener implements OnCompositionLoadedListener {
    final HomeController controller;
    final LottieDrawable drawable;
    final ImageView imageView;

    EyeLottieListener(HomeController controller, LottieDrawable drawable, ImageView imageView) {
        this.controller = controller;
        this.drawable = drawable;
        this.imageView = imageView;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        drawable.setComposition(composition);
        // The preference is read only at load time, so a drawable that loads while the setting is
        // off stays attached but idle until other code plays it.
        boolean isLoveEye = SharedPrefsUtils.getBoolean(XbApplication.getInstance(), "love_eye", false);
        if (isLoveEye) {
            drawable.playAnimation();
            imageView.setImageDrawable(drawable);
        }
    }
};
