// Stand-in for the old Weibo share API (com.sina.weibo.sdk.api): the image part of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap image;
	public Bitmap thumb;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}

	public void setThumbImage(Bitmap bitmap) {
		thumb = bitmap;
	}
}
