/*
 * Supplies grade rows to a list. setData copies the given grades into the adapter's own list and
 * refreshes the list. getView binds the grade at each position to an ECloudGradeListItemView,
 * reusing a recycled view when one is offered.
 */
package com.dorvetra.ecloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvetra.ecloud.bean.ECloudGrade;
import com.dorvetra.ecloud.view.ECloudGradeListItemView;

import java.util.ArrayList;

public class ECloudGradeAdapter extends BaseAdapter {
	private ArrayList<ECloudGrade> grades = new ArrayList();
	private Context context = null;
	private float uiScaleX = 1;
	
	public ECloudGradeAdapter(Context context, float ui) {
		this.context = context;
		uiScaleX = ui;
	}

	@Override
	public int getCount() {
		return grades.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < grades.size()) {
			return grades.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids don't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView != null && convertView instanceof ECloudGradeListItemView) {
			((ECloudGradeListItemView)convertView).setData((ECloudGrade) getItem(position));
			v = convertView;
		}else {
			v = new ECloudGradeListItemView(context, uiScaleX);
			((ECloudGradeListItemView)v).setData((ECloudGrade) getItem(position));
		}
		return v;
	}
	
	public void setData(ArrayList<ECloudGrade> grades) {
		this.grades.clear();
		if (grades != null && grades.size() > 0) {
			this.grades.addAll(grades);
		}
		// Refreshes even when the new list is null or empty, so the list is cleared on screen as
		// well.
		this.notifyDataSetChanged();
	}

}
