package com.dorvetra.group.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;

import java.io.File;

/**
 * Shared helpers of the group screens: the login check, image URLs and picked-image files.
 */
public class GroupUtils {

	/** 1 when no user is signed in, 0 otherwise. */
	public static int checkUser() {
		// A null account counts as signed out.
		return Manager.accountInfo != null && Manager.accountInfo.isLogin() ? 0 : 1;
	}

	public static String getUrl_UserIcon(String iconDetail) {
		return XbResource.IMG_URL_PREFIX + "ui/" + iconDetail;
	}

	public static String getUrl_GroupIcon(String groupId) {
		// Every ${orid} in the template is replaced. A null groupId throws NullPointerException.
		return Constant.FILE_GROUP_ICON_URL.replace("${orid}", groupId);
	}

	public static String getUrl_TopicContentImg(String img) {
		return XbResource.IMG_URL_PREFIX + "gt/" + img;
	}

	public static File getRealFilePath(Context context, Uri uri) {
		return getFileByUri(uri, context);
	}

	/** The file behind a picked image: a file uri, or a media store row's data column. */
	public static File getFileByUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						// A null DATA value makes the File constructor throw NullPointerException.
						return new File(cursor.getString(0));
					}
				} finally {
					cursor.close();
				}
			}
			// A null cursor or an empty result gives null.
			return null;
		}
		return new File(uri.getPath());
	}

	/** Decodes the image at path scaled down to about size pixels on its longer side. */
	public static Bitmap loadBitmapFileThumb(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		// This is an integer ratio, not a power of two. For example, 1000 px with size 300 gives
		// 3, which the decoder rounds down to 2. A failed bounds decode leaves the sizes at -1,
		// giving 1.
		opts.inSampleSize = size > 0 && longer > size ? longer / size : 1;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
