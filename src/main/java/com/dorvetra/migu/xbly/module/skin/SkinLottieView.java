/*
 * Lottie animation view whose animation file is reloaded from the active skin's assets. The XML
 * constructors read the animation file name and image folder from SkinLottieView attributes, then
 * load the animation, install an AssetImageLoader for images and enable hardware acceleration. The
 * one-argument constructor does none of this, so its file name stays null and no animation is
 * loaded. applySkin repeats loadAnimation, which picks the app's assets for the default skin or
 * the skin package's assets otherwise, and hands the result to a callback that restores playback.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.bitmap.AssetImageLoader;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.DeviceUtils;

import java.io.IOException;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class SkinLottieView extends LottieAnimationView implements SkinCompatSupportable {

    private static final String TAG = "SkinLottieView";
    private String imageAssetsFolder;
    private String animationFileName;

    public SkinLottieView(Context context) {
        super(context);
    }

    public SkinLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public SkinLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SkinLottieView);
        // Index 1 holds the file name. Without it animationFileName stays null and loadAnimation
        // loads nothing.
        if (ta.hasValue(1)) {

            animationFileName = ta.getString(1);
        } else {
            Log.w(TAG, "not found skinLottieFileName , can not play lottie anima ");
        }
        // The image folder may stay null and is passed to AssetImageLoader as it is.
        if (ta.hasValue(0)) {
            imageAssetsFolder = ta.getString(0);
        }
        // Recycled before loading because everything needed has already been copied into fields.
        ta.recycle();

        loadAnimation();
        setupImageAssetDelegate();
        useHardwareAcceleration();
    }

    private void setupImageAssetDelegate() {
        try {
            // If the loader throws, the error is logged and no image delegate is set.
            setImageAssetDelegate(new AssetImageLoader(imageAssetsFolder));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void applySkin() {
        loadAnimation();
    }

    private void loadAnimation() {

        // On devices DeviceUtils does not report as high-memory, nothing is loaded or cancelled,
        // either at inflation or on a skin change.
        if (!DeviceUtils.isHighMemoryDevice()) {
            return;
        }
        // This state is handed to the load callback so it can decide whether to call playAnimation() once the
        // new composition is set.
        boolean wasAnimating = isAnimating();
        // Stops the current animation before the new composition is requested. The callback then
        // restarts playback using wasAnimating.
        if (wasAnimating) {
            cancelAnimation();
        }
        // Loading is attempted only when CommonUtils.isValid accepts the file name.
        if (CommonUtils.isValid(animationFileName)) {
            if (SkinCompatResources.getInstance().isDefaultSkin()) {//内置
                try {
                    // If the asset cannot be opened, the error is logged and the view keeps its
                    // previous composition, left stopped if it had been playing.
                    LottieComposition.Factory.fromInputStream(getContext().getAssets().open(animationFileName), new LottieCompositionLoadedListener(this, wasAnimating));
                } catch (IOException e) {
                    Log.e(TAG, "Unable to find file " + animationFileName + e.getMessage());
                }
            } else {
                try {
                    // Opens the same file name from the skin package's own AssetManager rather
                    // than the app's.
                    LottieComposition.Factory.fromInputStream(SkinCompatResources.getInstance().getSkinResources()
                            .getAssets().open(animationFileName), new LottieCompositionLoadedCallback(this, wasAnimating));
                } catch (IOException e) {
                    Log.e(TAG, "Unable to find file " + animationFileName + e.getMessage());
                }
            }
        }

    }

}
