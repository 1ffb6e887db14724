/*
 * Static bitmap helpers: decoding raw resources into rounded, cached bitmaps, fetching images into
 * the thumbnail folder, saving and renaming files, clipping to a rounded centred square, and
 * shrinking by sampling or by JPEG quality. loadScaledResource keys resourceCache with an MD5 of
 * the resource id and the rounding arguments, and passes fresh decodes through toRoundedBitmap
 * before caching them. Cached bitmaps sit behind SoftReference, so the collector may clear them
 * and a later call then decodes again. The two loadDrawable overloads use Resources.getDrawable on
 * API 21 and above and a purgeable bitmap decode below that.
 */
package com.dorvetra.migu.xbly.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapHelper {
	public final static int FLAG_1 = 1;
	public final static int FLAG_2 = 2;
	public final static int FLAG_4 = 4;
	public final static int FLAG_8 = 8;
	public final static int FLAG_15 = 15;
	
	private static final int THREAD_POOL_SIZE = 5;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sharedCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(25, 0.9f);
    private static final HashMap<String, SoftReference<Bitmap>> plainCache = new HashMap<String, SoftReference<Bitmap>>(25, 0.9f);
    /**
     * Rounded resource bitmaps keyed by buildCacheKey; a present key can still hold a cleared
     * reference, so every read checks the bitmap again.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> resourceCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(25, 0.9f);
    
	/**
	 * Needs resId > 0; returns null when the resource does not decode to a bitmap with positive
	 * width and height.
	 */
	private static Bitmap loadScaledResource(int resId, float radius, int borderWidthDip, boolean asset, Context appContext) {
		if (resId <= 0) return null;
		Bitmap bitmap = null;
		String key = buildCacheKey(String.valueOf(resId), asset, radius, borderWidthDip);
		// An entry whose bitmap was collected or recycled is dropped and the resource is decoded
		// again.
		if (resourceCache.containsKey(key)) {
            bitmap = resourceCache.get(key).get();
            if (bitmap == null || bitmap.isRecycled()) {
                resourceCache.remove(key);
                bitmap = null;
            } else return bitmap;
        }
		// openRawResource throws Resources.NotFoundException for an id that does not exist.
		InputStream is = appContext.getResources().openRawResource(resId);
        if (is != null) {
            try {
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
            } catch (OutOfMemoryError e) {
            	e.printStackTrace();
            } finally {
    			try {
					if (is != null) is.close();
				} catch (IOException e) {
				}
            }
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return null;
            }
            // Rounding draws into a new bitmap, so the decoded source is recycled once the copy
            // exists; when rounding returns null, as it does for a radius of 0 without asOne, the
            // unrounded decode is cached and returned.
            Bitmap b = BitmapHelper.toRoundedBitmap(bitmap, radius, borderWidthDip, asset);
            if (b != null) {
                bitmap.recycle();
            } else {
                b = bitmap;
            }
            bitmap = b;
            if (bitmap != null) {
                resourceCache.put(key, new SoftReference<Bitmap>(bitmap));
            }
        }
		return bitmap;
	}
	
	/**
	 * Writes the image to AppConfig.thumbDir + fileName and returns true on success. If a file
	 * named by the MD5 of the URL in AppConfig.cacheDir decodes, it is re-encoded as JPEG quality
	 * 100 into the target and nothing is fetched. Otherwise the URL's bytes are copied unchanged,
	 * and the result is false on an IOException.
	 */
	public static boolean downloadImage(String imgPath, String fileName) {
		String hashFileName = CommonUtils.md5(imgPath);
		boolean ret = true;
		InputStream is = null;
		File file = new File(AppConfig.thumbDir + fileName);
		File cacheFile = new File(AppConfig.cacheDir + hashFileName);
		if (cacheFile.exists()) {
			Bitmap b = null;
			try {
		        FileInputStream fin = new FileInputStream(cacheFile);
		        b = BitmapFactory.decodeStream(fin);
		        fin.close();
		    } catch (FileNotFoundException e) {
		    } catch (IOException e) {
			}
			// A decode with zero width counts as a cache miss, and so does a failed JPEG write,
			// since both fall through to the network fetch.
			if (b != null && b.getWidth() <= 0) b = null;
			if (b != null) {
				try {
					FileOutputStream fout = new FileOutputStream(file);
					b.compress(Bitmap.CompressFormat.JPEG, 100, fout); 
					fout.flush();
					fout.close();
					return ret;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			is = new URL(imgPath).openStream();
			FileOutputStream os = new FileOutputStream(file);
			byte[] bytes = new byte[8192];
			int len;
			while ((len = is.read(bytes)) > 0) os.write(bytes, 0, len);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
		return ret;
	}
	
    public static Bitmap loadBitmapFile(String fileName) {
		if (fileName == null || fileName.equals("")) {
			return null;
		}
		return BitmapFactory.decodeFile(fileName, null);
	}
    
	/**
	 * The bitmap is recycled in the finally block even when writing fails, so the caller must not
	 * draw or reuse it afterwards.
	 */
	public static void saveBitmap(Bitmap bitmap, File file) {
		try {
			FileOutputStream os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	/**
	 * Moves fileName to AppConfig.cameraDir + name + ".png". Returns 0 for a null fileName, 1 if
	 * the target already exists, 2 after the renameTo call, and 3 if that call throws.
	 */
	public static int renameToCache(String name, String fileName) {
		if (fileName == null) return 0;
		File file = new File(fileName);
		File renFile = new File(AppConfig.cameraDir + name + ".png");
		if (renFile.exists()) return 1;
		try {
			file.renameTo(renFile);
			return 2;
		} catch (Exception e) {
			return 3;
		}
	}
	
    /**
     * Clips the bitmap to its centred square with rounded corners into a new ARGB_8888 bitmap of
     * the full source size, leaving everything outside the square transparent. Example, 200x100
     * with asOne: the square is (50,0,150,100) and both radii are 50, which gives a circle of
     * diameter 100. Without asOne the radius is pixels, multiplied by r.right/bound in integer
     * division when both are positive: pixels 10, bound 50 and r.right 150 give 10*3 = 30, while
     * an r.right smaller than bound gives 0 and a null result.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, float pixels, int bound, boolean asOne) {
        if (bitmap == null) return null;
        int w1 = bitmap.getWidth();
        int h1 = bitmap.getHeight();
        int l1 = 0;
        int d1 = 0;
        int l2 = w1;
        int d2 = h1;
        // Both radii start at half the height; the branch below lowers them to half the width when
        // the bitmap is taller than wide, so they start as half the shorter side. Without asOne the
        // requested pixels replace them further down.
        float pixelsWidth = h1/2;
        float pixelsHeight = h1/2;
        // crop to the centered square of the bitmap
        if (w1 > h1) {
            l1 = (w1-h1)/2;
            d1 = 0;
            l2 = l1+h1;
            d2 = h1;
        } else if (h1 > w1) {
            l1 = 0;
            d1 = (h1-w1)/2;
            l2 = w1;
            d2 = d1+w1;
            pixelsWidth = w1/2;
            pixelsHeight = w1/2;
        }
        Rect r = new Rect(l1, d1, l2, d2);
        Bitmap out = null;
        // Stops on a zero-size bitmap before any allocation.
        if (r.right <= 0 || r.bottom <= 0) return out;
        if (asOne) {
            w1 = bitmap.getWidth();
            h1 = bitmap.getHeight();
            pixelsWidth = (w1 > h1? h1/2: w1/2);
            pixelsHeight = pixelsWidth;
        } else {
            pixelsWidth = pixels;
            pixelsHeight = pixels;
            if (pixelsWidth > 0 && bound > 0) {
                pixelsWidth *= r.right/bound;
                pixelsHeight = pixelsWidth;
            }
        }
        // A radius of zero or below returns null instead of a square-cornered copy.
        if (pixelsWidth <= 0 || pixelsHeight <= 0) return out;
        out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        RectF rect = new RectF(r);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        // The opaque shape acts as a mask: SRC_IN then keeps source pixels only where the shape
        // was drawn, so only the paint's alpha matters, not its colour.
        canvas.drawRoundRect(rect, pixelsWidth, pixelsHeight, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, r, r, paint);
        return out;
    }
    
	/**
	 * Re-encodes the bitmap as JPEG, reads its bounds, then decodes it again with a sample size
	 * that fits the request. Example: 1000x800 into 300x300 gives s1 = 3+1 = 4 and s2 = 2+1 = 3,
	 * so inSampleSize is 4 and the result is about 250x200. The +1 samples one step further even
	 * when the size divides exactly, so 600 into 300 gives 3. Non-positive requests are treated as
	 * 1.
	 */
	public static Bitmap decodeSampled(Bitmap bitmap, int reqWidth, int reqHeight) {
    	reqWidth = reqWidth > 0 ? reqWidth : 1;
    	reqHeight = reqHeight > 0 ? reqHeight : 1;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    	// Over 1024 KB at quality 100, the bitmap is encoded again at quality 50 to shrink the
    	// buffer that gets decoded twice.
    	if (baos.toByteArray().length / 1024>1024) {
    		baos.reset();
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
    	}
		
    	ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
    	final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
    	// With inJustDecodeBounds only outWidth and outHeight are filled in and no pixels are
    	// decoded.
    	Bitmap bm = BitmapFactory.decodeStream(isBm, null, opts );
    	if (bm != null && !bm.isRecycled()) bm.recycle();
    	
    	opts.inJustDecodeBounds = false;
    	final int width = opts.outWidth;
    	final int height = opts.outHeight;
    	int inSampleSize = 1;
    	int s1 = width/reqWidth;
    	s1++;
    	int s2 = height/reqHeight;
    	s2++;
    	inSampleSize = s1 >= s2 ? s1 : s2;
    	if (inSampleSize < 1) inSampleSize = 1;
    	
    	opts.inSampleSize = inSampleSize;
		
    	final ByteArrayInputStream islBm = new ByteArrayInputStream(baos.toByteArray());
    	try {
    		if (baos != null) baos.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	Bitmap ret = BitmapFactory.decodeStream(islBm, null, opts);
    	return ret;
    }
    
    /**
     * Returns null when the quality-100 JPEG already fits in maxKb * 1024 bytes, so the caller
     * then keeps its own bitmap. Otherwise it returns a decode of the first encode that fits.
     * Example: a maxKb of 100 allows 102400 bytes, and the qualities tried are 96, 92 and so on
     * down to 4.
     */
    public static Bitmap compressToSize(Bitmap bitmap, float maxKb) {
    	if (bitmap == null) return null;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    	int options = 100;
    	float oneKb = maxKb * 1024;
    	if (baos.toByteArray().length <= oneKb) return null;
    	// maxKb is converted to bytes before comparing with the length. Quality drops by 4 per step,
    	// and at quality 0 or below the loop stops with the quality-4 encode kept.
    	while (baos.toByteArray().length > oneKb) {
    		options -= 4;
    		if (options <= 0) break;
    		baos.reset();
    		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
    	}
    	return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
    }
    
    /**
     * Example: name "12", plain true, radius 8.0 and border 2 build "12-true-8.0-2-", which is
     * then hashed, so every argument takes part in the cache identity.
     */
    private static String buildCacheKey(String name, boolean plain, float radius, int borderWidthDip) {
        StringBuilder args = new StringBuilder().append(name).append("-").append(String.valueOf(plain)).append("-").append(String.valueOf(radius)).append("-").append(borderWidthDip).append("-");

        return CommonUtils.md5(args.toString());
    }
    
    
    @SuppressWarnings("deprecation")
	public static Drawable loadDrawable(Context ctx, int rid) {
    	Drawable DR = null;
    	Resources res = ctx.getResources();
    	if (Build.VERSION.SDK_INT >= 21) {
    		try {
    			DR = res.getDrawable(rid, null);    		
    		} catch (OutOfMemoryError e) {
    		}
    	} else {
    		try {
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // These options let the system reclaim and re-decode pixel memory on older
	            // releases; from API 21 they are ignored, which is why only this branch sets them.
	            options.inPurgeable = true;
	            options.inInputShareable = true;
	            InputStream is = res.openRawResource(rid);
	            Bitmap bm = BitmapFactory.decodeStream(is, null, options);
	            DR = new BitmapDrawable(res, bm);
	            try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) is.close();
					} catch (IOException e) {
					    e.printStackTrace();
					}
				}
	    	} catch (OutOfMemoryError e) {
	    	}
    	}
    	return DR;
    }
    
    @SuppressWarnings("deprecation")
	public static Drawable loadDrawable(Resources res, int rid) {
    	Drawable DR = null;
    	if (Build.VERSION.SDK_INT >= 21) {
    		try {
    			DR = res.getDrawable(rid, null);    		
    		} catch (OutOfMemoryError e) {
    		}
    	} else {
        	try {
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inPurgeable = true;
	            options.inInputShareable = true;
	            InputStream is = res.openRawResource(rid);
	            Bitmap bm = BitmapFactory.decodeStream(is, null, options);
	            DR = new BitmapDrawable(res, bm);
	            try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) is.close();
					} catch (IOException e) {
					    e.printStackTrace();
					}
				}
	    	} catch (OutOfMemoryError e) {
	    	}
    	}
    	return DR;
    }
    
	/**
	 * Holds the target ImageView, its scale type, a rounding flag and an image key. The
	 * no-argument Handler constructor binds to the creating thread's Looper and throws on a thread
	 * without one.
	 */
	private static class ImageCallbackHandler extends Handler {
        boolean roundCorners;
        ImageView imageView;
        ImageView.ScaleType scaleType;
        String imageKey;
        ImageCallbackHandler(boolean roundCorners, ImageView imageView, ImageView.ScaleType scaleType, String imageKey) {
            this.roundCorners = roundCorners;
            this.imageView = imageView;
            this.scaleType = scaleType;
            this.imageKey = imageKey;
        }
        @Override
        public void handleMessage(Message msg) {
            // Messages with a null obj are ignored.
            if (msg.obj == null) return;
        }
    }
    
}
