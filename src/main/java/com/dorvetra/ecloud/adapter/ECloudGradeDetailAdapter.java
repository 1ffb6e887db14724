/*
 * Lays out a single grade detail as a list in fixed order: row 0 is the top view, row 1 the
 * current content, row 2 the previous and next content, and row 3 the group title. These are
 * followed by one row per topic, or by one placeholder row when there are no topics.
 * getItemViewType maps each position to a row type, and getView builds or rebinds a view of the
 * matching class. The adapter keeps the last current-content view and the last prev/next view, so
 * that download listener callbacks can update their book views. notifyDataSetChanged first
 * reconciles the download state of the three books with DatabaseHelper, then refreshes the list.
 */
package com.dorvetra.ecloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.common.Manager;
import com.dorvetra.ecloud.bean.ECloudBook;
import com.dorvetra.ecloud.bean.ECloudContent;
import com.dorvetra.ecloud.bean.ECloudGradeDetail;
import com.dorvetra.ecloud.view.ECloudGradeDetailCurrentView;
import com.dorvetra.ecloud.view.ECloudGradeDetailGroupTitleView;
import com.dorvetra.ecloud.view.ECloudGradeDetailPrevNextView;
import com.dorvetra.ecloud.view.ECloudGradeDetailTopView;
import com.dorvetra.ecloud.view.ECloudGradeDetailTopicItemView;
import com.dorvetra.ecloud.view.IECloudGradeDetailViewCallBack;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;

import java.util.ArrayList;

public class ECloudGradeDetailAdapter extends BaseAdapter implements ViewDownloadListener{
	private ECloudGradeDetail detail = null;
	private IECloudGradeDetailViewCallBack callback = null;
	private Activity act = null;
	/**
	 * Built once in the constructor and returned for every no-topic row, so the same view instance
	 * is shown each time.
	 */
	private LinearLayout noTopic = null;
	
	/**
	 * Hold the last current-content view and the last prev/next view that getView returned.
	 * Download callbacks update only these two views, and both stay null until their rows are
	 * first shown.
	 */
	private ECloudGradeDetailCurrentView currentView = null;
	private ECloudGradeDetailPrevNextView prevNextView = null;
	
	private static final int VIEWTYPE_TOP = 1;
	private static final int VIEWTYPE_CURRENTCONTENT = 2;
	private static final int VIEWTYPE_PREVNEXTCONTENT = 3;
	private static final int VIEWTYPE_GROUPTITLE = 4;
	private static final int VIEWTYPE_TOPICITEM = 5;
	private static final int VIEWTYPE_NOTOPIC = 7;
	
	public ECloudGradeDetailAdapter(Activity act, IECloudGradeDetailViewCallBack callback) {
		this.act = act;
		this.callback = callback;
		
		Context c = this.act.getApplicationContext();
		float ui = Manager.getUiScaleX(this.act);
		// Padding is 13 scaled by the UI factor and truncated to an int. For example, a factor of
		// 1.5 gives 19.5, so 19 px on each side.
		int m = (int) (13 * ui);
		noTopic = new LinearLayout(c);
		noTopic.setPadding(m, m, m, m);
		noTopic.setGravity(Gravity.CENTER);
		noTopic.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams more_params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noTopic.setLayoutParams(more_params);
		
		TextView text = new TextView(c);
		text.setTextColor(0xffaaaaaa);
		// The text size in pixels is 28 times the UI factor, so a factor of 1.5 gives 42 px.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui * 28);
		// This is the placeholder message shown when the group has no topics.
		text.setText("暂时没有互动信息");
		noTopic.addView(text);
	}
	
