package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK: an image to share, from a resource or a URL. */
public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
