package com.bribeno.module.group.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Shows a picked image in its tile, sized to the activity's image cell, once it is loaded. */
class ImageLoadListener extends SimpleImageLoadingListener {
	private final MiguTopicCommentActivity activity;
	private final ImageView imageView;

	ImageLoadListener(MiguTopicCommentActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The square imageSize by imageSize pixel params are applied only once the bitmap arrives.
		// They replace any earlier params, so the parent must be a RelativeLayout.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(activity.imageSize, activity.imageSize));
		imageView.setImageBitmap(loadedImage);
	}
}
