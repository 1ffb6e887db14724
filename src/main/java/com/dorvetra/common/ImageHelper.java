/*
 * Puts bitmaps into ImageViews from a memory cache of soft references, a disk cache file, or a
 * background load on a fixed pool of five threads, with optional rounded-corner or circular
 * clipping. setRoundImageWithCache is the main path: it tries memory, then setLocalBitmap, then
 * shows a placeholder and calls setImageWithNet, which posts the decoded bitmap back through a
 * Handler. Memory keys from getMemCacheName hash the URL together with the rounding settings,
 * while disk file names hash the URL alone. A tag on each view records the latest request so late
 * results for a reused view are dropped. Further helpers copy images to thumbnail files, rename
 * saved files and shrink bitmaps by sampling or JPEG quality.
 */
package com.dorvetra.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.migu.R;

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

public class ImageHelper {
	private static final int NET_IMAGE_THREAD_POOL_SIZE = 5;
	/**
	 * Shared by every setImageWithNet call; with five threads busy, further loads wait in the
	 * pool's queue.
	 */
	private final static ExecutorService pool = Executors.newFixedThreadPool(NET_IMAGE_THREAD_POOL_SIZE);
	/**
	 * Keyed by getMemCacheName; readers drop an entry whose soft reference was cleared or whose
	 * bitmap was recycled, then reload.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(25, 0.9f);
	/**
	 * Thumbnail cache used only by getThumbWithCache and putThumb2Cache, emptied separately by
	 * clearBookCache.
	 */
	private static final HashMap<String, SoftReference<Bitmap>> coverflowCache = new HashMap<String, SoftReference<Bitmap>>(25, 0.9f);
	/**
	 * Holds decoded placeholder resources, keyed like imageCache but with the resource id in place
	 * of a URL.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> defaultCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(25, 0.9f);
	/**
	 * When non-null, putThumb2Cache transforms each thumbnail through this matrix before caching
	 * it.
	 */
	private static Matrix scaleMatrix = null;
	
	/**
	 * Shortcut with no ExtraBytes and no circle clipping; roundPx alone decides corner rounding.
	 */
	public static void setImageWithCache(String imgUrl,ImageView imageView,int defaultImageResource,boolean useMemCache,boolean needCheckTag,float roundPx){
		setRoundImageWithCache(imgUrl, imageView, defaultImageResource, useMemCache, needCheckTag, roundPx, null, false);
	}
	
