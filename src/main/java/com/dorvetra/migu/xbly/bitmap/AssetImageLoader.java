/*
 * Supplies Lottie with bitmaps for image assets by opening each file under a folder of the app's
 * assets and decoding it. The constructor makes the folder end in a slash so the folder and the
 * asset's file name can simply be joined. fetchBitmap loads only when CommonUtils.isValid accepts
 * the folder and otherwise returns null. loadAsset chooses which AssetManager to read from
 * depending on ResourceHelper.isSkinLoaded(), and returns null when the asset cannot be opened.
 */
package com.dorvetra.migu.xbly.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;

import skin.support.content.res.SkinCompatResources;

public class AssetImageLoader implements ImageAssetDelegate {
    /**
     * Prefix joined with each asset file name; after construction it ends in '/' unless it is
     * empty or null.
     */
    String imagesFolder = "";

    public AssetImageLoader(String imagesFolder) {
        this.imagesFolder = imagesFolder;
        // For example "images" becomes "images/" while "images/" is kept as is; TextUtils.isEmpty
        // also covers null, so charAt never runs on an empty or null folder.
        if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
            this.imagesFolder += "/";
        }
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
    	return CommonUtils.isValid(imagesFolder) ? loadAsset(asset) : null;
    }

    private Bitmap loadAsset(LottieImageAsset asset) {
        Bitmap bitmap;
        InputStream is;
        try {
            // Only IOException is caught below, so this exception reaches the caller instead of
            // turning into a null result.
            if (TextUtils.isEmpty(imagesFolder)) {
                throw new IllegalStateException("You must set an images folder before loading an " +
                        "image. Set it with LottieComposition#setImagesFolder or " +
                        "LottieDrawable#setImagesFolder");
            }
            // When a skin is loaded, assets come from the main app context; otherwise they come
            // from the skin's resources (SkinCompatResources.getInstance().getSkinResources()).
            if (ResourceHelper.isSkinLoaded()) {
            	is = XbApplication.getMainContext().getAssets().open(imagesFolder + asset.getFileName());
            } else {
            	is = SkinCompatResources.getInstance().getSkinResources().getAssets().open(imagesFolder + asset.getFileName());
            }
        } catch (IOException e) {
            Log.w("AssetImageLoader", "Unable to open asset.", e);
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The data is marked as default-density (mdpi) so that inScaled lets the decoder apply
        // density scaling.
        opts.inScaled = true;
        opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        // Returns null when the stream does not hold a decodable image.
        bitmap = BitmapFactory.decodeStream(is, null, opts);

        return bitmap;
    }
}
