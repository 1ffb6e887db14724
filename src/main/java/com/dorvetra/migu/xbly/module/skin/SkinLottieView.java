package com.dorvetra.migu.xbly.module.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.k;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.bitmap.AssetImageLoader;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.DeviceUtils;

import java.io.IOException;

import skin.support.b.a.a_2;
import skin.support.widget.i;

/**
 * Lottie view whose animation file is read from the built-in assets or from the current skin's
 * assets, and reloaded when the skin changes.
 */
public class SkinLottieView extends LottieAnimationView implements i {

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

    /**
     * Index 1 holds the animation file name and index 0 the image assets folder. Without a file
     * name the view logs a warning and never loads an animation.
     */
    private void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SkinLottieView);
        if (ta.hasValue(1)) {

            animationFileName = ta.getString(1);
        } else {
            Log.w(TAG, "not found skinLottieFileName , can not play lottie anima ");
        }
        if (ta.hasValue(0)) {
            imageAssetsFolder = ta.getString(0);
        }
        // The TypedArray is recycled before loading so it is never held across the asset reads.
        ta.recycle();

        loadAnimation();
        // The delegate is built even when imageAssetsFolder is null; any exception it throws is
        // only logged.
        setupImageAssetDelegate();
        c();
    }

    private void setupImageAssetDelegate() {
        try {
            setImageAssetDelegate(new AssetImageLoader(imageAssetsFolder));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void a() {
        loadAnimation();
    }

    /**
     * Does nothing on devices that are not high memory, so those devices never show the animation.
     */
    private void loadAnimation() {

        if (!DeviceUtils.isHighMemoryDevice()) {
            return;
        }
        // This state is handed to the load callback so it can decide whether to call f() once the
        // new composition is set.
        boolean wasAnimating = n();
        if (wasAnimating) {
            q();
        }
        if (CommonUtils.isValid(animationFileName)) {
            // Reads from the app's own assets on this branch, otherwise from the Context returned
            // by the skin library. A missing file is only logged and leaves the current
            // composition in place.
            if (a_2.a().e()) {//内置
                try {
                    k.a_2.a(getContext().getAssets().open(animationFileName), new LottieCompositionLoadedListener(this, wasAnimating));
                } catch (IOException e) {
                    Log.e(TAG, "Unable to find file " + animationFileName + e.getMessage());
                }
            } else {
                try {
                    k.a_2.a(a_2.a().c()
                            .getAssets().open(animationFileName), new LottieCompositionLoadedCallback(this, wasAnimating));
                } catch (IOException e) {
                    Log.e(TAG, "Unable to find file " + animationFileName + e.getMessage());
                }
            }
        }

    }

}
