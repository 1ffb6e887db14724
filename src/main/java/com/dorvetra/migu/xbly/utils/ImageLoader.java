package com.dorvetra.migu.xbly.utils;

import android.widget.ImageView;

import com.dorvetra.migu.xbly.image.ImageDisplayUtils;

/** Puts a network image or a drawable resource into an image view. */
public class ImageLoader {
    /**
     * The display and load methods do the same; the URL is passed on unchecked, even when null.
     */
    public static void display(ImageView view, String url) {
        loadUrl(view, url);
    }

    public static void display(ImageView view, int resId) {
        loadResource(view, resId);
    }

    public static void loadUrl(ImageView view, String url) {
        // ImageDisplayUtils takes the URL first, then the view.
        ImageDisplayUtils.displayImage(url, view);
    }

    public static void loadResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