	/**
	 * Returns the placeholder clipped with the same rounding settings as the real image, so both
	 * look alike while loading. Gives null for a resource id of zero or below, or when decoding
	 * fails or yields a zero-sized bitmap. A cached copy is reused only while its soft reference
	 * and pixels are still alive.
	 */
	private static Bitmap initDefaultImage(int defaultImageResource, float roundPx, int roundTargetW, boolean isRound, Context appContext){
		Bitmap bitmap = null;
		if (defaultImageResource > 0){// 没有获取到图片
			String memCacheName = getMemCacheName(String.valueOf(defaultImageResource), isRound, roundPx, roundTargetW);
			if (defaultCache.containsKey(memCacheName)){
				bitmap = defaultCache.get(memCacheName).get();
				if ((bitmap == null) || (bitmap.isRecycled())){
					defaultCache.remove(memCacheName);
					bitmap = null;
				}
			}
			if (bitmap == null){
				InputStream inputStream = appContext.getResources().openRawResource(defaultImageResource);
				if (inputStream != null){
					try {
						bitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
					}catch(IOException e) {
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						bitmap = null;
					}
					// getRoundedCornerBitmap returns null when no radius applies, and then the
					// plain decoded bitmap is kept.
					if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0){
						Bitmap roundBitmap = getRoundedCornerBitmap(bitmap, roundPx, roundTargetW, isRound);
						if (roundBitmap != null){
							// The unclipped original is recycled once the clipped copy exists, so
							// only the copy is cached and returned.
							bitmap.recycle();
							bitmap = roundBitmap;
						}
					}else{
						bitmap = null;
					}
				}
				if (bitmap != null){
					defaultCache.put(memCacheName,
							new SoftReference<Bitmap>(bitmap));
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Same load-and-cache steps as initDefaultImage for the fixed default_icon, never clipped,
	 * keyed with isRound false and both sizes 0.
	 */
	public static Bitmap getIconBitmap(Context appContext){
		Bitmap bitmap = null;
		int defaultResource = R.drawable.default_icon;
		String memCacheName = getMemCacheName(String.valueOf(defaultResource), false, 0, 0);
		if (defaultCache.containsKey(memCacheName)){
			bitmap = defaultCache.get(memCacheName).get();
			if ((bitmap == null) || (bitmap.isRecycled())){
				defaultCache.remove(memCacheName);
				bitmap = null;
			}
		}
		if (bitmap == null){
			InputStream inputStream = appContext.getResources().openRawResource(defaultResource);
			if (inputStream != null){
				try {
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}catch(IOException e) {
				}catch(OutOfMemoryError e){
					e.printStackTrace();
					bitmap = null;
				}
			}
			if (bitmap != null && (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)){
				bitmap = null;
			}
			if (bitmap != null){
				defaultCache.put(memCacheName,
						new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
	
	public static void setRoundImageWithCache(String imgUrl,ImageView imageView,int defaultImageResource,boolean useMemCache,boolean needCheckTag,float roundPx,ExtraBytes extraBytes, boolean isRound){
		setRoundImageWithCache(imgUrl, imageView, defaultImageResource, useMemCache, needCheckTag, roundPx,0,extraBytes,isRound, null,null);
	}
	
	public static void setRoundImageWithCache(final String imgUrl,final ImageView imageView,int defaultImageResource,final boolean useMemCache,final boolean needCheckTag,final float roundPx,final int roundTargetW,final ExtraBytes extraBytes, final boolean isRound){
		setRoundImageWithCache(imgUrl, imageView, defaultImageResource, useMemCache, needCheckTag, roundPx,roundTargetW,extraBytes,isRound, null,null);
	}
	
	/**
	 * Must run on a thread with a Looper, since it creates a Handler there; results are applied on
	 * that thread. With needCheckTag set, only the most recent request on a view can change its
	 * image.
	 */
	public static void setRoundImageWithCache(final String imgUrl,final ImageView imageView,int defaultImageResource,final boolean useMemCache,final boolean needCheckTag,final float roundPx,final int roundTargetW,final ExtraBytes extraBytes, final boolean isRound, String customCachePath,String customName){
		// The view's first scale type is remembered in a tag, because the icon fallback switches
		// it to CENTER_INSIDE; later calls restore the remembered type instead of keeping
		// CENTER_INSIDE.
		Object scaleObj = imageView.getTag(R.id.imageview_tag_scaletype);
		ScaleType originScaleType = null;
		if (scaleObj == null || !(scaleObj instanceof ScaleType)){
			originScaleType = imageView.getScaleType();
			imageView.setTag(R.id.imageview_tag_scaletype, originScaleType);
		}else{
			originScaleType = (ScaleType)scaleObj;
		}
		final ScaleType scaleType = originScaleType;
		final String localFileName = StringUtil.MD5(imgUrl);
		
		// Stamping the view here lets setImageBitmap reject stale results: if a reused list row is
		// asked for URL B before A's download ends, A's bitmap carries A's name and no longer
		// matches the tag.
		if (needCheckTag){
			imageView.setTag(R.id.imageview_tag_cachetag, localFileName);
		}
		Bitmap bitmap = null;
		// Empty URL: a placeholder only, no loading. A resource id above zero picks that resource,
		// -1 picks the app icon, any other value leaves the view unchanged; here the tag check is
		// skipped.
		if (imgUrl == null || imgUrl.equals("")){
			if (defaultImageResource > 0){
				bitmap = initDefaultImage(defaultImageResource, roundPx, roundTargetW, isRound, imageView.getContext().getApplicationContext());
				if (bitmap != null){
					setImageBitmap(false, imageView, bitmap, scaleType,localFileName);
				}
			}else if (defaultImageResource == -1){
				bitmap = getIconBitmap(imageView.getContext().getApplicationContext());
				if (bitmap != null){
					setImageBitmap(false, imageView, bitmap, ScaleType.CENTER_INSIDE,localFileName);
				}
			}
			return;
		}
		
		final String memCacheName = getMemCacheName(imgUrl,isRound, roundPx, roundTargetW); 
		// A live memory hit ends the call at once; a dead entry is removed and the lookup falls
		// through to disk.
		if (useMemCache){
			if (imageCache.containsKey(memCacheName)){
				Log.d("IMAGE CACHE", "use mem"+memCacheName);
				bitmap = imageCache.get(memCacheName).get();
				if (bitmap != null && !bitmap.isRecycled()){// 判断下是否已经g回收掉了
					setImageBitmap(needCheckTag, imageView, bitmap, scaleType,localFileName);
					return;
				}else{
					imageCache.remove(memCacheName);
				}
			}
		}
		if (customCachePath == null){
			customCachePath = Constant.CACHE_PATH;
		}
		if (customName == null){
			customName = localFileName;
		}
				
		// The disk read and decode run synchronously on the calling thread; true means the image
		// has already been set.
		if (setLocalBitmap(imageView, useMemCache, needCheckTag, roundPx, roundTargetW, extraBytes, isRound, customCachePath, customName, scaleType, localFileName, bitmap,memCacheName)){
			Log.d("IMAGE CACHE", "use local"+memCacheName);
			return;
		}
		// 没有缓存图片，先显示默认图片
		if (defaultImageResource > 0){
			bitmap = initDefaultImage(defaultImageResource, roundPx, roundTargetW, isRound, imageView.getContext().getApplicationContext());
			setImageBitmap(needCheckTag, imageView, bitmap, scaleType,localFileName);
		}else if (defaultImageResource == -1){
			bitmap = getIconBitmap(imageView.getContext().getApplicationContext());
			if (bitmap != null){
				setImageBitmap(needCheckTag, imageView, bitmap, ScaleType.CENTER_INSIDE,localFileName);
			}
		}
		// Created on the calling thread, so handleMessage runs there; it repeats the tag check
		// through setImageBitmap, because the view may have been rebound while the pool worked.
		final Handler imageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null){
					setImageBitmap(needCheckTag, imageView, (Bitmap)msg.obj, scaleType,localFileName);
				}
			}
		};
		setImageWithNet(imgUrl, useMemCache, roundPx, roundTargetW, extraBytes, isRound, customCachePath, customName, memCacheName, imageHandler);
	}

	/**
	 * Runs the load on the pool. URLs starting with "http" (which also matches "https") are
	 * streamed through CachedInputStream together with cacheFile; anything else is read as a local
	 * file path. Only a decoded bitmap with nonzero size is sent to the handler, clipped and
	 * memory-cached first when asked.
	 */
	private static void setImageWithNet(final String imgUrl,
			final boolean useMemCache, final float roundPx,
			final int roundTargetW, final ExtraBytes extraBytes,
			final boolean isRound, final String customCachePath,
			final String customName, final String memCacheName,
			final Handler imageHandler) {
		// 如果没有缓存图片，从网络下载
		final File cacheFile = new File(customCachePath + customName);
		pool.execute(new Runnable() {
			public void run() {
				boolean loadFromNet = false;
				Bitmap netBitmap = null;
				if (imgUrl.startsWith("http")){
					// read gets the stream before BitmapFactory, so any bytes it consumes never
					// reach the decoder; ExtraBytes callbacks report each failure kind.
					if (extraBytes != null){
						extraBytes.onLoadingFromNet();
					}
					CachedInputStream ins = null;
					try {
						URL url = new URL(imgUrl);
						ins = new CachedInputStream(url.openStream(),cacheFile);
						if (extraBytes != null){
							extraBytes.read(ins);
						}
						netBitmap = BitmapFactory.decodeStream(ins);// 读取图片数据
						if (netBitmap != null){
							loadFromNet = true;
						}
					} catch (FileNotFoundException e) {
						if (extraBytes != null){
							extraBytes.onNetFileNotFound();
						}
					} catch (IOException e) {
						if (extraBytes != null){
							extraBytes.onLoadNetFileError();
						}
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						if (extraBytes != null){
							extraBytes.onLocalFileReadError();
						}
					}finally{
						if (ins != null){
							try {
								ins.close();
							} catch (IOException e1) {
							}
						}
						// When no bitmap came out, cacheFile is deleted so setLocalBitmap will not
						// later take it for a valid cached copy.
						if (!loadFromNet && cacheFile.exists()){
							cacheFile.delete();
						}
					}
				}else{
					// For local paths the loadFromNet flag only means the decode succeeded; no
					// cache file is written on this branch.
					File localF = new File(imgUrl);
					if (localF.exists()){
						FileInputStream inStream = null;
						try {
							inStream = new FileInputStream(localF);
							if (extraBytes != null){
								extraBytes.read(inStream);
							}
							netBitmap = BitmapFactory.decodeStream(inStream);
							if (netBitmap != null){
								loadFromNet = true;
							}
						} catch (FileNotFoundException e) {
							if (extraBytes != null){
								extraBytes.onLocalFileNotFound();
							}
						} catch (IOException e) {
							if (extraBytes != null){
								extraBytes.onLocalFileReadError();
							}
						}finally{
							if (inStream != null){
								try {
									inStream.close();
								} catch (IOException e1) {
								}
							}
						}
					}else if (extraBytes != null){
						extraBytes.onLocalFileNotFound();
					}
				}
				
				if (netBitmap != null){
					// A zero-sized result is recycled and nothing is sent, so the placeholder
					// stays.
					if (netBitmap.getHeight() != 0 && netBitmap.getWidth() != 0){
						Log.d("IMAGE CACHE", "use net"+memCacheName);
						if((roundPx > 0) || isRound){
							Bitmap roundBitmap = getRoundedCornerBitmap(netBitmap, roundPx, roundTargetW, isRound);
							if (roundBitmap != null){
								netBitmap.recycle();
								netBitmap = roundBitmap;
							}
						}
						Message msg = Message.obtain();
						// With caching on, the message carries the bitmap read back from the entry
						// just stored, so view and cache share one object.
						if (useMemCache){
							imageCache.put(memCacheName, new SoftReference<Bitmap>(netBitmap));
							msg.obj = imageCache.get(memCacheName).get();
						}else{
							msg.obj = netBitmap;
						}
						imageHandler.sendMessage(msg);
					}else{
						netBitmap.recycle();
					}
				}
			}
		});
	}

	/**
	 * Returns true only when the disk file decoded with a positive width and was applied to the
	 * view. On success the bitmap is clipped if needed and stored in imageCache when useMemCache
	 * is set; on failure the caller goes on to the placeholder and download.
	 */
	private static boolean setLocalBitmap(ImageView imageView,boolean useMemCache,boolean needCheckTag,float roundPx,int roundTargetW,ExtraBytes extraBytes,boolean isRound, String customCachePath,String customName,ScaleType scaleType,String localFileName,Bitmap bitmap,String memCacheName){
		File cacheFile = new File(customCachePath+customName);
		if (cacheFile.exists()){
			FileInputStream in = null;
			try {
				in = new FileInputStream(cacheFile);
				if (extraBytes != null){
					extraBytes.read(in);
				}
				bitmap = BitmapFactory.decodeStream(in);// 读取图片数据
			} catch (FileNotFoundException e) {
				if (extraBytes != null){
					extraBytes.onLocalFileNotFound();
				}
			} catch (IOException e) {
				if (extraBytes != null){
					extraBytes.onLocalFileReadError();
				}
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				// After running out of memory, a collection is requested before the failure is
				// reported.
				System.gc();
				if (extraBytes != null){
					extraBytes.onLocalFileReadError();
				}
			}finally{
				if (in != null){
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			// A decode failure deletes the file named localFileName through deleteCacheFile and
			// returns false.
			if (bitmap == null || bitmap.getWidth() <= 0){// 图片读取失败，尝试删除文件
				deleteCacheFile(localFileName);
			}else{
				if ((roundPx > 0) || isRound){
					Bitmap roundBitmap = getRoundedCornerBitmap(bitmap, roundPx, roundTargetW, isRound);
					if (roundBitmap != null){
						bitmap.recycle();
						bitmap = roundBitmap;
					}
				}
				if (useMemCache){
					imageCache.put(memCacheName, new SoftReference<Bitmap>(bitmap));
				}
				setImageBitmap(needCheckTag, imageView, bitmap, scaleType,localFileName);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * With needCheckTag, the bitmap is applied only when the view's cache tag still equals
	 * cacheTag; a missing tag also blocks it. Scale type and bitmap are set together so a
	 * placeholder's CENTER_INSIDE never stays on the real image.
	 */
	private static void setImageBitmap(boolean needCheckTag,ImageView imageView,Bitmap bitmap,ScaleType scaleType,String cacheTag){
		boolean needSet = true;
		if (needCheckTag){
			Object tagObj = imageView.getTag(R.id.imageview_tag_cachetag);
			if (tagObj == null || !tagObj.equals(cacheTag)){
				needSet = false;
			}
		}
		if (needSet){
			imageView.setScaleType(scaleType);
			imageView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * True only if the file under Constant.CACHE_PATH existed and delete succeeded.
	 */
	public static boolean deleteCacheFile(String fileName){
		File file = new File(Constant.CACHE_PATH + fileName);
		if (file.exists()){
			return file.delete();
		}
		return false;
	}
	/**
	 * Null for an empty or null key, a missing entry, or a cleared soft reference; recycled
	 * bitmaps are not filtered here.
	 */
	public static Bitmap getThumbWithCache(String memCacheName){
		Bitmap bitmap = null;
		if (memCacheName != null && !memCacheName.equals("")){
			if (coverflowCache.containsKey(memCacheName)){
				bitmap = coverflowCache.get(memCacheName).get();
			}
		}
		return bitmap;
	}
	
	/**
	 * Stores the thumbnail and returns the instance read back from the cache, or null for an empty
	 * key or null bitmap. When scaleMatrix applies, the input bitmap is recycled and the caller
	 * must use the return value.
	 */
	public static Bitmap putThumb2Cache(String memCacheName,Bitmap bitmap){
		Bitmap rsts = null;
		if (memCacheName != null && !memCacheName.equals("") && bitmap != null){
			if (scaleMatrix != null){
				Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
				bitmap.recycle();
				bitmap = target;
			}
			coverflowCache.put(memCacheName, new SoftReference<Bitmap>(bitmap));
			rsts = coverflowCache.get(memCacheName).get();
		}
		return rsts;
	}
	
	/**
	 * Thumbnails in coverflowCache survive this; clearBookCache empties them.
	 */
	public static void clearImageCache(){
		imageCache.clear();
		defaultCache.clear();
	}
	public static void clearBookCache(){
		coverflowCache.clear();
	}
	
	/**
	 * Writes the image for netUrl to Constant.THUMB_PATH+thumbUrl. First it re-encodes the disk
	 * cache copy as JPEG at quality 100; if that copy is absent, fails to decode or fails to
	 * write, it downloads netUrl and copies the raw bytes unchanged. Returns true once either
	 * write completes.
	 */
	public static boolean img2File(String netUrl,String thumbUrl){
		boolean rst = false;
		String cacheFileName = StringUtil.MD5(netUrl);
		File file = new File(Constant.THUMB_PATH+thumbUrl);
		File cacheFile = new File(Constant.CACHE_PATH+cacheFileName);
		if (cacheFile.exists()){
			// 如果本地文件存在
			Bitmap bitmap = null;
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(cacheFile);
				bitmap = BitmapFactory.decodeStream(inStream);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
			if (inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			// A decoded bitmap with no width counts as a failure, so the download path runs.
			if (bitmap != null && bitmap.getWidth() <= 0) bitmap = null;
			if (bitmap != null){
				try {
					FileOutputStream fos = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					rst = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (rst) return rst;
		InputStream in = null;
		try {
			in = new URL(netUrl).openStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte temp[] = new byte[8192];
			int len = 0;
			// Copying stops once read returns zero or -1 at end of stream.
			while ((len=in.read(temp)) > 0){
				fos.write(temp, 0, len);
			}
			fos.close();
			rst = true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (in != null){
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		return rst;
	}
	/**
	 * Decodes the whole file at full size with default options; a missing or unreadable file gives
	 * null.
	 */
	public static Bitmap getThumbImgByPath(String path){
		if (path == null || path.equals("")) return null;
		return BitmapFactory.decodeFile(path, null);
	}
	
	/**
	 * The bitmap is always recycled afterwards, even when writing fails, so callers must not use
	 * bmp after this call.
	 */
	public static void saveImage(Bitmap bmp, File savePath) {
		try {
			FileOutputStream fos = new FileOutputStream(savePath);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bmp != null) {
				if (!bmp.isRecycled())
					bmp.recycle();
			}
		}
	}
	
	/**
	 * Moves the file at savePath into Constant.IMG_SAVE_PATH as bitName plus ".png" without
	 * re-encoding it. Returns 0 for a null savePath, 1 when the target already exists, 3 if
	 * renameTo throws, otherwise 2 once renameTo has been called.
	 */
	public static int saveBitmapToDCIM(String bitName, String savePath) {
		int code = 0;
		if (savePath == null)
			return code;
			File temsImg = new File(savePath);
			File file = new File(Constant.IMG_SAVE_PATH  + bitName + ".png");
			if (file.exists()) {//检查是否存在
				code = 1;
			} else {
				code = 3;
				try {
					temsImg.renameTo(file);//改为.png规格图片
					code = 2;
				} catch (Exception e) {
				}
			}
		return code;
	}
	
	
	/**
	 * 对图片取出圆角裁剪
	 * @param roundPx 圆角的半径
	 * @param roundTargetW 图片原定要显示的宽度
	 * @param isRound 是否是圆形
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx,int roundTargetW,boolean isRound) {  
		// Returns a new ARGB_8888 copy clipped to rounded corners, or null when the input is null,
		// has no size, or no positive radius results; callers then keep the input. For isRound the
		// radius is half the shorter side with integer division: 200x101 gives 50. Otherwise
		// roundPx is given in display pixels and scaled to bitmap pixels: width 400, roundTargetW
		// 100 and roundPx 8 give 32.
		Bitmap output = null;
		if (bitmap != null){
			final Rect rect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
			if (rect.right > 0 && rect.bottom > 0){
				if (isRound){
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					if (w > h){
						roundPx = h / 2;
					}else{
						roundPx = w / 2;
					}
				}else if(roundPx > 0 && roundTargetW > 0){
					float scale = (float) rect.right / roundTargetW;
					roundPx *= scale;
				}
				if (roundPx > 0){
					output = Bitmap.createBitmap(bitmap.getWidth(), bitmap  
							.getHeight(), Bitmap.Config.ARGB_8888);  
					Canvas canvas = new Canvas(output);  
					
					final Paint paint = new Paint();  
					final RectF rectF = new RectF(rect);  
					
					
					paint.setAntiAlias(true);  
					// The canvas starts fully transparent; the opaque rounded rectangle then marks
					// the area to keep, and SRC_IN draws the source only where that shape has
					// alpha, leaving corners transparent.
					canvas.drawARGB(0, 0, 0, 0);  
					paint.setColor(0xff424242);//背景色  
					canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
					
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
					canvas.drawBitmap(bitmap, rect, rect, paint);  
				}
			}
		}
		return output;  
	}
	
	/**
	 * 图片压缩
	 */
	public static Bitmap comp(Bitmap image, int sizeX, int sizeY) {
		// Sizes of zero or below become 1 so the divisions below cannot fail.
		sizeX = sizeX <= 0 ? 1 : sizeX;
		sizeY = sizeY <= 0 ? 1 : sizeY;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// length/1024 uses integer division, so re-encoding at quality 50 starts at 1025 KB, that
		// is 1,049,600 bytes.
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();// 回收位图
		}
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int size = 0;
		// 为了保证图片不缩放变形，我们just缩放，按照改变倍数最多的比例缩放
		int wSize = w / sizeX + 1;
		int hSize = h / sizeY + 1;
		// 同样的，只缩放一个值，即最大的值
		if (wSize > hSize) {
			size = wSize;
		} else {
			size = hSize;
		}
		if (size <= 0)
			size = 1;
		newOpts.inSampleSize = size;
		isBm = new ByteArrayInputStream(baos.toByteArray());
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return bitmap;
	}
	
	/** 
     * 质量压缩方法 
     */ 
    public static Bitmap compressBitmap(Bitmap image, float maxSize) {  
    	// Steps JPEG quality down from 100 by 4 until the encoded size fits maxSize bytes; the
    	// lowest quality tried is 4, after which the loop stops with whatever size it reached.
    	// Returns null for a null image or when quality 100 already fits. Example: a 90,000-byte
    	// encoding with maxSize 50,000 tries 96, 92 and so on until one fits.
    	Bitmap result = null;
    	if (image != null){
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
    		int options = 100;  
    		if (baos.toByteArray().length > maxSize){  
    			while (baos.toByteArray().length > maxSize) { 
    				options -= 4;  
    				if (options > 0){  
    					baos.reset();// 重置baos即清空baos  
    					image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中  
    				}else{
    					break;
    				}
    			}  
    			
    			byte[] bytes = baos.toByteArray();  
    			result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);  
    		}
    	}
        return result;  
    }
    
    /**
     * Synchronous form of the memory-then-disk lookup without touching any view: returns a live
     * imageCache entry, else the decoded and clipped cache file, else null. A bitmap loaded from
     * disk here is not stored in imageCache.
     */
    public static Bitmap getCacheBitmap(String customCachePath,String url,float roundPx,int roundTargetW,ExtraBytes extraBytes, boolean isRound){
    	String fileName = StringUtil.MD5(url);
    	String memCacheName = getMemCacheName(url,isRound, roundPx, roundTargetW); 
		Bitmap bitmap = null;
		if (imageCache.containsKey(memCacheName)){
			bitmap = imageCache.get(memCacheName).get();
			if (bitmap != null && !bitmap.isRecycled()){// 判断下是否已经g回收掉了
				return bitmap;
			}else{
				imageCache.remove(memCacheName);
			}
		}
		if (customCachePath == null){
			customCachePath = Constant.CACHE_PATH;
		}
				
		File cacheFile = new File(customCachePath+fileName);
		if (cacheFile.exists()){
			FileInputStream in = null;
			try {
				in = new FileInputStream(cacheFile);
				if (extraBytes != null){
					extraBytes.read(in);
				}
				bitmap = BitmapFactory.decodeStream(in);// 读取图片数据
			} catch (FileNotFoundException e) {
				if (extraBytes != null){
					extraBytes.onLocalFileNotFound();
				}
			} catch (IOException e) {
				if (extraBytes != null){
					extraBytes.onLocalFileReadError();
				}
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				if (extraBytes != null){
					extraBytes.onLocalFileReadError();
				}
			}finally{
				if (in != null){
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			// Any file that does not decode is removed through deleteCacheFile, which looks under
			// Constant.CACHE_PATH.
			if (bitmap == null || bitmap.getWidth() <= 0){// 图片读取失败，尝试删除文件
				deleteCacheFile(fileName);
			}else{
				if ((roundPx > 0) || isRound){
					Bitmap roundBitmap = getRoundedCornerBitmap(bitmap, roundPx, roundTargetW, isRound);
					if (roundBitmap != null){
						bitmap.recycle();
						bitmap = roundBitmap;
					}
				}
				return bitmap;
			}
		}
    	
    	
    	return null;
    }
    
    /**
     * Every rounding setting becomes part of the key, so one URL shown round and square has two
     * entries. Example: "a.jpg", false, 8 and 0 give "a.jpg-false-8.0-0-" before hashing.
     */
    private static String getMemCacheName(String url,boolean isRound,float roundPx,int roundTargetW){
    	String src = url+"-"+isRound+"-"+roundPx+"-"+roundTargetW+"-";
    	String memCacheName = StringUtil.MD5(src); 
    	return memCacheName;
    }
}
