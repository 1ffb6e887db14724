/*
 * Backs a list of course books. setData replaces the held content list and the teacher flag.
 * getView binds each entry to an ECloudCourseBookItemView. The download listener callbacks pass
 * each event to every item view this adapter has built. Views are recorded in views only when they
 * are first created, so a recycled view keeps receiving updates after it is rebound. setData does
 * not call notifyDataSetChanged, so the caller must refresh the list.
 */
package com.dorvetra.ecloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvetra.ecloud.bean.ECloudContent;
import com.dorvetra.ecloud.view.ECloudCourseBookItemView;
import com.dorvetra.ecloud.view.IECloudGradeDetailViewCallBack;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;

import java.util.ArrayList;

public class ECloudCourseBookAdapter extends BaseAdapter implements ViewDownloadListener {
	private ArrayList<ECloudContent> contents = null;
	private Context context = null;
	private float uiScaleX = 1;
	private IECloudGradeDetailViewCallBack callback = null;
	/**
	 * Holds every item view that getView has built, including ones scrolled off screen. Download
	 * events reach views through this list, and the shown code only ever adds to it.
	 */
	private ArrayList<ECloudCourseBookItemView> views = null;
	private boolean isTeacher = false;
	
	public ECloudCourseBookAdapter(Context context,IECloudGradeDetailViewCallBack callback, float ui) {
		this.context = context;
		this.callback = callback;
		this.uiScaleX = ui;
		contents = new ArrayList<ECloudContent>();
		views = new ArrayList<ECloudCourseBookItemView>();
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end of the list yields null, which getView treats as a row
		// with no view.
		if (position < contents.size()) {
			return contents.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ECloudContent content = (ECloudContent) this.getItem(position);
		if (content != null) {
			// A recycled item view is rebound to the new content instead of building another one,
			// so views gains no entry for it.
			if (convertView != null && convertView instanceof ECloudCourseBookItemView) {
				((ECloudCourseBookItemView) convertView).setECloudContent(content, isTeacher);
				v = convertView;
			}else {
				v = new ECloudCourseBookItemView(context, uiScaleX, callback);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(((ECloudCourseBookItemView)v).getRealWidth(), ((ECloudCourseBookItemView)v).getRealHeight());
				v.setLayoutParams(params);
				// Only newly built views are added, so each item view appears in views once.
				views.add((ECloudCourseBookItemView) v);
				((ECloudCourseBookItemView) v).setECloudContent(content, isTeacher);
			}
		}
		// v stays null when the position has no content.
		return v;
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list don't
	 * show here. Null or empty input leaves the adapter empty.
	 */
	public void setData(ArrayList<ECloudContent> contents, boolean isTeacher) {
		this.isTeacher = isTeacher;
		this.contents.clear();
		if (contents != null && contents.size() > 0) {
			this.contents.addAll(contents);
		}
	}

	@Override
	public void onList() {
	}

	@Override
	public void onState(String url, int status) {
		// Each tracked view receives every state change together with its url, whether or not that
		// view shows the url.
		for (ECloudCourseBookItemView v : views) {
			v.updateView(url, status);
		}
	}

	@Override
	public void onProgress(String url, int progress) {
		for (ECloudCourseBookItemView v : views) {
			v.updateProgress(url, progress);
		}
	}

	@Override
	public void onDelete(String url) {
	}

	@Override
	public void onError(String url, int err) {
		for (ECloudCourseBookItemView v : views) {
			// Errors are reported to the item views as TASK_STATE_ERROR, and the error code is dropped.
			v.updateView(url, TaskItem.TASK_STATE_ERROR);
		}
	}
	
	@Override
	public void onCreateDownloadTask(String url){
		for (ECloudCourseBookItemView v : views) {
			v.onCreateDownloadTask(url);
		}
	}
}
