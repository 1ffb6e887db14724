/*
 * Resolves images, drawables and Lottie animations either from the app's own resources or from the
 * resources of the skin package that SkinCompatResources loaded. Each method uses isSkinLoaded to
 * choose the source: true picks the main context, false picks the skin resources. Skin lookups go
 * by resource name, via getSkinResId or a prefixed asset name, since ids differ between packages.
 * toBitmap turns any drawable that loadImageAsset finds into a Bitmap.
 */
package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.bitmap.BitmapHelper;
import com.dorvetra.migu.xbly.home.XbApplication;

import java.io.IOException;

import skin.support.content.res.SkinCompatResources;

public class ResourceHelper {
	/**
	 * Name prefixes a caller can pass as loadImageAsset's category to choose a family of
	 * drawables.
	 */
	public static final String startPrefix = "start_";
	public static final String homePrefix = "home_";
	public static final String secPrefix = "sec_";

	/**
	 * Despite the name, this is true when the default skin is active, which sends the other
	 * methods to the main app's resources.
	 */
	public static boolean isSkinLoaded() {
		return SkinCompatResources.getInstance().isDefaultSkin();
	}

	/**
	 * Opens the asset at path and parses it asynchronously; the listener later applies the
	 * composition and notifies callback with position. An empty, null or "null" path only logs,
	 * and a missing asset logs and never calls the callback.
	 */
	public static  void loadLottie(LottieDrawable lottieView, String path,int position,HomeActivity.LottieLoadListener callback) {
		if(!CommonUtils.isValid(path)){
			Log.e("DorveTra","fileName is empty data, can not load composition ");
			return;
		}
		// The non-skin branch reads assets through SkinCompatResources.getInstance().getSkinResources() and the skin branch through the
		// main context; the two listeners behave the same, so swapping branches changes only which
		// assets are read.
		if(!isSkinLoaded()){
			try {
				LottieComposition.Factory.fromInputStream(SkinCompatResources.getInstance().getSkinResources().getAssets()
						.open(path), new LottieCompositionListener(lottieView, callback, position));
			} catch (IOException e) {
				Log.e("cjp", "Unable to find file " + path+e.getMessage());
			}
		}else{
			try {
				LottieComposition.Factory.fromInputStream(XbApplication.getMainContext().getAssets()
						.open(path), new MainLottieCompositionListener(lottieView, callback, position));
			} catch (IOException e) {
				Log.e("cjp", "Unable to find file " + path+e.getMessage());
			}
		}
	}

	/**
	 * Returns 0 when the id is unknown in the app or the skin package has no resource with the
	 * same type and entry name.
	 */
	public static int getSkinResId(int id){
		int resId = 0;
		try {
			// Entry and type names are read from the main app, then looked up by name in the
			// resources and package from SkinCompatResources, so the id maps across packages.
			String resName = XbApplication.getMainContext().getResources().getResourceEntryName(id);
			String suffix = XbApplication.getMainContext().getResources().getResourceTypeName(id);
			resId = SkinCompatResources.getInstance().getSkinResources().getIdentifier(resName, suffix, SkinCompatResources.getInstance().getSkinPkgName());
		}catch(Exception e){}
		return resId;
	}


	/**
	 * Maps a Lottie image asset to a drawable named category plus the file name up to its first
	 * dot; with category "home_", "img_0.png" looks up drawable "home_img_0". It returns null when
	 * the name has no dot, the drawable does not load, or anything throws.
	 */
	public static  Bitmap loadImageAsset(Context context,LottieImageAsset asset,String category) {
		Bitmap result = null;
		try {
			int pos = asset.getFileName().indexOf('.');
			if(pos != -1) {
				Drawable d = null;
				// As in loadLottie, the skin flag picks the main context's resources and package,
				// otherwise those from SkinCompatResources.
				if(isSkinLoaded()){
					int resId = context.getResources().getIdentifier(category + asset.getFileName()
							.substring(0, pos), "drawable", context.getPackageName());
					d = BitmapHelper.loadDrawable(context.getResources(), resId);
				}else{
					int resId = SkinCompatResources.getInstance().getSkinResources().getIdentifier(category + asset.getFileName()
							.substring(0, pos), "drawable", SkinCompatResources.getInstance().getSkinPkgName());
					d = BitmapHelper.loadDrawable(SkinCompatResources.getInstance().getSkinResources(), resId);
				}
				if(d != null){
					result = toBitmap(d);
				}
			}
		} catch (Exception e) {
			LogUtil.info("cjp",e.getMessage()+"\n "+category + asset.getFileName());
		}
		return result;
	}

	public static Bitmap toBitmap(Drawable drawable){

		// A BitmapDrawable's own bitmap is returned as is, not copied, so changing it changes the
		// drawable too.
		if(drawable instanceof BitmapDrawable){
			BitmapDrawable drawable1 = (BitmapDrawable)drawable;
			if(drawable1.getBitmap() != null) {
				return drawable1.getBitmap();
			}
		}

		Bitmap bitmap = null;
		// Drawables without an intrinsic size, such as plain colours, are drawn into a 1x1 bitmap;
		// opaque ones use RGB_565, all others ARGB_8888 to keep alpha.
		if(drawable.getIntrinsicWidth() <=0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		}else{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		}

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Loads a drawable of the main app by id, mapped to the skin package when the default skin is
	 * not active; if the skin lookup throws, it falls back to the app's own drawable.
	 */
	public static Drawable getDrawable(int resId){
		Drawable d = null;
		if(isSkinLoaded()){
			d = BitmapHelper.loadDrawable(XbApplication.getMainContext(),resId);
		}else{
			try {
				// getSkinResId swallows its own errors and returns 0, so this catch only runs if
				// SkinCompatResources or BitmapHelper throws.
				int skinResId = getSkinResId(resId);
				d = BitmapHelper.loadDrawable(SkinCompatResources.getInstance().getSkinResources(), skinResId);
			} catch (Exception e) {
				d = BitmapHelper.loadDrawable(XbApplication.getMainContext(), resId);
			}
		}
		return d;
	}
}
