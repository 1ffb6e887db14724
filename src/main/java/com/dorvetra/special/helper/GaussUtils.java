package com.dorvetra.special.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Blurs a picture for a background: three passes of a box blur, which come close to a Gaussian.
 */
public class GaussUtils {
	private static final int RADIUS = 10;
	private static final int PASSES = 3;

	/**
	 * Works on a copy of the pixels, so bmp itself is not changed. in and out swap roles each
	 * pass, and the result ends in in.
	 */
	public static Drawable BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < PASSES; i++) {
			// The first call blurs rows into out transposed. The second blurs out's rows, which
			// are the columns, and transposes back into in.
			blur(in, out, width, height);
			blur(out, in, height, width);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(blurred);
	}

	/** Blurs each row of in and writes it transposed into out, so two calls blur both ways. */
	private static void blur(int[] in, int[] out, int width, int height) {
		// The window is 21 pixels wide. Edge pixels repeated by clamping count more than once in
		// the average.
		int window = RADIUS * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				// Indices below 0 or past the end of the row are clamped to the edge pixel.
				int p = in[row + Math.min(Math.max(i, 0), width - 1)];
				// >>> keeps alpha unsigned; >> would make alpha above 127 negative.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				// Slide the window one step: add the pixel entering on the right and drop the one
				// leaving on the left.
				int p1 = in[row + Math.min(x + RADIUS + 1, width - 1)];
				int p2 = in[row + Math.max(x - RADIUS, 0)];
				a += (p1 >>> 24) - (p2 >>> 24);
				r += ((p1 >> 16) & 0xff) - ((p2 >> 16) & 0xff);
				g += ((p1 >> 8) & 0xff) - ((p2 >> 8) & 0xff);
				b += (p1 & 0xff) - (p2 & 0xff);
			}
		}
	}
}
