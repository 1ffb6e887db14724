package com.dorvetra.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Net images for the V1 and V2 lists through Universal Image Loader: (url, view, placeholder
 * resource or -1, memory cache, disk cache, corner radius).
 */
public class ImageLoader2 {

	/**
	 * Every caller shares one loader. It is set up with the default configuration on first use and
	 * falls back to the application context when none is given.
	 */
	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context != null ? context : XbApplication.getContext()));
		return loader;
	}

	public static void displayImage(String url, ImageView view, int defaultRes, boolean memoryCache,
			boolean diskCache, float radius) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(memoryCache)
				.cacheOnDisk(diskCache);
		// Only a positive resource id sets the image for loading, empty URL and failure. With -1
		// or 0 the view shows none of these.
		if (defaultRes > 0)
			b.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
		// The radius is cut to whole pixels, e.g. 7.8 becomes 7. Zero or less keeps square
		// corners.
		if (radius > 0)
			b.displayer(new RoundedBitmapDisplayer((int) radius));
		// The view must not be null, since its context is read first.
		loader(view.getContext()).displayImage(url, view, b.build());
	}

	/**
	 * Same as displayImage.
	 */
	public static void loadImage(String url, ImageView view, int defaultRes, boolean memoryCache,
			boolean diskCache, float radius) {
		displayImage(url, view, defaultRes, memoryCache, diskCache, radius);
	}

	/**
	 * Same as displayImage.
	 */
	public static void display(String url, ImageView view, int defaultRes, boolean memoryCache,
			boolean diskCache, float radius) {
		displayImage(url, view, defaultRes, memoryCache, diskCache, radius);
	}

	/** Loads the image at once (not on the main thread); null when it cannot be had. */
	public static Bitmap loadBitmap(Context context, String url, float radius, int defaultRes,
			ImageSize size, boolean diskCache) {
		// Blocks until the image is loaded. It is not kept in the memory cache.
		Bitmap bitmap = loader(context).loadImageSync(url, size,
				new DisplayImageOptions.Builder().cacheOnDisk(diskCache).build());
		// Rounds into a square as wide as the loaded image, e.g. 200x100 is stretched to 200x200.
		// The loaded bitmap is kept.
		return bitmap != null && radius > 0 ? toRoundBitmap(bitmap, radius, bitmap.getWidth(), false) : bitmap;
	}

	/** Scales to size x size with corners of the given radius; recycle drops the source. */
	public static Bitmap toRoundBitmap(Bitmap src, float radius, int size, boolean recycle) {
		if (src == null)
			return null;
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, size, size);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps only the source pixels
		// inside it.
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is scaled to size x size and its aspect ratio is not kept.
		canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), rect, paint);
		if (recycle && src != out)
			src.recycle();
		return out;
	}

	/**
	 * Same as toRoundBitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float radius, int size, boolean recycle) {
		return toRoundBitmap(src, radius, size, recycle);
	}
}