	@Override
	public int getCount() {
		if (detail != null) {
			// Four fixed rows, plus one row per topic or one placeholder row when there are none.
			// For example, 3 topics give 7 rows and 0 topics give 5. With no detail set, the list
			// is empty.
			return 1 + 1 + 1 + 1 + getTopicNum() + (getTopicNum() == 0 ? 1 : 0);
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// No row exposes a data object, so getView reads everything directly from detail.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// The row type decides which view class to use. convertView is reused only when it is an
		// instance of that class; otherwise a new view is built.
		int ty = this.getItemViewType(position);
		
		// Views are built with the application context rather than the activity, and the scale
		// factor is read again on every call.
		Context c = this.act.getApplicationContext();
		float ui = Manager.getUiScaleX(this.act);
		
		if (ty == VIEWTYPE_TOP) {
			if (convertView != null && convertView instanceof ECloudGradeDetailTopView) {
				((ECloudGradeDetailTopView) convertView).setData(detail.getId(),detail.getCourse().getId(),detail.getCourse().getContentNum(), detail.getName(), detail.getCourse().getTitle(), detail.getKgIconUrl(), detail.isTeacher());
				v = convertView;
			}else {
				v = new ECloudGradeDetailTopView(c, ui, callback);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(params);
				((ECloudGradeDetailTopView) v).setData(detail.getId(),detail.getCourse().getId(),detail.getCourse().getContentNum(), detail.getName(), detail.getCourse().getTitle(), detail.getKgIconUrl(), detail.isTeacher());
			}
		}else if (ty == VIEWTYPE_CURRENTCONTENT) {
			if (convertView != null && convertView instanceof ECloudGradeDetailCurrentView) {
				((ECloudGradeDetailCurrentView) convertView).setECloudContent(detail.getCurContent(), detail.isTeacher());
				v = convertView;
			}else {
				v = new ECloudGradeDetailCurrentView(c, ui, callback);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(params);
				((ECloudGradeDetailCurrentView) v).setECloudContent(detail.getCurContent(), detail.isTeacher());
			}
			// Remembered whether the view is new or recycled, so later download callbacks reach
			// the book view in this row.
			currentView = (ECloudGradeDetailCurrentView) v;
		}else if (ty == VIEWTYPE_PREVNEXTCONTENT) {
			if (convertView != null && convertView instanceof ECloudGradeDetailPrevNextView) {
				((ECloudGradeDetailPrevNextView) convertView).setData(detail.getPrevContext(), detail.getNextContent(), detail.isTeacher());
				v = convertView;
			}else {
				v = new ECloudGradeDetailPrevNextView(c, callback, ui);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(params);
				((ECloudGradeDetailPrevNextView) v).setData(detail.getPrevContext(), detail.getNextContent(), detail.isTeacher());
			}
			// Kept for the same reason as currentView, so the previous and next book views receive
			// download updates.
			prevNextView = (ECloudGradeDetailPrevNextView) v;
		}else if (ty == VIEWTYPE_GROUPTITLE) {
			if (convertView != null && convertView instanceof ECloudGradeDetailGroupTitleView) {
				((ECloudGradeDetailGroupTitleView) convertView).setData(detail.getGroup().getOrid());
				v = convertView;
			}else {
				v = new ECloudGradeDetailGroupTitleView(c, callback, ui);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(params);
				((ECloudGradeDetailGroupTitleView) v).setData(detail.getGroup().getOrid());
			}
		}else if (ty == VIEWTYPE_TOPICITEM) {
			Topic t = this.getTopic(position);
			if (t == null) {
				// A topic row past the end of the topic list produces no view.
				return null;
			}
			if (convertView != null && convertView instanceof ECloudGradeDetailTopicItemView) {
				((ECloudGradeDetailTopicItemView) convertView).setData(t);
				v = convertView;
			}else {
				v = new ECloudGradeDetailTopicItemView(c, callback, ui);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(params);
				((ECloudGradeDetailTopicItemView) v).setData(t);
			}
		}else if (ty == VIEWTYPE_NOTOPIC) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The shared placeholder is given fresh layout params each time it is shown.
			noTopic.setLayoutParams(params);
			v = noTopic;
		}
		return v;
	}
	
	private Topic getTopic(int position) {
		// Topic rows start at position 4, so position 4 maps to topic index 0 and position 6 maps
		// to index 2.
		if (position - 4 < this.getTopicNum()) {
			return detail.getGroup().getTopicList().get(position - 4);
		}
		return null;
	}
	
