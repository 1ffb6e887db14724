/*
 * Page view for a plain image page that adds no behaviour beyond the base page, can take its page
 * when constructed, and answers false to actOnTouch.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.tallenix.xbook.page.ImagePage;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.reader.ReadingController;

@SuppressLint("ViewConstructor") public class ImagePageView extends BasePageView {

	public ImagePageView(Activity _act, ManagerInterface _activityView, ReadingController _controller){
		super(_act, _activityView, _controller);
	}
	
	public ImagePageView(Activity _act, ImagePage _imagePage, ManagerInterface _activityView, ReadingController _controller) {
		super(_act, _activityView, _controller);
		page = _imagePage;
	}
	
	@Override
	public boolean actOnTouch() {
		return false;
	}
}
