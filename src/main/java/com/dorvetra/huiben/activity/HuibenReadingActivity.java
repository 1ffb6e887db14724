/*
 * Plays a picture book as a full-screen pager of page images kept in step with a narration track
 * played by a separate service. Swipes and the control overlay change pages, which seek or start
 * the audio through service intents. While the audio plays, a handler loop reads the playback
 * position, turns the pager to the matching page and reschedules itself at the next page boundary.
 * A broadcast receiver starts or cancels that loop as playback state changes. Opening the book
 * also writes a recent-viewed row and starts a study-time log that is submitted on destroy.
 */
package com.dorvetra.huiben.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ShareData;
import com.dorvetra.huiben.adapter.ViewPagerAdapter;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.huiben.playitem.HuibenPlayService;
import com.dorvetra.huiben.playitem.HuibenPlayService.State;
import com.dorvetra.huiben.receiver.HuibenServiceStateReceiver;
import com.dorvetra.huiben.ui.HuibenReadingCtrlUI;
import com.dorvetra.huiben.view.ViewPagerModify;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.helper.MultIntelStudyLogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HuibenReadingActivity extends FullscreenBaseActivity{

	/**
	 * Extras key for the serializable bean; onCreate closes the screen when it is absent.
	 */
	public static final String INTENT_BEAN = "com.dorvetra.huiben.activity.HuibenReadingActivity.INTENT_BEAN";
	private HuibenBean huiben;

	private ViewPagerModify pager;
	private ArrayList<ImageView> pageViews;
	/**
	 * Page start times in ms, indexed like pageViews. A leading and a trailing 0 pad the book's
	 * offsets, so index i holds the start of page i.
	 */
	private ArrayList<Integer> times;
	private ViewPagerAdapter adapter;
	private HuibenReadingCtrlUI ctrlUI;

	/**
	 * Last page index for which onPageSelected already synced the audio, so selecting the same
	 * page again skips the seek and the play request.
	 */
	private int mCur = -1;

	private HuibenServiceStateReceiver stateReceiver = new HuibenServiceStateReceiver(
			new HuibenServiceStateReceiver.CallBack() {
				@Override
				public void onStateChange(State state) {
					// Playing restarts the sync loop at once, while paused, stopped and completed
					// states cancel any pending tick so the pager stops following the audio. The
					// overlay is refreshed for every state.
					if (state == State.Preparing) {

					} else if (state == State.Playing) {
						delayHandler.removeMessages(DelayHandler.WHAT_DELAY);
						delayHandler.sendEmptyMessage(DelayHandler.WHAT_DELAY);
					} else if (state == State.Paused) {
						delayHandler
								.removeMessages(DelayHandler.WHAT_DELAY);
					} else if (state == State.Stopped
							|| state == State.Completion) {
						delayHandler
								.removeMessages(DelayHandler.WHAT_DELAY);
					}
					ctrlUI.refreshInfo();
				}
			});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Without the bean, the activity shows a toast and closes.
		if (bundle != null && bundle.containsKey(INTENT_BEAN)) {
			huiben = (HuibenBean) bundle.getSerializable(INTENT_BEAN);
			// The book is recorded in the recent-viewed table only when a database helper is
			// available; without one it still opens.
			DatabaseHelper dbHelper = null;
			Manager manager = Manager.getInstance();
			if (manager != null)
				dbHelper = manager.getDatabaseHelper();
			if (dbHelper != null) {
				ContentValues mValues = new ContentValues();
				mValues.put("albumid", "【互动绘本】");
				mValues.put("albumname", "book");
				mValues.put("orid", huiben.getOrid());
				mValues.put("name", huiben.getName());
				mValues.put("time", System.currentTimeMillis());
				mValues.put("type", 112);
				dbHelper.saveRecentList("recent_see",mValues);
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"资源加载失败，播放窗口已关闭！", Toast.LENGTH_SHORT).show();
			// super.onCreate must still run on this early exit, since Android throws if onCreate
			// returns without it.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		Context context = getApplicationContext();
		RelativeLayout mainLayout = new RelativeLayout(context);
		this.setContentView(mainLayout);

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrlUI.changeVisible();
			}
		};

		// For example, offsets [0, 5000, 12000] give times [0, 0, 5000, 12000, 0], matching the
		// pages blank, 1, 2, 3, blank.
		times = new ArrayList<Integer>();
		times.add(0);
		times.addAll(huiben.getOffsets());
		times.add(0);

		// 画面
		pageViews = new ArrayList<ImageView>();
		// page 0
		ImageView iv = new ImageView(context);
		iv.setOnClickListener(clickListener);
		iv.setBackgroundColor(Color.BLACK);
		// The blank first and last pages act only as edges: onPageSelected bounces off them, so
		// swiping past either end shows a toast instead of leaving the book.
		pageViews.add(iv);
		// Each image page stores its url in a view tag; no image is set on the view here.
		for (String url : huiben.getImgs()) {
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setBackgroundColor(Color.BLACK);
			iv.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			iv.setTag(R.id.huiben_imgview_data_tag, url);
			iv.setOnClickListener(clickListener);
			pageViews.add(iv);
		}
		adapter = new ViewPagerAdapter(pageViews);
		// let's add the last page
		iv = new ImageView(context);
		iv.setBackgroundColor(Color.BLACK);
		iv.setOnClickListener(clickListener);
		pageViews.add(iv);

		// pager
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pager = new ViewPagerModify(getApplicationContext());
		pager.setLayoutParams(params);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageChangeListener);
		mainLayout.addView(pager);

		// ui
		ctrlUI = new HuibenReadingCtrlUI(context, ctrlCallback,
				Manager.getUiScale(this));
		ctrlUI.setLayoutParams(params);
		mainLayout.addView(ctrlUI);
		ctrlUI.show(huiben);

		stateReceiver.register(HuibenReadingActivity.this);

		// Opens on index 1, the first real page, skipping the leading blank.
		pager.setCurrentItem(1);
		super.onCreate(savedInstanceState);

		startMultIntelStudyLog();
	}

	private HuibenReadingCtrlUI.Callback ctrlCallback = new HuibenReadingCtrlUI.Callback() {

		// Moves back only if the target is not the leading blank page, and returns whether a real
		// page remains before the target. From page 2 the target is 1, so the pager moves and
		// false is returned.
		@Override
		public boolean prevPicture() {
			MobclickAgent.onEvent(HuibenReadingActivity.this, "clickHBookPlayPageUp");
			int cur = pager.getCurrentItem() - 1;
			if (cur > 0) {
				pager.setCurrentItem(cur, true);
			} else {
				MiguToast.showToast(HuibenReadingActivity.this, "已经是第一页了");
			}
			return hasPrev(cur);
		}

		// With no service instance this sends ACTION_PLAYURL with the audio url. When the service
		// is not playing it sends PLAY, and otherwise PAUSE. The return value tells whether
		// playback was requested, and setPackage keeps the intent inside this app.
		@Override
		public boolean playOrPause() {
			MobclickAgent.onEvent(HuibenReadingActivity.this, "clickHBookPlayPlay");
			Intent it;
			boolean play = false;
			HuibenPlayService service = HuibenPlayService.instance;
			if (null == service) {
				it = new Intent(
						"com.dorvetra.migu.huibenservice.action.ACTION_PLAYURL");
				it.putExtra("url",
						huiben.getAudioUrl());
				play = true;
			} else {
				if (service.getmState() != State.Playing) {
					it = new Intent("com.dorvetra.migu.huibenservice.action.PLAY");
					it.putExtra("url",
							huiben.getAudioUrl());
					play = true;
				} else {
					it = new Intent("com.dorvetra.migu.huibenservice.action.PAUSE");
				}
			}
			it.setPackage(getPackageName());
			startService(it);
			return play;
		}

		// Mirrors prevPicture: the trailing blank at size-1 is never a target, and hasNext reports
		// whether a real page lies after cur.
		@Override
		public boolean nextPicture() {
			MobclickAgent.onEvent(HuibenReadingActivity.this, "clickHBookPlayPageDown");
			int cur = pager.getCurrentItem() + 1;
			if (cur < pageViews.size() - 1) {
				pager.setCurrentItem(cur, true);
			} else {
				MiguToast.showToast(HuibenReadingActivity.this, "已经是最后一页了");
			}
			return hasNext(cur);
		}

		@Override
		public boolean isPlaying() {
			HuibenPlayService service = HuibenPlayService.instance;
			return null != service && service.getmState() == State.Playing;
		}

		@Override
		public boolean isLastPicture() {
			int cur = pager.getCurrentItem();
			return !hasNext(cur);
		}

		@Override
		public boolean isFirstPicture() {
			int cur = pager.getCurrentItem();
			return !hasPrev(cur);
		}

		@Override
		public boolean back() {
			finishAct();
			return false;
		}

		@Override
		public void showToast(String msg) {
			// Posted through delayHandler, which is created with the activity on the main thread,
			// so the toast is shown there.
			Message m = delayHandler.obtainMessage(DelayHandler.WHAT_SHOWTOAST,
					msg);
			m.sendToTarget();
		}

		@Override
		public void share() {
			MobclickAgent.onEvent(HuibenReadingActivity.this, "clickHBookPlayShare");
			StringBuilder content = new StringBuilder(huiben.getName())
					.append("(精品绘本)").append("\n")
					.append(huiben.getBrief());
			ShareData data = new ShareData(huiben.getResType(),
					huiben.getOrid(), huiben.getName(),
					content.toString(), huiben.getThumbUrl(false));
			SNSShareActivity.share(HuibenReadingActivity.this, data, null);
		}

	};

	/**
	 * Real pages run from 1 to size-2; hasPrev and hasNext test whether cur has a real neighbour
	 * on that side.
	 */
	private boolean hasPrev(int cur) {
		return cur > 1;
	}

	private boolean hasNext(int cur) {
		return cur < pageViews.size() - 2;
	}

	/**
	 * Stops the narration service before closing, so the audio does not go on after the screen is
	 * gone.
	 */
	private void finishAct() {
		Intent it = new Intent("com.dorvetra.migu.huibenservice.action.STOP");
		it.setPackage(getPackageName());
		startService(it);
		finish();
	}

	private ViewPagerModify.OnPageChangeListener pageChangeListener = new ViewPagerModify.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		
		@Override
		public void onPageSelected(int position) {
			// Landing on a blank edge page snaps back to its real neighbour, and reaching the
			// trailing one marks the book as finished for the study log.
			if (position == (pageViews.size() - 1) || position == 0) {
				if (position == 0) {
					pager.setCurrentItem(position + 1);
					MiguToast.showToast(HuibenReadingActivity.this, "已经是第一页了");
				} else{
					multIntelStudyIsComplete = true;//多元智能学习日志当前绘本播放完毕
					pager.setCurrentItem(position - 1);
					MiguToast.showToast(HuibenReadingActivity.this, "已经是最后一页了");
				}
			} else {
				int cur = pager.getCurrentItem();
				HuibenPlayService service = HuibenPlayService.instance;

				// The do-while(false) lets each case leave early with break and still reach the
				// sync-loop restart below.
				do {
					// With no player yet, playback starts from the audio url, and the seek extra
					// carries this page's start time.
					if (null == service || null == service.getmPlayer()) {
						Intent it = new Intent(
								"com.dorvetra.migu.huibenservice.action.ACTION_PLAYURL");
						it.putExtra("url",
								huiben.getAudioUrl());
						it.putExtra("seek", times.get(cur));
						it.setPackage(getPackageName());
						startService(it);
						MiguToast.showToast(HuibenReadingActivity.this, "请稍等···");
						break;
					}
					if (cur == mCur)
						break;
					mCur = cur;
					int seekTime = times.get(cur);
					int pos = 0;
					try {
						pos = service.getmPlayer().getCurrentPosition();
					} catch (Exception e) {
						e.printStackTrace();
					}
					int seekTimeNext = -1;
					if (cur + 1 < times.size()) {
						seekTimeNext = times.get(cur + 1);
					}
					// Seeks only when the position is before this page's start or past the next
					// times entry. A page turn that the sync loop itself made therefore leaves the
					// audio where it is.
					if (pos < seekTime
							|| (seekTimeNext != -1 && pos > seekTimeNext)) {
						service.getmPlayer().seekTo(seekTime);
					}

					Intent it = new Intent("com.dorvetra.migu.huibenservice.action.PLAY");
					it.setPackage(getPackageName());
					startService(it);
				} while (false);

				// Removing pending ticks before sending keeps only one WHAT_DELAY chain alive.
				delayHandler.removeMessages(DelayHandler.WHAT_DELAY);
				delayHandler.sendEmptyMessage(DelayHandler.WHAT_DELAY);
			}
		}
	};

	/**
	 * Returns the ms until the next page start after time, plus 100 ms so the tick lands just past
	 * the boundary, or -1 when no later start exists. With times [0, 0, 5000, 12000, 0] and time
	 * 6000 it returns 6100.
	 */
	public int getDelay(int time) {
		int delay = -1;
		for (int t : times) {
			if (time < t) {
				delay = t - time + 100;
				break;
			}
		}
		return delay;
	}

	/**
	 * Maps an audio position to a page index: one before the first times entry greater than time,
	 * or size-2, the last real page, when none is greater. With times [0, 0, 5000, 12000, 0], 3000
	 * gives 1 and 13000 gives 3.
	 */
	public int mumerationCur(int time) {
		int cur = times.size() - 2;
		int len = times.size();
		for (int i = 0; i < len; i++) {
			if (times.get(i) > time) {
				cur = i - 1;
				break;
			}
		}
		return cur;
	}

	private DelayHandler delayHandler = new DelayHandler(this);

	/**
	 * Holds the activity only through a weak reference, so queued messages do not keep a destroyed
	 * screen alive; once it is collected, messages are dropped.
	 */
	private static class DelayHandler extends Handler {
		protected static final int WHAT_SHOWTOAST = 0;
		protected static final int WHAT_DELAY = 1;
		private WeakReference<HuibenReadingActivity> ref;

		public DelayHandler(HuibenReadingActivity act) {
			ref = new WeakReference<HuibenReadingActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			HuibenReadingActivity act = ref.get();
			if (null == act) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case WHAT_SHOWTOAST:
				if (null != msg.obj && msg.obj instanceof String) {
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case WHAT_DELAY:
				// Runs only while the service reports Playing. It turns the pager to the page for
				// the current position, then schedules the next tick at the following boundary. A
				// delay of -1 after the last boundary ends the chain until the receiver or a page
				// change restarts it.
				HuibenPlayService service = HuibenPlayService.instance;
				if (null != service && null != service.getmPlayer()
						&& service.getmState() == State.Playing) {
					int time = service.getmPlayer().getCurrentPosition();
					int cur = act.mumerationCur(time);
					if (cur != act.pager.getCurrentItem()) {
						act.pager.setCurrentItem(cur, true);
						act.ctrlUI.refreshInfo();
					}
					int delay = act.getDelay(time);
					if (delay > 0) {
						act.delayHandler.sendEmptyMessageDelayed(WHAT_DELAY,
								delay);
					}
				}
				break;
			default:

				break;
			}

			super.handleMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered only when a bean was present, so the early-finish path must
		// skip unregistering.
		if (huiben != null)
			stateReceiver.unRegister(HuibenReadingActivity.this);
		Intent it = new Intent("com.dorvetra.migu.huibenservice.action.STOP");
		it.setPackage(getPackageName());
		startService(it);
		submitMultIntelStudyLog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Applies the bean's orientation, then asks the service to play again on every resume,
		// including the first.
		if (getRequestedOrientation() != huiben.getOrientation()) {
			setRequestedOrientation(huiben.getOrientation());
		}
		super.onResume();
		// 继续播放
		Intent it = new Intent("com.dorvetra.migu.huibenservice.action.PLAY");
		it.putExtra("url",
				huiben.getAudioUrl());
		it.setPackage(getPackageName());
		startService(it);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public String getTongjiPageName() {
		return "绘本-绘本阅读";
	}
	
	private String multIntelStudyResId;
	private long multIntelStudyStartTime;
	private int multIntelStudyResType = -1;
	private boolean multIntelStudyIsComplete = false;
	/**
	 * 多元智能学习日志:开始
	 */
	private void startMultIntelStudyLog(){
		// These three values feed submitMultIntelStudyLog, which reports the elapsed ms from this
		// start time.
		multIntelStudyResId = huiben.getOrid();
		multIntelStudyResType = huiben.getResType();
		multIntelStudyStartTime = System.currentTimeMillis();
	}
	
	/**
	 * 多元智能学习日志:结束
	 */
	private void submitMultIntelStudyLog() {
		// The fields are cleared after sending, so this null check makes a second submit do
		// nothing. The elapsed time is cast to int ms.
		if (multIntelStudyResId != null) {
			MultIntelStudyLogHelper.submitLog(multIntelStudyResType,
					multIntelStudyResId, (int)(System.currentTimeMillis() -
									multIntelStudyStartTime), multIntelStudyIsComplete);
			multIntelStudyResId = null;
			multIntelStudyStartTime = 0;
			multIntelStudyResType = -1;
		}
	}
}
