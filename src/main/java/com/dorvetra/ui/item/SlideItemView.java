package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.SlideItem;
import cn.tallenix.xbook.util.ItemAnimaImage;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.page.BasePageView;

/**
 * A slide show: the item's images in turn, each for its own duration, over and over while the
 * page is shown.
 */
@SuppressLint("ViewConstructor")
public class SlideItemView extends BaseItemView {
	private final ImageView imageView;
	private final ItemAnimaImage[] images;
	private final BookReader reader;
	private final Handler handler = new Handler();
	private int current = -1;

	private final Runnable nextSlide = new Runnable() {
		@Override
		public void run() {
			showNext();
		}
	};

	public SlideItemView(Context context, BasePageView page, BaseItem baseItem,
			DisplayHelper displayHelper, BookReader reader) {
		super(context, page, baseItem, displayHelper);
		this.reader = reader;
		images = ((SlideItem) baseItem).getSlideImages();
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.layout(0, 0, boundW, boundH);
		addView(imageView);
		// Shows the first image and starts the timer; afterEnter restarts the show from the first
		// image.
		showNext();
	}

	private void showNext() {
		if (images == null || images.length == 0)
			return;
		// Wraps around: with 3 images it shows 0, 1, 2, 0. Starting from -1, the first call shows
		// index 0.
		current = (current + 1) % images.length;
		imageView.setImageBitmap(reader.getBitmapMedia(images[current].getSlideItemImageIndex()));
		int duration = images[current].getSlideItemImageDuration();
		// A single image, or a duration of 0 or less, ends the cycle on this image. The duration
		// is in milliseconds.
		if (images.length > 1 && duration > 0)
			handler.postDelayed(nextSlide, duration);
	}

	@Override
	public void afterEnter() {
		super.afterEnter();
		// The pending step is removed before the restart. Otherwise two chains would run and the
		// slides would change twice as often.
		handler.removeCallbacks(nextSlide);
		current = -1;
		showNext();
	}

	@Override
	public void beforeLeave() {
		// Stops the show on leave so it does not keep running while the page is off screen.
		handler.removeCallbacks(nextSlide);
		super.beforeLeave();
	}

	@Override
	public void unload() {
		handler.removeCallbacks(nextSlide);
		super.unload();
	}
}