	public void setData(ECloudGradeDetail d) {
		// The refresh also resyncs the book download states of the new detail; see
		// notifyDataSetChanged.
		detail = d;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		if (detail != null) {
			if ( position == 0) {
				return VIEWTYPE_TOP;
			}else if (position == 1) {
				return VIEWTYPE_CURRENTCONTENT;
			}else if (position == 2) {
				return VIEWTYPE_PREVNEXTCONTENT;
			}else if (position == 3) {
				return VIEWTYPE_GROUPTITLE;
			}else {
				// This branch is only reached when there are no topics. Then the count is 5 and
				// the last index is 4, so position 4 becomes the placeholder.
				if (position == this.getCount() - 1 && this.getTopicNum() == 0) {
					return VIEWTYPE_NOTOPIC;
				}
				return VIEWTYPE_TOPICITEM;
			}
		}else {
			// With no detail, the list has no rows and BaseAdapter's default type is returned.
			return super.getItemViewType(position);
		}
	}
	
	private int getTopicNum() {
		// Counts the topics in the detail's group, giving 0 when detail or the topic list is null.
		return detail != null && detail.getGroup().getTopicList() != null ? detail.getGroup().getTopicList().size() : 0;
	}
	
	/**
	 * When there are no topics yet, the given list itself becomes the group's topic list, so later
	 * additions are appended to that same list object. Otherwise the new topics are appended to
	 * the existing list. Null or empty input changes nothing and triggers no refresh. A non-null
	 * topic list requires detail to have been set.
	 */
	public void addTopic(ArrayList<Topic> topics) {
		if (topics != null && topics.size() != 0) {
			if (this.getTopicNum() == 0) {
				detail.getGroup().setTopicList(topics);
			}else {
				detail.getGroup().getTopicList().addAll(topics);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void onList() {
	}

	@Override
	public void onState(String url, int status) {
		if (currentView != null) {
			// The current book and both the previous and next books receive every url unchanged.
			currentView.getBookView().updateView(url, status);
		}
		if (prevNextView != null) {
			prevNextView.getPrev().updateView(url, status);
			prevNextView.getNext().updateView(url, status);
		}
	}

	@Override
	public void onProgress(String url, int progress) {
		if (currentView != null) {
			// Progress is passed on to the same three book views as state changes.
			currentView.getBookView().updateProgress(url, progress);
		}
		if (prevNextView != null) {
			prevNextView.getPrev().updateProgress(url, progress);
			prevNextView.getNext().updateProgress(url, progress);
		}
	}

	@Override
	public void onDelete(String url) {
		
	}

	@Override
	public void onError(String url, int err) {
		// An error is shown as TASK_STATE_ERROR on every tracked book view, and the error code is
		// dropped.
		if (currentView != null) {
			currentView.getBookView().updateView(url, TaskItem.TASK_STATE_ERROR);
		}
		if (prevNextView != null) {
			prevNextView.getPrev().updateView(url, TaskItem.TASK_STATE_ERROR);
			prevNextView.getNext().updateView(url, TaskItem.TASK_STATE_ERROR);
		}
	}

	@Override
	public void onCreateDownloadTask(String url) {
		if (currentView != null) {
			// New download tasks are announced to the same three book views.
			currentView.getBookView().onCreateDownloadTask(url);
		}
		if (prevNextView != null) {
			prevNextView.getPrev().onCreateDownloadTask(url);
			prevNextView.getNext().onCreateDownloadTask(url);
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		if (detail != null) {
			ECloudContent ccc = detail.getCurContent();
			if (ccc != null) {
				ECloudBook b = ccc.getBook();
				if (b != null) {
					if (DatabaseHelper.isBookOrfExists(b.getOrid())) {
						b.setDownstate(4);
					}else if (b.isDownloadComplete()) {
						b.setDownstate(0);
					}
				}
			}
			
			ccc = detail.getNextContent();
			if (ccc != null) {
				ECloudBook b = ccc.getBook();
				if (b != null) {
					if (DatabaseHelper.isBookOrfExists(b.getOrid())) {
						b.setDownstate(4);
					}else if (b.isDownloadComplete()) {
						b.setDownstate(0);
					}
				}
			}
			
			ccc = detail.getPrevContext();
			if (ccc != null) {
				ECloudBook b = ccc.getBook();
				if (b != null) {
					if (DatabaseHelper.isBookOrfExists(b.getOrid())) {
						b.setDownstate(4);
					}else if (b.isDownloadComplete()) {
						b.setDownstate(0);
					}
				}
			}
			
		}
		// This runs even without a detail, so setData(null) still refreshes the list to empty.
		super.notifyDataSetChanged();
	}
	
}
