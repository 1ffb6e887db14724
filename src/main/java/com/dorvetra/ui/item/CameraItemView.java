/*
 * Turns a book item into a camera: a live preview on a SurfaceView, an ImageView showing the
 * captured or stored photo at the same bound, and a full-size cover image on top. Play opens the
 * camera and starts the preview, stop takes a picture, and the jpeg callback saves it to a
 * per-item file, shows it and reports it to the page view. beforeEnter loads the saved or default
 * photo and the cover, and afterLeave recycles both bitmaps and releases the camera.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.CameraItem;
import cn.tallenix.xbook.util.Bound;

import com.dorvetra.common.Constant;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.ui.page.BasePageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * camera view
 *
 */
@SuppressLint("ViewConstructor")
public class CameraItemView extends BaseItemView implements
		PlayableItemInterface {
	private CameraSurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Camera camera;

	private ImageView coverView, srcView;
	private Bitmap coverBitmap = null;
	private String bitmapPath = null;
	private Bitmap srcBitmap = null;

	private Camera.ShutterCallback shutter = null;
	private Camera.PictureCallback raw = null;
	/**
	 * Replaces any earlier photo, recycling it first. If decoding fails, srcBitmap stays null and
	 * nothing is written; if writing fails, the decoded photo is still shown but the page view is
	 * not notified.
	 */
	private Camera.PictureCallback jpeg = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// if already, recycle bitmap
			if (srcBitmap != null) {
				srcBitmap.recycle();
				srcBitmap = null;
			}
			// create new bitmap
			Bitmap newBitmap = BitmapFactory.decodeByteArray(data, 0,
					data.length);
			srcBitmap = newBitmap;
			if (newBitmap != null) {
				try {
					FileOutputStream fileOutputStream = new FileOutputStream(
							bitmapPath);
					newBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream);
					fileOutputStream.flush();
					fileOutputStream.close();
					showShowView();
					
					basePageView.uploadCacheView(bitmapPath + ".jpg");
				} catch (IOException e) {
					e.printStackTrace();
					showShowView();
				}
			}
		}// end of onPictureTaken
	};

	public CameraItemView(Context context, BasePageView basePageView,
			BaseItem baseItem, DisplayHelper displayHelper) {
		super(context, basePageView, baseItem, displayHelper);
		
		// Unique per book, group, page and item: book id b1, group 2, page 3, item 4 gives the
		// camera folder followed by b1_2_3_4. The same path is used to save and to reload the
		// photo.
		bitmapPath = Constant.PATH_USER_CAMERA + Manager.getInstance().getReader().getBookId() 
			+ '_' + basePageView.getPage().getGroupId() + '_' + basePageView.getPage().getPageId()
			+ '_' + baseItem.getItemId();
		init();
	}

	private void init() {
		coverView = new ImageView(context);
		// lay out with full size
		coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The cover spans the whole item and, being added last, is drawn above the preview and the
		// photo.
		coverView.layout(0, 0, boundW, boundH);

		// get photo bound
		Bound bound = ((CameraItem) baseItem).getSrcBound();
		// check need scaled or not
		if (displayHelper.isNeedScale()) {
			bound = displayHelper.getBound(bound);
		}
		srcView = new ImageView(context);
		// layout takes right and bottom edges, so they are computed from the offset plus
		// bound.w and bound.h.
		srcView.layout(bound.x, bound.y, bound.x + bound.w, bound.y + bound.h);
		srcView.setScaleType(ImageView.ScaleType.FIT_XY);

		surfaceView = new CameraSurfaceView(context);
		surfaceView.layout(bound.x, bound.y, bound.x + bound.w, bound.y + bound.h);

		addView(surfaceView);
		addView(srcView);
		addView(coverView);
	}

	/**
	 * Hides the stored photo so the preview shows. The camera is opened once and reused until
	 * afterLeave or surface destruction releases it; surfaceHolder is set when init creates
	 * CameraSurfaceView. With isStop true, itemId and 5 are also passed to performEvent.
	 */
	@Override
	public void itemMediaPlay(boolean isStop) {
		srcView.setVisibility(INVISIBLE);

		if (camera == null) {
			camera = Camera.open();
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		camera.startPreview();
		if (isStop) {
			basePageView.performEvent(itemId, 5);
		}
	}

	@Override
	public void itemMediaPause(boolean isStop) {

	}

	@Override
	public void itemMediaStop(boolean perform) {
		// Does nothing unless a camera is open; the picture arrives later in the jpeg callback.
		if (camera != null) {
			camera.takePicture(shutter, raw, jpeg);
		}
	}

	@Override
	public void itemMediaResume() {

	}

	@Override
	public void itemMediaPlayPause() {

	}

	@Override
	public void beforeEnter() {
		super.beforeEnter();
		// Shows the saved or default photo at once; the cover is set only when the book provides
		// one.
		srcBitmap = getBitmap();
		coverBitmap = Manager.getInstance().getReader().getBitmapMedia(((CameraItem) baseItem).getCoverIndex());
		showShowView();
		if (coverBitmap != null) {
			coverView.setImageBitmap(coverBitmap);
		}
	}

	@Override
	public void afterEnter() {
		super.afterEnter();
	}

	@Override
	public void beforeLeave() {
		super.beforeLeave();
	}

	@Override
	public void afterLeave() {
		super.afterLeave();
		
		// Each bitmap is detached from its view before being recycled, and the camera is released
		// so the next play opens it again.
		srcView.setImageBitmap(null);
		if (srcBitmap != null) {
			srcBitmap.recycle();
			srcBitmap = null;
		}
		coverView.setImageBitmap(null);
		if (coverBitmap != null) {
			coverBitmap.recycle();
			coverBitmap = null;
		}

		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void unload() {
		super.unload();
		
		removeAllViews();
	}

	/**
	 * Prefers the photo saved at bitmapPath and falls back to the book's source image; running out
	 * of memory while decoding yields null.
	 */
	private Bitmap getBitmap() {
		Bitmap newBitmap = null;
		String path = bitmapPath;
		try {
			if (path != null) {
				File fi = new File(bitmapPath);
				if(fi.exists())
					newBitmap = BitmapFactory.decodeFile(bitmapPath);
				else
				{
					newBitmap = Manager.getInstance().getReader().getBitmapMedia(((CameraItem) baseItem).getSrcIndex());
				}
			}
		} catch (OutOfMemoryError e) {
			newBitmap = null;
		}
		return newBitmap;
	}

	private void showShowView() {
		// With no bitmap the view's visibility is left unchanged.
		if (srcBitmap != null) {
			srcView.setVisibility(VISIBLE);
			srcView.setImageBitmap(srcBitmap);
		}
	}

	class CameraSurfaceView extends SurfaceView implements
			SurfaceHolder.Callback {

		public CameraSurfaceView(Context context) {
			super(context);

			surfaceHolder = getHolder();
			surfaceHolder.addCallback(this);
			// Older Android versions require this surface type for camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		public void surfaceCreated(SurfaceHolder holder) {

		}

		/**
		 * Setting camera to null makes itemMediaPlay open a fresh camera next time.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}

	}
}
