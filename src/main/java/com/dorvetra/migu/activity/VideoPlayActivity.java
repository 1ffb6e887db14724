/*
 * Plays either one video or a list of videos inside the generic player base class, with XbResource
 * as the item type. startCurActivity packs the launch extras. When no series id is given, onCreate
 * builds a one-item list and starts it at once. Otherwise getData fetches the series on a pool
 * thread, and UIHandler brings the result back so dealSeries flattens it into data and picks the
 * start item. The base player then drives the list and playback through the overridden callbacks,
 * which share data, position and series; onPlayerPlay writes each played item to the recent list.
 */
package com.dorvetra.migu.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weldadex.mediaplay.VideoPlayerActivity;
import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoPlayActivity extends VideoPlayerActivity<XbResource> {

	/**
	 * Keys are prefixed with the class name; the series pair is only written by startCurActivity
	 * when both values are given.
	 */
	private static final String INTENT_RESTYPE = "com.dorvetra.migu.activity.VideoPlayActivity.INTENT_RESTYPE";
	private static final String INTENT_ID = "com.dorvetra.migu.activity.VideoPlayActivity.INTENT_ID";
	private static final String INTENT_NAME = "com.dorvetra.migu.activity.VideoPlayActivity.INTENT_NAME";
	private static final String INTENT_SERIESTYPE = "com.dorvetra.migu.activity.VideoPlayActivity.INTENT_SERIESTYPE";
	private static final String INTENT_SERIESID = "com.dorvetra.migu.activity.VideoPlayActivity.INTENT_SERIESID";

	/**
	 * Playlist the player shows, filled in onCreate or dealSeries and indexed by position.
	 */
	private ArrayList<XbResource> data = new ArrayList<XbResource>();

	private XbResource resource;
	private int seriesType = -1;
	private String seriesId = null;

	// selected Item
	private int position;

	/**
	 * Written by the worker thread in getData and read on the main thread once the handler message
	 * arrives.
	 */
	private XbResourceSeries series;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing type extra gives -1.
		resource = new XBResourceInfo(getIntent().getIntExtra(INTENT_RESTYPE, -1));
		resource.setOrid(getIntent().getStringExtra(INTENT_ID));
		resource.setName(getIntent().getStringExtra(INTENT_NAME));

		seriesType = getIntent().getIntExtra(INTENT_SERIESTYPE, -1);
		seriesId = getIntent().getStringExtra(INTENT_SERIESID);

		// A null or empty series id means a one-item list, so no network request is made.
		if (seriesId == null || seriesId.equals("")) {
			data.add(resource);
			notifyDataSetChanged();
			setPlayItem(data.get(0));
		} else {
			getData();
		}
	}

	/**
	 * Handler() binds to the looper of the thread that constructs the activity, so handleMessage
	 * runs there.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	private void getData() {
		uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
		ManagerInterface.threadPool.execute(new Runnable() {

			@Override
			public void run() {
				// Stays the network-error flag when the user check passes but analyze matches no
				// branch.
				int flag = UIHandler.WHAT_LOAD_NETERROR;
				String remark = null;
				if (Manager.checkUserData()) {
					ResponseMessage rm = ResourceService.xlData(seriesType,
							seriesId, null, 0);

					// Mapping: 1 is success, 3 is success with a remark, 2 is failure with the
					// server's message, and 0 is a network error.
					int analyze = HttpClient.analyzeResponseResult(rm);
					if (analyze == 1) {
						flag = UIHandler.WHAT_LOAD_SUCCEED;
					} else if (analyze == 3) {
						flag = UIHandler.WHAT_LOAD_SUCCEED;
						remark = "网络数据加载失败，请稍后再试！";
					} else if (analyze == 2) {
						flag = UIHandler.WHAT_LOAD_FAILED;
						remark = rm.getMessage();
					} else if (analyze == 0) {
						flag = UIHandler.WHAT_LOAD_NETERROR;
					}
					// series changes only on success with a non-null object, so a failed load
					// leaves it as it was.
					if (flag == UIHandler.WHAT_LOAD_SUCCEED
							&& rm.getObj() != null) {
						series = (XbResourceSeries) rm.getObj();
					}
				} else {
					flag = UIHandler.WHAT_LOAD_FAILED;
					remark = "获取播放列表失败";
				}
				// The remark travels as msg.obj, but handleMessage never reads it and shows fixed
				// texts.
				uiHandler.obtainMessage(flag, remark).sendToTarget();
			}
		});
	}

	/**
	 * Appends rather than replaces. A top-level XbResource is added as is, an XbResourceBlock is
	 * expanded in order, and other types are skipped. For example, [A, Block{B, C}, D] gives data
	 * [A, B, C, D]. The launch item is then found by orid. With no match, position keeps its old
	 * value, which is 0 on a first load.
	 */
	private void dealSeries() {
		if (series == null || series.getItems().size() == 0) {
			MiguToast.showToast(this, "获取播放数据失败...");
			return;
		}
		ArrayList<Object> contents = series.getItems();
		for (int i = 0; i < contents.size(); i++) {
			if (contents.get(i) instanceof XbResource) {
				data.add((XbResource) contents.get(i));
			}
			if (contents.get(i) instanceof XbResourceBlock) {
				XbResourceBlock b = (XbResourceBlock) contents.get(i);
				for (int j = 0; j < b.getContents().size(); j++) {
					data.add(b.getContents().get(j));
				}
			}
		}
		notifyDataSetChanged();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getOrid().equals(this.resource.getOrid())) {
				position = i;
				break;
			}
		}
		// An out-of-range position falls back to the first entry; an empty list shows a toast and
		// plays nothing.
		if (data.size() > position) {
			setPlayItem(data.get(position));
		} else {
			if (data.size() == 0) {
				MiguToast.showToast(this, "播放数据为空...");
				return;
			}
			position = 0;
			setPlayItem(data.get(position));
		}
	}

	@Override
	public void share(XbResource item) {
		MiguToast.showToast(this, "该功能暂未开放。");
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public String getItemName(int position) {
		return data.get(position).getName();
	}

	/**
	 * Compared by orid, so every entry sharing the playing item's orid reports as selected.
	 */
	@Override
	public boolean isSelected(int position) {
		XbResource selectedItem = getPlayItem();
		if (selectedItem == null) {
			return false;
		}
		return data.get(position).getOrid().equals(selectedItem.getOrid());
	}

	@Override
	public void setSelectedPosition(int position) {
		XbResource selectedItem = getPlayItem();
		XbResource item = data.get(position);
		// Picking the item already playing does nothing, so playback is not restarted.
		if (selectedItem == null
				|| !item.getOrid().equals(selectedItem.getOrid())) {
			this.position = position;
			setPlayItem(item);
			notifyDataSetChanged();
		}
	}

	@Override
	public String getItemName(XbResource t) {
		return t.getName();
	}

	@Override
	public String getItemUrl(XbResource t) {
		Log.d("VideoPlayActivity", "Name = " + t.getName() + "    \nurl = " + t.getPlayUrl());
		return t.getPlayUrl();
	}

	@Override
	public void onPlayerPause() {
	}

	/**
	 * Saves the item at position into the recent_see list; albumname is only set when a series was
	 * loaded.
	 */
	@Override
	public void onPlayerPlay() {
		if (data == null && data.size() < position)
			return;
		XbResource item = data.get(position);
		if (item == null) {
			return;
		} else {
			DatabaseHelper helper = null;
			Manager manager = Manager.getInstance();
			if (manager != null) {
				helper = manager.getDatabaseHelper();
			}
			if (helper != null) {
				ContentValues mValues = new ContentValues();
				mValues.put("albumid", "【星宝视频】");
				if (series != null) {
					mValues.put("albumname", series.getName());
				}
				mValues.put("orid", item.getOrid());
				mValues.put("name", item.getName());
				mValues.put("time", System.currentTimeMillis());
				mValues.put("type", 96);
				helper.saveRecentList("recent_see",
						mValues);
			}
		}
	}

	@Override
	public void onPlayerFinish() {
	}

	@Override
	public void onPlayerError() {
	}

	@Override
	public void onPlayerNext() {
		// Plays the entry after position; canPlayNext is false when the playing item has the last
		// entry's orid.
		position++;
		XbResource ResourceBlock = data.get(position);
		setPlayItem(ResourceBlock);
		notifyDataSetChanged();
	}

	@Override
	public boolean canPlayNext() {
		XbResource selectedItem = getPlayItem();
		return !data.get(data.size() - 1).getOrid().equals(selectedItem.getOrid());
	}

	/**
	 * Holds the activity weakly, so a pending message does not keep it alive; once it is
	 * collected, the message is passed to the superclass handler and ignored.
	 */
	private static class UIHandler extends Handler {

		protected static final int WHAT_LOAD_START = 0x00;
		protected static final int WHAT_LOAD_SUCCEED = 0x01;
		protected static final int WHAT_LOAD_FAILED = 0x02;
		protected static final int WHAT_LOAD_NETERROR = 0x03;

		private WeakReference<VideoPlayActivity> ref;

		UIHandler(VideoPlayActivity act) {
			ref = new WeakReference<VideoPlayActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoPlayActivity act = ref.get();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case WHAT_LOAD_START:
				break;
			case WHAT_LOAD_SUCCEED:
				act.dealSeries();
				break;
			case WHAT_LOAD_FAILED:
				MiguToast.showToast(act, "播放失败");
				break;
			case WHAT_LOAD_NETERROR:
				MiguToast.showToast(act, "播放失败,请检查网络...");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	public static void startCurActivity(Context context, int resType,
			String orid, String name, int seriesType, String seriesId) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra(INTENT_RESTYPE, resType);
		intent.putExtra(INTENT_ID, orid);
		intent.putExtra(INTENT_NAME, name);
		if (seriesType != -1 && seriesId != null) {
			intent.putExtra(INTENT_SERIESTYPE, seriesType);
			intent.putExtra(INTENT_SERIESID, seriesId);
		}
		// A context that is not an Activity has no task to join, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (context instanceof BaseActivity) {
			((BaseActivity) context).startActivity(intent,
					6);
		} else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).startActivity(intent,
					6);
		} else {
			context.startActivity(intent);
		}
	}

}
