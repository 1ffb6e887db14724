/*
 * Builds a scaled card for one course book: a thumbnail, a two-line summary, an operate button, a
 * download progress strip over the thumbnail, a lock overlay and corner badges, each sized by
 * multiplying a base pixel size by uiScaleX. setECloudContent stores the content, teacher flag and
 * item model, then calls refresh, which sets each overlay's visibility and the operate button's
 * text, tag and selected flag from the lock and download status. The download callbacks act only
 * when the given orid equals the current book id, and they redraw the strip from the download
 * client's task. On a click, the operate button's tag picks the callback action, while its
 * selected flag decides whether the click acts at all. When a task reaches done, a delayed message
 * through a weakly held handler runs refresh again.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.ecloud.bean.ECloudBook;
import com.dorvetra.ecloud.bean.ECloudContent;
import com.dorvetra.migu.R;
import com.dorvetra.service.download.TaskItem;

import java.lang.ref.WeakReference;

public class ECloudCourseBookItemView extends RelativeLayout
		implements View.OnClickListener, IECloudViewUpdateDown {

	public static final int ITEM_MODEL_NORMAL = 0;
	public static final int ITEM_MODEL_PREV = 1;
	public static final int ITEM_MODEL_NEXT = 2;
	/**
	 * Holds one of the three ITEM_MODEL_* values. refresh switches on it, and any other value
	 * leaves the mark badge and the prev/next tag as they are.
	 */
	private int itemModel = ITEM_MODEL_NORMAL;
	
	/**
	 * These are design sizes in base pixels, and each is multiplied by uiScaleX and truncated. For
	 * example, uiScaleX 2.0 makes the card 720 by 668 pixels.
	 */
	private static final int BASE_WIDTH = 360;
	private static final int BASE_HEIGHT = 334;
	private static final int BASE_PADDING = 10;
	private static final int BASE_THUMB_WIDTH = 340;
	private static final int BASE_THUMB_HEIGHT = 220;
	private static final int BASE_BRIEF_TOP = 250;
	private static final int BASE_BRIEF_WIDTH = 210;
	private static final int BASE_BRIEF_TEXTSIZE = 24;
	private static final int BASE_BRIEF_TEXTCOLOR = 0xff666666;
	private static final int BASE_OPERATE_WIDTH = 122;
	private static final int BASE_OPERATE_HEIGHT = 58;
	private static final int BASE_TAG_LEFT = 6;
	private static final int BASE_TAG_TOP = 19;
	private static final int BASE_TAG_WIDTH = 139;
	private static final int BASE_TAG_HEIGHT = 38;
	private static final int BASE_PROGRESS_HEIGHT = 40;
	private static final int BASE_LOCK_HEIGHT = 60;
	private static final int BASE_LOCK_WIDHT = 49;
	private static final int BASE_BTN_TEXTSIZE = 30;
	private static final int BASE_BAIKE_WIDTH = 168;
	private static final int BASE_BAIKE_HEIGHT = 53;
	private static final int BASE_MARK_WIDTH = 75;
	private static final int BASE_MARK_HEIGHT = 94;
	
	/**
	 * A partly transparent black shared by the download strip background and the lock overlay.
	 */
	private static final int COLOR_TRANSLUCENT_BG = 0x54000000;
	
	/**
	 * These ids let onClick tell apart the three views that register this class as their click
	 * listener.
	 */
	private static final int ID_BTN_BAIKE = 1;
	private static final int ID_BTN_MARK = 2;
	private static final int ID_BTN_OPERATE = 3;
	
	/**
	 * Stored as btnOperate's tag, this value picks the action onClick performs.
	 */
	private static final String OPERATE_TAG_OPEN = "open";
	private static final String OPERATE_TAG_STARTDOWN = "startdown";
	private static final String OPERATE_TAG_PAUSEDOWN = "pausedown";

	private float uiScaleX;
	private ECloudContent content;
	private boolean isTeacher;
	private ImageView thumbView;
	private TextView briefView;
	private Button btnOperate;
	private RelativeLayout downLayout;
	private TextView downState;
	private View downProgress;
	private View downProgressBg;
	private ImageView lockView;
	private View btnBaike;
	private View btnMark;
	private View btnPrevNext;
	private IECloudGradeDetailViewCallBack callback;
	private UIHandler uiHandler;
	/**
	 * Set only by the scaling constructor, so the one-argument constructor leaves both at 0.
	 */
	private int realWidth;
	private int realHeight;

	/**
	 * Creates only the handler, so uiScaleX stays 0 and no child views are built.
	 */
	public ECloudCourseBookItemView(Context context) {
		super(context);
		uiHandler = new UIHandler(this);
	}

	/**
	 * Derives the card size from the scale. For example, uiScaleX 1.5 gives a width of 540 and a
	 * height of 501, because 1.5 × 334 = 501.0 truncates to 501.
	 */
	public ECloudCourseBookItemView(Context context, float uiScaleX,
			IECloudGradeDetailViewCallBack callback) {
		super(context);
		uiHandler = new UIHandler(this);
		this.uiScaleX = uiScaleX;
		this.callback = callback;
		setBackgroundResource(R.drawable.ecloud_bookitem_bg);
		realWidth = (int) (uiScaleX * BASE_WIDTH);
		realHeight = (int) (uiScaleX * BASE_HEIGHT);
		initView();
	}

	/**
	 * Children are added in a fixed order, and RelativeLayout draws later children on top. So the
	 * download strip sits over the thumbnail, the lock overlay covers both, and the baike, mark
	 * and prev/next badges are drawn above everything.
	 */
	private void initView() {
		Context context = getContext();
		int padding = (int) (uiScaleX * BASE_PADDING);
		LayoutParams params;
		// thumb
		thumbView = new ImageView(context);
		thumbView.setBackgroundColor(0xffcccccc);
		thumbView.setScaleType(ScaleType.FIT_XY);
		params = new LayoutParams((int) (uiScaleX * BASE_THUMB_WIDTH),
				(int) (uiScaleX * BASE_THUMB_HEIGHT));
		params.setMargins(padding, padding, padding, padding);
		thumbView.setLayoutParams(params);
		addView(thumbView);

		// brief
		briefView = new TextView(context);
		briefView.setTextColor(BASE_BRIEF_TEXTCOLOR);
		briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScaleX
				* BASE_BRIEF_TEXTSIZE);
		briefView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		briefView.setLines(2);
		briefView.setEllipsize(TextUtils.TruncateAt.END);
		params = new LayoutParams((int) (uiScaleX * BASE_BRIEF_WIDTH),
				LayoutParams.WRAP_CONTENT);
		// The summary starts 3 base units above the operate button's top, so the two sit nearly
		// level. At uiScaleX 1 the summary top is 247 and the button top is 250.
		int briefTop = (int) (uiScaleX * (BASE_BRIEF_TOP - 3));
		params.topMargin = briefTop;
		params.leftMargin = padding;
		briefView.setLayoutParams(params);
		addView(briefView);

		int operateTop = (int) (uiScaleX * BASE_BRIEF_TOP);
		// operate button
		btnOperate = new Button(context);
		// Zero padding leaves the whole 122 by 58 base area for the button's text.
		btnOperate.setPadding(0, 0, 0, 0);
		btnOperate.setId(ID_BTN_OPERATE);
		btnOperate.setOnClickListener(this);
		btnOperate
				.setBackgroundResource(R.drawable.ecloud_bookitem_operate_btn_selector);
		btnOperate.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScaleX
				* BASE_BTN_TEXTSIZE);
		btnOperate.setTextColor(Color.WHITE);
		params = new LayoutParams((int) (uiScaleX * BASE_OPERATE_WIDTH),
				(int) (uiScaleX * BASE_OPERATE_HEIGHT));
		params.addRule(ALIGN_PARENT_RIGHT);
		params.rightMargin = padding;
		params.topMargin = operateTop;
		btnOperate.setLayoutParams(params);
		addView(btnOperate);

		// down layout
		downLayout = new RelativeLayout(context);
		params = new LayoutParams((int) (uiScaleX * BASE_THUMB_WIDTH),
				(int) (uiScaleX * BASE_THUMB_HEIGHT));
		params.setMargins(padding, padding, padding, padding);
		downLayout.setLayoutParams(params);
		addView(downLayout);
		// down progress bg
		downProgressBg = new View(context);
		downProgressBg.setBackgroundColor(COLOR_TRANSLUCENT_BG);
		params = new LayoutParams((int) (uiScaleX * BASE_THUMB_WIDTH),
				(int) (uiScaleX * BASE_PROGRESS_HEIGHT));
		params.addRule(ALIGN_PARENT_BOTTOM);
		downProgressBg.setLayoutParams(params);
		downLayout.addView(downProgressBg);
		// down progress
		downProgress = new View(context);
		downProgress.setBackgroundColor(0xff9ad36a);
		// The progress bar starts at width 0. Both progress methods replace its layout params with
		// a width proportional to the percent.
		params = new LayoutParams((int) (0 * uiScaleX),
				(int) (uiScaleX * BASE_PROGRESS_HEIGHT));
		params.addRule(ALIGN_PARENT_BOTTOM);
		downProgress.setLayoutParams(params);
		downLayout.addView(downProgress);
		// down state
		downState = new TextView(context);
		downState.setTextColor(Color.WHITE);
		downState.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScaleX
				* BASE_BRIEF_TEXTSIZE);
		downState.setGravity(Gravity.CENTER);
		params = new LayoutParams((int) (uiScaleX * BASE_THUMB_WIDTH),
				(int) (uiScaleX * BASE_PROGRESS_HEIGHT));
		params.addRule(ALIGN_PARENT_BOTTOM);
		downState.setLayoutParams(params);
		downLayout.addView(downState);

		// lock
		lockView = new ImageView(context);
		lockView.setBackgroundColor(COLOR_TRANSLUCENT_BG);
		lockView.setScaleType(ScaleType.FIT_XY);
		lockView.setImageResource(R.drawable.ecloud_bookitem_lock_icon);
		// The padding shrinks the lock icon inside the full-thumbnail overlay. At base scale it
		// leaves 340 − 2×145 = 50 wide and 220 − 2×80 = 60 tall, centered.
		int offsetX = (int) (145 * uiScaleX);
		int offsetY = (int) (80 * uiScaleX);
		lockView.setPadding(offsetX, offsetY, offsetX, offsetY);
		params = new LayoutParams((int) (uiScaleX * BASE_THUMB_WIDTH),
				(int) (uiScaleX * BASE_THUMB_HEIGHT));
		params.setMargins(padding, padding, padding, padding);
		lockView.setLayoutParams(params);
		addView(lockView);

		// baike
		btnBaike = new View(context);
		btnBaike.setId(ID_BTN_BAIKE);
		btnBaike.setOnClickListener(this);
		params = new LayoutParams((int) (uiScaleX * BASE_BAIKE_WIDTH),
				(int) (uiScaleX * BASE_BAIKE_HEIGHT));
		// Pinned to the top-right corner of the thumbnail area. The mark badge below takes the
		// top-left corner because it has no alignment rule.
		params.addRule(ALIGN_PARENT_RIGHT);
		params.setMargins(padding, padding, padding, padding);
		btnBaike.setLayoutParams(params);
		addView(btnBaike);

		// mark
		btnMark = new View(context);
		btnMark.setId(ID_BTN_MARK);
		btnMark.setOnClickListener(this);
		params = new LayoutParams((int) (uiScaleX * BASE_MARK_WIDTH),
				(int) (uiScaleX * BASE_MARK_HEIGHT));
		params.setMargins(padding, padding, padding, padding);
		btnMark.setLayoutParams(params);
		addView(btnMark);

		// prev next tag
		btnPrevNext = new View(context);
		params = new LayoutParams((int) (uiScaleX * BASE_TAG_WIDTH),
				(int) (uiScaleX * BASE_TAG_HEIGHT));
		params.leftMargin = (int) (uiScaleX * BASE_TAG_LEFT);
		params.topMargin = (int) (uiScaleX * BASE_TAG_TOP);
		btnPrevNext.setLayoutParams(params);
		addView(btnPrevNext);
	}

	public void setECloudContent(ECloudContent content, boolean isTeacher) {
		setECloudContent(content, isTeacher, ITEM_MODEL_NORMAL);
	}

	/**
	 * Setting all three fields before refresh matters, because refresh and the later callbacks
	 * read them.
	 */
	public void setECloudContent(ECloudContent content, boolean isTeacher,
			int itemModel) {
		this.itemModel = itemModel;
		this.content = content;
		this.isTeacher = isTeacher;
		refresh();
	}

	/**
	 * The download branch runs before the lock branch. A locked book therefore has its strip
	 * hidden again and its button deselected, whatever the download status.
	 */
	public void refresh() {
		boolean lock = true;
		boolean download = true;
		if (content != null) {
			lock = content.isLock(isTeacher);
			download = !content.getBook().isDownloadComplete();
			if (download) {
				downLayout.setVisibility(View.VISIBLE);
				btnOperate.setText("下载");
				btnOperate.setTag(OPERATE_TAG_STARTDOWN);
				btnOperate.setSelected(true);
				// The -1 state asks updateView to read the download client. If no task exists, it
				// resets the button to start a download and hides the strip. Otherwise it shows
				// the task's current state.
				updateView(content.getBookId(), -1);
			} else {
				downLayout.setVisibility(View.GONE);
				btnOperate.setText("打开");
				btnOperate.setTag(OPERATE_TAG_OPEN);
				btnOperate.setSelected(true);
			}
			if (lock) {
				lockView.setVisibility(VISIBLE);
				downLayout.setVisibility(View.GONE);
				btnOperate.setSelected(false);
			} else {
				lockView.setVisibility(View.GONE);
			}
			// Teachers always see the mark badge, with either the complete or the mark drawable.
			// Other users see it only once the content is complete.
			if (isTeacher) {
				if (content.isComplete()) {
					btnMark.setBackgroundResource(R.drawable.ecloud_bookitem_complete);
					btnMark.setVisibility(View.VISIBLE);
				} else {
					btnMark.setBackgroundResource(R.drawable.ecloud_bookitem_mark);
					btnMark.setVisibility(View.VISIBLE);
				}
				btnBaike.setBackgroundResource(R.drawable.ecloud_bookitem_btn_lesson);
			} else {
				if (content.isComplete()) {
					btnMark.setBackgroundResource(R.drawable.ecloud_bookitem_complete);
					btnMark.setVisibility(View.VISIBLE);
				} else {
					btnMark.setBackgroundResource(R.drawable.ecloud_bookitem_mark);
					btnMark.setVisibility(View.GONE);
				}
				btnBaike.setBackgroundResource(R.drawable.ecloud_bookitem_btn_yuer);
			}

			btnBaike.setVisibility(View.VISIBLE);
			ECloudBook book = content.getBook();
			briefView.setText(book.getSummary());
			// The thumbnail is loaded through ImageHelper's cache from the content's URL.
			ImageHelper.setImageWithCache(content.getThumbUrl(), thumbView,
					-1, false, true, 0f);
		} else { // no data
			// With no content every overlay is hidden. onClick stops at its null check anyway, so
			// the button state here only affects its look.
			downLayout.setVisibility(View.GONE);
			lockView.setVisibility(View.GONE);
			btnMark.setVisibility(View.GONE);
			btnBaike.setVisibility(View.GONE);
			btnOperate.setSelected(false);
			btnOperate.setText("下载");
			String tips = "暂无课程信息";
			if (itemModel == ITEM_MODEL_PREV) {
				tips = "您还没有上期课程";
				thumbView.setImageResource(R.drawable.ecloud_bookitem_noprev_thume);
			} else if (itemModel == ITEM_MODEL_NEXT) {
				tips = "已经没有下期课程";
				thumbView.setImageResource(R.drawable.ecloud_bookitem_nonext_thume);
			} else {
				ImageHelper.setImageWithCache("null", thumbView, -1, false, true, 0f);
			}
			briefView.setText(tips);
		}

		// Runs after both branches, so the prev and next models hide the mark badge even when
		// content is present. The normal model leaves btnPrevNext's visibility unchanged.
		switch (itemModel) {
		case ITEM_MODEL_NORMAL:
			break;
		case ITEM_MODEL_PREV:
			btnMark.setVisibility(View.GONE);
			btnPrevNext.setVisibility(View.VISIBLE);
			btnPrevNext.setBackgroundResource(R.drawable.ecloud_bookitem_tag_prev);
			break;
		case ITEM_MODEL_NEXT:
			btnMark.setVisibility(View.GONE);
			btnPrevNext.setVisibility(View.VISIBLE);
			btnPrevNext.setBackgroundResource(R.drawable.ecloud_bookitem_tag_next);
			break;
		}
	}

	/**
	 * Applies the same mark-badge rule as refresh without touching the other views. It
	 * dereferences content, so setECloudContent must have been given non-null content first.
	 */
	public void refreshMark() {
		if (isTeacher) {
			if (content.isComplete()) {
				btnMark.setBackgroundResource(R.drawable.ecloud_bookitem_complete);
				btnMark.setVisibility(View.VISIBLE);
			} else {
				btnMark.setBackgroundResource(R.drawable.ecloud_bookitem_mark);
				btnMark.setVisibility(View.VISIBLE);
			}
		} else {
			if (content.isComplete()) {
				btnMark.setBackgroundResource(R.drawable.ecloud_bookitem_complete);
				btnMark.setVisibility(View.VISIBLE);
			} else {
				btnMark.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (content == null) {
			Toast.makeText(getContext(), "暂无课程信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The lock check comes before the id dispatch, so a locked item blocks all three buttons
		// with the same toast.
		boolean lock = content.isLock(isTeacher);
		if (lock) {
			String tips = isTeacher ? "当前课还未解锁，请先学习其他课~"
					: "当前课还未解锁，请先学习其他课~";
			Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
		} else {
			switch (v.getId()) {
			case ID_BTN_BAIKE:
				// Teachers pass the lesson id and other users pass the yuer id, along with the
				// course id.
				callback.openBaike(isTeacher, isTeacher ? content.getLessonId()
						: content.getYuerId(), content.getCourseId());
				break;
			case ID_BTN_MARK:
				if (isTeacher) {
					callback.mark(content, this);
				}
				break;
			case ID_BTN_OPERATE:
				// An unselected button is inert: this covers the waiting, connecting, done and
				// locked states, and the moment after a pause tap.
				if (!v.isSelected()) {
					Toast.makeText(getContext(), "请稍等···", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				Object tag = v.getTag();
				if (tag != null) {
					if (OPERATE_TAG_OPEN.equals(tag)) {
						callback.openBook(content, isTeacher);
					} else if (OPERATE_TAG_STARTDOWN.equals(tag)) {
						callback.startDownBook(content);
					} else if (OPERATE_TAG_PAUSEDOWN.equals(tag)) {
						// Deselecting before the pause call ignores further taps until a state
						// update selects the button again. The paused state does this.
						btnOperate.setSelected(false);
						callback.pauseDownBook(content.getBook().getOrid());
					}
				}
				break;
			}
		}
	}

	@Override
	public void updateView(String orid, int state) {
		if (content == null || orid == null
				|| !orid.equals(this.content.getBookId()))
			return;
		
		// When a task exists, its live state and percent override the state argument.
		TaskItem task = Manager.getInstance().getDownloadClient().getTask(content.getBook().getOrid());
		int s;
		int p = 0;
		if (task == null) {
			// -1: no task known yet
			if (state == -1) {
				btnOperate.setSelected(true);
				btnOperate.setText("下载");
				downState.setText("未下载");
				btnOperate.setTag(OPERATE_TAG_STARTDOWN);
				downLayout.setVisibility(View.GONE);
				downLayout.invalidate();
				return;
			}
			// With no task and a real state, the given state is used with a percent of 0.
			s = state;
		}
		else {
			s = task.getState();
			p = task.getPercent();
		}
		// Download task states as the download client names them: new and waiting, prepare
		// (connecting), running, paused, done, error; anything else is shown as an unknown error.
		// The selected flag decides whether the operate button acts when tapped, so NEW, WAIT,
		// PREPARE and DONE leave it inert.
		switch (s) {
		case TaskItem.TASK_STATE_NEW:
		case TaskItem.TASK_STATE_WAIT:
			updateProgressNoInvalidate(orid, 0);
			btnOperate.setSelected(false);
			btnOperate.setText("暂停");
			btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
			this.downState.setText(R.string.waiting);
			break;
		case TaskItem.TASK_STATE_PREPARE:
			updateProgressNoInvalidate(orid, p);
			btnOperate.setSelected(false);
			btnOperate.setText("暂停");
			btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
			this.downState.setText(R.string.connecting);
			break;
		// Running does not set a status label. updateProgressNoInvalidate has already written the
		// percent, for example "42%".
		case TaskItem.TASK_STATE_RUNNING:
			updateProgressNoInvalidate(orid, p);
			btnOperate.setSelected(true);
			btnOperate.setText("暂停");
			btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
			break;
		case TaskItem.TASK_STATE_PAUSED:
			updateProgressNoInvalidate(orid, p);
			btnOperate.setSelected(true);
			btnOperate.setText("下载");
			this.downState.setText(R.string.download_pause);
			btnOperate.setTag(OPERATE_TAG_STARTDOWN);
			break;
		case TaskItem.TASK_STATE_DONE:
			// Fills the bar and tags the button for opening but leaves it unselected. About 200 ms
			// later the handler runs refresh, which switches to the open state if the book now
			// reports its download complete.
			updateProgressNoInvalidate(orid, 100);
			btnOperate.setSelected(false);
			btnOperate.setText("请稍等");
			this.downState.setText(R.string.download_done);
			btnOperate.setTag(OPERATE_TAG_OPEN);
			uiHandler.sendEmptyMessageDelayed(
					ECloudCourseBookItemView.UIHandler.MSG_WHAT_REFRESH,
					200);
			break;
		case TaskItem.TASK_STATE_ERROR:
			updateProgressNoInvalidate(orid, p);
			btnOperate.setSelected(true);
			btnOperate.setText("下载");
			this.downState.setText(R.string.download_error);
			btnOperate.setTag(OPERATE_TAG_STARTDOWN);
			break;
		default:
			updateProgressNoInvalidate(orid,  0);
			btnOperate.setSelected(true);
			btnOperate.setText("下载");
			this.downState.setText(R.string.unknown_error);
			btnOperate.setTag(OPERATE_TAG_STARTDOWN);
			break;
		}
		// Every state that gets past the early return shows the strip. Only refresh's lock branch
		// hides it again.
		downLayout.setVisibility(View.VISIBLE);
		downLayout.invalidate();
	}

	/**
	 * The bar width is 340 × uiScaleX × percent / 100, truncated. For example, uiScaleX 1.5 at 40%
	 * gives 204 pixels. This method leaves the strip's visibility unchanged and does not
	 * invalidate.
	 */
	public void updateProgressNoInvalidate(String orid, int downloadPercent) {
		if (content == null || orid == null
				|| !orid.equals(this.content.getBookId()))
			return;

		downState.setText(String.valueOf(downloadPercent) + "%");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (BASE_THUMB_WIDTH * uiScaleX * downloadPercent / 100.0f),
				(int) (uiScaleX * BASE_PROGRESS_HEIGHT));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		downProgress.setLayoutParams(lp);
	}
	
	/**
	 * Does the same as updateProgressNoInvalidate, and also shows the strip and invalidates it for
	 * a standalone progress event.
	 */
	@Override
	public void updateProgress(String orid, int downloadPercent) {
		if (content == null || orid == null
				|| !orid.equals(this.content.getBookId()))
			return;	
		downState.setText(String.valueOf(downloadPercent) + "%");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (BASE_THUMB_WIDTH * uiScaleX * downloadPercent / 100.0f),
				(int) (uiScaleX * BASE_PROGRESS_HEIGHT));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		downProgress.setLayoutParams(lp);
		downLayout.setVisibility(View.VISIBLE);
		downLayout.invalidate();
	}

	public int getRealWidth() {
		return realWidth;
	}

	public int getRealHeight() {
		return realHeight;
	}

	/**
	 * A static class holding only a weak reference, so a pending delayed message does not keep the
	 * view alive. If the view has been collected, the message is dropped. The Handler binds to the
	 * looper of the thread that built the view.
	 */
	private static  class UIHandler extends Handler {
		protected static final int MSG_WHAT_REFRESH = 1;
		private WeakReference<ECloudCourseBookItemView> ref;

		UIHandler(ECloudCourseBookItemView view) {
			ref = new WeakReference<ECloudCourseBookItemView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			ECloudCourseBookItemView view = ref.get();
			if (view != null) {
				switch (msg.what) {
				case MSG_WHAT_REFRESH:
					view.refresh();
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Acts only if the download client already has a task for the book. It then shows 0% with a
	 * visible strip and the waiting label, and leaves the pause button unselected, matching the
	 * new/wait case in updateView.
	 */
	@Override
	public void onCreateDownloadTask(String orid) {
		if (content == null || orid == null
				|| !orid.equals(this.content.getBookId()))
			return;

		TaskItem task = Manager.getInstance().getDownloadClient().getTask(content.getBook().getOrid());
		if (task != null)
		{
			updateProgress(orid, 0);
			btnOperate.setSelected(false);
			btnOperate.setText("暂停");
			btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
			this.downState.setText(R.string.waiting);
		}
	}

}
