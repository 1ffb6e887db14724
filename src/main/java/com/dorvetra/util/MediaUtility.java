package com.dorvetra.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a picked media Uri. */
public class MediaUtility {
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		// A file Uri carries its own path; only content Uris need the resolver query.
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			// An empty result gives null, and the cursor is closed on every path, even when
			// getString throws.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
