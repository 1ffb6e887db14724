package com.dorvetra.parentclass.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.ui.item.BlockItemUI;

import java.util.ArrayList;

/**
 * 家长课堂：即将开课（preview）与往期回顾（review）两个列表。
 * 结果通过uiHandler通知宿主：1 清空，2 显示列表，3 失败，4 按有无课显示版块，5/6/7 加载更多。
 */
public class ParentClassListUI extends RelativeLayout {
	private static final int TITLE_SIZE = 40;
	public final Context context;
	private final Activity act;
	private final float uiScale;
	private final Handler uiHandler;
	public final LinearLayout previewLayout;
	public final LinearLayout reviewClassLayout;
	public final TextView title1;
	public final TextView title2;
	public final ListView listView;
	public final ListView listView2;
	public String titleName1;
	public String titleName2;
	/**
	 * data holds the raw reply, previewData and reviewData its two groups, and moreData one
	 * load-more page; all are filled on pool threads.
	 */
	public final ArrayList<Object> data = new ArrayList<Object>();
	public final ArrayList<Object> previewData = new ArrayList<Object>();
	public final ArrayList<Object> reviewData = new ArrayList<Object>();
	public final ArrayList<Object> moreData = new ArrayList<Object>();
	public final ClassAdapter previewAdapter;
	public final ClassAdapter reviewAdapter;

	public ParentClassListUI(Activity act, float uiScale, Handler uiHandler, String classType) {
		super(act);
		this.act = act;
		// Views are built on the application context, and the adapters get the activity.
		this.context = act.getApplicationContext();
		this.uiScale = uiScale;
		this.uiHandler = uiHandler;
		setBackgroundColor(Color.WHITE);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		title1 = title();
		listView = new ListView(context);
		previewLayout = section(content, title1, listView);
		title2 = title();
		listView2 = new ListView(context);
		reviewClassLayout = section(content, title2, listView2);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The preview list has no load-more callback and its footer is ended at once; only the
		// review list loads more pages.
		previewAdapter = new ClassAdapter(act, null);
		previewAdapter.getMoreUI().endLoading(false, "");
		reviewAdapter = new ClassAdapter(act, new LoadingMoreUI.Callback() {
			@Override
			public void loadMore() {
				getMoreData();
			}
		});
	}

	/**
	 * Size and padding scale with uiScale: at 1.5 the text is 60 px with 45 px padding on every
	 * side.
	 */
	private TextView title() {
		TextView title = new TextView(context);
		title.setTextColor(0xff333333);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_SIZE * uiScale);
		int padding = (int) (30 * uiScale);
		title.setPadding(padding, padding, padding, padding);
		return title;
	}

	/**
	 * Sections start GONE; the host decides on message 4 which of them to show.
	 */
	private LinearLayout section(LinearLayout parent, TextView title, ListView list) {
		LinearLayout section = new LinearLayout(context);
		section.setOrientation(LinearLayout.VERTICAL);
		section.addView(title);
		section.addView(list);
		section.setVisibility(GONE);
		parent.addView(section);
		return section;
	}

	/** 读取课程列表：第一个分组为即将开课，第二个为往期回顾 */
	public void getData() {
		// Message 1 goes out before the load starts, so the host clears the old lists first.
		uiHandler.sendEmptyMessage(1);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				data.clear();
				ResponseMessage rm = ResourceService.getOpenClassData(null, data);
				int result = HttpClient.analyzeResponseResult(rm);
				// Results 1 and 3 both count as data.
				if (result == 1 || result == 3) {
					previewData.clear();
					reviewData.clear();
					// section counts the block titles seen so far. Items before or right after the
					// first title go to preview, and items after the second title go to review.
					// Any later title overwrites titleName2.
					int section = 0;
					for (Object o : data) {
						if (o instanceof XbResourceBlockTitle) {
							section++;
							if (section == 1) {
								titleName1 = ((XbResourceBlockTitle) o).getTitle();
							} else {
								titleName2 = ((XbResourceBlockTitle) o).getTitle();
							}
						} else {
							(section <= 1 ? previewData : reviewData).add(o);
						}
					}
					// 2 before 4: the lists are filled before the host decides which sections to
					// show.
					uiHandler.sendEmptyMessage(2);
					uiHandler.sendEmptyMessage(4);
				} else {
					// Result 2 carries the server's own message; any other failure gets the
					// network retry text.
					uiHandler.obtainMessage(3, result == 2 ? rm.getMessage() : "网络连接失败，轻触屏幕重试！").sendToTarget();
				}
			}
		});
	}

	private void getMoreData() {
		// Message 5 is sent before the load, 6 when moreData is ready, and 7 with a retry text on
		// failure.
		uiHandler.sendEmptyMessage(5);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<Object> page = new ArrayList<Object>();
				ResponseMessage rm = ResourceService.getOpenClassData(null, page);
				int result = HttpClient.analyzeResponseResult(rm);
				if (result == 1 || result == 3) {
					// moreData holds only this page's new items and is cleared on each load.
					moreData.clear();
					for (Object o : page) {
						// Resources already in either list are skipped (contains uses equals), so
						// a repeated page adds nothing twice.
						if (o instanceof XbResource && !reviewData.contains(o) && !previewData.contains(o)) {
							moreData.add(o);
						}
					}
					uiHandler.sendEmptyMessage(6);
				} else {
					uiHandler.obtainMessage(7, "加载失败，轻触重试").sendToTarget();
				}
			}
		});
	}

	/** 在ScrollView中展开ListView的全部行 */
	public void setListViewHeightBasedOnChildren(ListView list) {
		// Adds up each row measured with no bounds, plus the dividers between rows. Three 100 px
		// rows with 2 px dividers give 304.
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = height + list.getDividerHeight() * (adapter.getCount() - 1);
		list.setLayoutParams(params);
	}

	/** 课程列表 */
	public class ClassAdapter extends BaseAllAdapter {

		ClassAdapter(Activity act, LoadingMoreUI.Callback callback) {
			super(act, callback);
		}

		@Override
		public IXbResUI getXbResUI(int resType, boolean isAdd) {
			// Every row uses the same block item, whatever resType or isAdd is.
			return new BlockItemUI(act, uiScale, false, 320, 180);
		}
	}
}
