/*
 * Builds one scaled list row in code for a book resource and keeps that row in step with download
 * events. The row holds a cover with a progress mask over it, a status label, a name, a brief, a
 * like count, a tag and an action button. setData binds a bean and resets every view.
 * refreshButtonState then either draws the button from the stored downstate or hands off to
 * onState, which reads the live task from the download manager. The ViewDownloadListener callbacks
 * act only for the bound book's orid and do nothing while the selection controller is in select
 * mode. A finished download is drawn in two steps: onState shows the done text, and ItemHandler
 * swaps in the open button after a delay.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.park.ui.ISelectInterface;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

import java.lang.ref.WeakReference;

/**
 * 列表项
 */
public class DorveTraListItemUI extends RelativeLayout implements IXbResUI, ViewDownloadListener {

	/**
	 * Actions a row can ask for on behalf of its book; the constructor stores the implementation
	 * in actionListener, and this class does not call it itself.
	 */
	public interface Callback {
		void openBook(DorveTraBean dorvetra);

		void openDetailAct(DorveTraBean dorvetra);

		void down(DorveTraBean dorvetra);
	}

	/**
	 * Runs the delayed done step on the Looper of the thread that creates the row, since the
	 * no-argument Handler constructor binds to the current thread. It reaches the row only through
	 * a weak reference, so a queued message does not keep a dropped row reachable; if the row is
	 * gone, the message is ignored.
	 */
	private static class ItemHandler extends Handler {
		public static final int MSG_DOWNLOAD_DONE = 1;
		private WeakReference<DorveTraListItemUI> uiRef;

		public ItemHandler(DorveTraListItemUI dorvetraListItemUI) {
			super();
			this.uiRef = new WeakReference<DorveTraListItemUI>(dorvetraListItemUI);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			DorveTraListItemUI ui = uiRef.get();
			if (ui == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			// Final "done" look, shown 800 ms after onState gets TASK_STATE_DONE. It hides the progress,
			// shows the local badge and turns the button into "打开".
			case MSG_DOWNLOAD_DONE:
				ui.statusText.setVisibility(View.GONE);
				ui.progressLayer.setVisibility(View.GONE);
				ui.optionButton.setText("打开");
				ui.optionButton.setTextColor(BLUE_BUTTON_COLOR);
				ui.vipBadge.setBackgroundResource(R.drawable.park_book_local);
				ui.vipBadge.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT >= 16)
					ui.optionButton.setBackground(ui.blueButtonBackground);
				else
					ui.optionButton.setBackgroundDrawable(ui.blueButtonBackground);
				ui.optionButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	private static final int RED_TEXT_COLOR = 0xFFFF7937;

	private static final int WHITE_COLOR = Color.WHITE;

	private static final int BLUE_BUTTON_COLOR = 0xFF7DB657;

	private static final int ORANGE_BUTTON_COLOR = 0xFFFABC4D;

	private static final int GREEN_BUTTON_COLOR = 0xFF7C7C7C;

	private static final int WHITE_BG_COLOR = 0xFFFFFFFF;

	private static final int BASE_ITEM_HEIGHT = 202;

	private static final int NO_SELECTOR_LEFT_MARGIN = 64;

	private static final int COUNT_TEXT_SIZE = 40;

	private static final int ICON_SIZE = 150;

	private static final int VIP_BADGE_SIZE = 68;

	private static final float NAME_TEXT_SIZE = 33.6f;

	private static final float BUTTON_TEXT_SIZE = 28.8f;

	private static final float TAG_MIN_WIDTH = 210f;

	private static final float TAG_TEXT_SIZE = 25f;

	private static final int BUTTON_WIDTH = 119;

	private static final int BUTTON_HEIGHT = 62;

	private static final int BUTTON_RIGHT_MARGIN = 26;

	/**
	 * Multiplier for the base pixel constants; for example, BASE_ITEM_HEIGHT 202 at scale 1.5
	 * gives a 303 px row.
	 */
	private float scale;

	/**
	 * The bound book, or null after setData gets a non-book resource; every event method checks it
	 * before touching any view.
	 */
	DorveTraBean currentBook;

	private View divider;

	private TextView countText;

	private ImageView iconView;

	private RelativeLayout progressLayer;

	private View progressFill;

	private TextView statusText;

	private TextView titleText;

	private TextView briefText;

	private TextView tagText;

	private TextView likeText;

	private Button optionButton;

	private View vipBadge;

	private LinearLayout tagsLayout;

	/**
	 * Checkbox shown only in select mode; its selected state mirrors
	 * selectionController.isSelected for the bound orid.
	 */
	View selectorView;

	private static final float BRIEF_TEXT_SIZE = 28.8f;

	private static final int LABEL_WIDTH = 142;

	private static final float LABEL_TEXT_SIZE = 24f;

	private static final int LABEL_TOP_MARGIN = 15;

	private static final int ITEM_SPACING_LARGE = 29;

	private static final int ICON_SIDE_SMALL = 28;

	private static final int ICON_SIDE_MEDIUM = 28;

	private static final int ICON_SIDE_BASE = 28;

	private static final int CHECK_BOX_SIZE = 42;

	private static final int CORNER_RADIUS = 20;

	private static final int TITLE_TEXT_COLOR = 0xFF58B2FF;

	private static final int NAME_TEXT_COLOR = 0xFF333333;

	private static final int BRIEF_TEXT_COLOR = 0xFF666666;

	private static final int TAG_TEXT_COLOR = 0xFF999999;

	/**
	 * Source of the stored shelf downstate that most event methods read, so a book stored as
	 * DOWNSTATE_NOEXIST ignores task events there.
	 */
	private DatabaseHelper databaseHelper;

	/**
	 * Null when the list has no select mode; a non-null controller also shrinks the gap left of
	 * the cover from 64 to 26 base px.
	 */
	ISelectInterface selectionController = null;

	private ItemHandler handler = new ItemHandler(this);

	/**
	 * Stroke-only button backgrounds built once per row and reused on every state change.
	 */
	private GradientDrawable blueButtonBackground;

	private GradientDrawable orangeButtonBackground;

	private GradientDrawable greenButtonBackground;

	Callback actionListener;

	@SuppressLint("NewApi")
	public DorveTraListItemUI(Context context, float scale, Callback actionListener, ISelectInterface selectionController) {
		super(context);
		this.scale = scale;
		this.databaseHelper = AppServices.getInstance().getDatabaseHelper();
		this.actionListener = actionListener;
		this.selectionController = selectionController;

		RelativeLayout container = new RelativeLayout(context);
		// The inner container fixes the row height at 202 base px times scale.
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_ITEM_HEIGHT * scale)));
		this.addView(container);

		optionButton = new Button(context);

		// Click handling lives in the listener class, which receives this row and the context.
		optionButton.setOnClickListener(new OptionButtonClickListener(this, context));
		// The id is the anchor for the LEFT_OF rules of the click overlay and the text column.
		optionButton.setId(R.id.xingbookitemui_optionbtn);
		optionButton.setPadding(0, 0, 0, 0);
		optionButton.setGravity(Gravity.CENTER);
		optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTON_TEXT_SIZE * scale);
		LayoutParams lp = new LayoutParams((int) (BUTTON_WIDTH * scale), (int) (BUTTON_HEIGHT * scale));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.rightMargin = (int) (BUTTON_RIGHT_MARGIN * scale);
		optionButton.setLayoutParams(lp);
		container.addView(optionButton);

		// Gap left of the cover: 64 base px without a selection controller and 26 with one, e.g.
		// 39 px at scale 1.5 with a controller.
		int selectorLeftMargin = NO_SELECTOR_LEFT_MARGIN;
		if (this.selectionController != null) {
			selectorLeftMargin = BUTTON_RIGHT_MARGIN;
		}
		selectorLeftMargin = (int) (selectorLeftMargin * scale);

		selectorView = new View(context);
		selectorView.setId(R.id.xingbookitemui_selector);
		selectorView.setBackgroundResource(R.drawable.park_mydownload_selector_icon);
		int selectorSide = (int) ((CHECK_BOX_SIZE) * scale);
		LayoutParams selectorlp = new LayoutParams(selectorSide, selectorSide);
		selectorlp.addRule(RelativeLayout.CENTER_VERTICAL);
		selectorlp.leftMargin = selectorLeftMargin;
		selectorView.setLayoutParams(selectorlp);
		container.addView(selectorView);

		// Empty overlay across the row left of the option button, with a right gap of twice the
		// button margin; it takes row taps for ItemClickListener.
		View itemClick = new View(context);
		itemClick.setOnClickListener(new ItemClickListener(this));
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.xingbookitemui_optionbtn);
		lp.rightMargin = (int) (BUTTON_RIGHT_MARGIN * scale) * 2;
		itemClick.setLayoutParams(lp);

		container.addView(itemClick);

		countText = new TextView(context);
		countText.setPadding(0, 0, 0, 0);
		countText.setTextColor(TITLE_TEXT_COLOR);
		countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, COUNT_TEXT_SIZE * scale);
		countText.setGravity(Gravity.CENTER);
		// The count column is exactly as wide as the cover's left gap and sits right of the
		// selector, so the number fills that gap.
		lp = new LayoutParams(selectorLeftMargin, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.xingbookitemui_selector);
		countText.setLayoutParams(lp);
		container.addView(countText);

		iconView = new ImageView(context);
		iconView.setId(R.id.xingbookitemui_iconview);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		// setBackground exists from API 16; older versions get the same drawable through the
		// deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			iconView.setBackground(DrawableFactory.createIconBackground(scale));
		else
			iconView.setBackgroundDrawable(DrawableFactory.createIconBackground(scale));
		int iconSize = (int) (ICON_SIZE * scale);
		lp = new LayoutParams(iconSize, iconSize);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.xingbookitemui_selector);
		lp.leftMargin = selectorLeftMargin;
		iconView.setLayoutParams(lp);
		container.addView(iconView);

		// Badge pinned to the cover's top-right corner; setData chooses its drawable and its
		// visibility.
		vipBadge = new View(context);
		vipBadge.setBackgroundResource(R.drawable.park_book_vip);
		lp = new LayoutParams((int) (VIP_BADGE_SIZE * scale), (int) (VIP_BADGE_SIZE * scale));
		lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xingbookitemui_iconview);
		lp.addRule(RelativeLayout.ALIGN_TOP, R.id.xingbookitemui_iconview);
		vipBadge.setLayoutParams(lp);
		container.addView(vipBadge);

		// Starts with the same size and position as the cover; setProgressHeight later shortens it
		// from the top while its bottom stays on the cover's bottom.
		progressLayer = new RelativeLayout(context);
		lp = new LayoutParams(iconSize, iconSize);
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xingbookitemui_iconview);
		lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.xingbookitemui_iconview);
		progressLayer.setLayoutParams(lp);
		container.addView(progressLayer);

		// Mask filling the layer; setProgressHeight lifts it with a negative top margin so only
		// its lower part shows inside the shorter layer.
		progressFill = new View(context);
		if (Build.VERSION.SDK_INT >= 16)
			progressFill.setBackground(DrawableFactory.createProgressMaskBackground(scale));
		else
			progressFill.setBackgroundDrawable(DrawableFactory.createProgressMaskBackground(scale));
		lp = new LayoutParams(iconSize, iconSize);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		progressFill.setLayoutParams(lp);
		progressLayer.addView(progressFill);

		statusText = new TextView(context);
		statusText.setTextColor(WHITE_COLOR);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LABEL_TEXT_SIZE * scale);
		statusText.setGravity(Gravity.CENTER);
		if (Build.VERSION.SDK_INT >= 16)
			statusText.setBackground(DrawableFactory.createLabelBackground(scale));
		else
			statusText.setBackgroundDrawable(DrawableFactory.createLabelBackground(scale));
		// The label is 142 base px wide and starts 4 base px right of the cover's left edge, so it
		// ends at 146 and stays inside the 150 px cover.
		lp = new LayoutParams((int) (LABEL_WIDTH * scale), LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.xingbookitemui_iconview);
		lp.leftMargin = (int) (8 * scale / 2);
		statusText.setLayoutParams(lp);
		container.addView(statusText);

		// Text column stretched between the cover and the option button.
		LinearLayout textContainer = new LinearLayout(context);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.xingbookitemui_iconview);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.xingbookitemui_optionbtn);
		lp.leftMargin = (int) (LABEL_TOP_MARGIN * scale);
		textContainer.setLayoutParams(lp);
		container.addView(textContainer);

		titleText = new TextView(context);
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setTextColor(NAME_TEXT_COLOR);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, NAME_TEXT_SIZE * scale);
		titleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textContainer.addView(titleText);

		briefText = new TextView(context);
		briefText.setSingleLine();
		briefText.setEllipsize(TextUtils.TruncateAt.END);
		briefText.setTextColor(BRIEF_TEXT_COLOR);
		briefText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BRIEF_TEXT_SIZE * scale);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = (int) (LABEL_TOP_MARGIN * scale);
		llp.rightMargin = (int) (BUTTON_RIGHT_MARGIN * scale);
		briefText.setLayoutParams(llp);
		textContainer.addView(briefText);

		// Bottom line of the column: like count first, then the tag.
		tagsLayout = new LinearLayout(context);
		tagsLayout.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = (int) (18 * scale);
		tagsLayout.setLayoutParams(llp);
		textContainer.addView(tagsLayout);

		likeText = new TextView(context);
		likeText.setSingleLine();
		likeText.setEllipsize(TextUtils.TruncateAt.END);
		likeText.setTextColor(TAG_TEXT_COLOR);
		likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAG_TEXT_SIZE * scale);
		likeText.setMinWidth((int) (TAG_MIN_WIDTH * scale));
		likeText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tagsLayout.addView(likeText);

		tagText = new TextView(context);
		tagText.setSingleLine();
		tagText.setEllipsize(TextUtils.TruncateAt.END);
		tagText.setTextColor(RED_TEXT_COLOR);
		tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAG_TEXT_SIZE * scale);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.leftMargin = (int) (25 * scale);
		tagText.setLayoutParams(llp);
		tagsLayout.addView(tagText);

		// The divider is 1 px at any scale and sits at the container bottom; setData toggles it.
		divider = new View(this.getContext());
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider.setBackgroundColor(0xFFCCCCCC);
		divider.setLayoutParams(lp);
		container.addView(divider);

		blueButtonBackground = DrawableFactory.createStrokeDrawable(2, BLUE_BUTTON_COLOR, (int) (CORNER_RADIUS * scale), 0xFFFFFF);
		orangeButtonBackground = DrawableFactory.createStrokeDrawable(2, ORANGE_BUTTON_COLOR, (int) (CORNER_RADIUS * scale), 0xFFFFFF);
		greenButtonBackground = DrawableFactory.createStrokeDrawable(2, GREEN_BUTTON_COLOR, (int) (CORNER_RADIUS * scale),
				0xFFFFFF);

	}

	/**
	 * Hides status, progress and button first, then shows only what applies. In select mode
	 * nothing is shown again. A live download task wins over the stored downstate, unless
	 * downstate is DOWNSTATE_NOEXIST.
	 */
	@SuppressLint("NewApi")
	public void refreshButtonState() {
		statusText.setVisibility(View.GONE);
		progressLayer.setVisibility(View.GONE);

		optionButton.setVisibility(View.GONE);

		if ((selectionController == null) || (!selectionController.isSelectMode())) {
			// Needs a bound currentBook; setData and onDelete call this only after one is set.
			TaskItem task = AppServices.getInstance().getDownloadManager().getTask(currentBook.getOrid());
			int downState = currentBook.getDownstate();
			if ((task != null) && (downState != XbResource.DOWNSTATE_NOEXIST)) {
				// onState repeats its own checks, including the shelf state read from the database
				// rather than the bean, and it uses the task's own state.
				onState(currentBook.getOrid(), task.getState());
			} else {
				// Maps the stored downstate to an onState code: not downloaded and paused go to
				// TASK_STATE_PAUSED, downloading to TASK_STATE_NEW, and failed to TASK_STATE_ERROR.
				// DOWNSTATE_DOWNLOADED and DOWNSTATE_NOEXIST draw the button directly. Any other
				// value leaves the button hidden.
				switch (downState) {
				case XbResource.DOWNSTATE_NOEXIST:
					optionButton.setText("下载");
					optionButton.setTextColor(BLUE_BUTTON_COLOR);
					if (Build.VERSION.SDK_INT >= 16)
						optionButton.setBackground(blueButtonBackground);
					else
						optionButton.setBackgroundDrawable(blueButtonBackground);
					optionButton.setVisibility(View.VISIBLE);
					break;
				case XbResource.DOWNSTATE_UNDOWNLOAD:
				case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
					// With no task, onState keeps the passed state and never makes the label
					// visible, so only the 继续 button appears, provided the stored shelf state
					// passes onState's check.
					onState(currentBook.getOrid(), TaskItem.TASK_STATE_PAUSED);
					break;
				case XbResource.DOWNSTATE_DOWNLOADING:
					// 重新开始下载
					onState(currentBook.getOrid(), TaskItem.TASK_STATE_NEW);
					AppServices.getInstance().getDownloadManager().start(currentBook.getOrid());
					break;
				case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
					// Without a task this draws the 重试 button while the label stays hidden.
					onState(currentBook.getOrid(), TaskItem.TASK_STATE_ERROR);
					break;
				case XbResource.DOWNSTATE_DOWNLOADED:
					statusText.setVisibility(View.GONE);
					progressLayer.setVisibility(View.GONE);
					optionButton.setText("打开");
					optionButton.setTextColor(BLUE_BUTTON_COLOR);
					if (Build.VERSION.SDK_INT >= 16)
						optionButton.setBackground(blueButtonBackground);
					else
						optionButton.setBackgroundDrawable(blueButtonBackground);
					optionButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Sizes the mask over the share of the cover that is not yet downloaded and makes it visible,
	 * building new layout params on each call.
	 */
	private void setProgressHeight(int progress) {
		int iconHeigth = (int) (ICON_SIZE * scale);
		// At scale 1 and progress 30, h = 150 * 70 / 100 = 105; progress 0 gives a full 150 px
		// cover and 100 gives height 0.
		int h = (int) (ICON_SIZE * scale * (100 - progress) / 100);

		LayoutParams lp = new LayoutParams((int) (ICON_SIZE * scale), h);
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xingbookitemui_iconview);
		lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.xingbookitemui_iconview);
		progressLayer.setLayoutParams(lp);

		lp = new RelativeLayout.LayoutParams(iconHeigth, iconHeigth);
		// For h = 105 the margin is -45, so the full 150 px mask spans -45 to 105 and the layer
		// shows only its lower 105 px.
		lp.topMargin = h - iconHeigth;
		progressFill.setLayoutParams(lp);
		progressLayer.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignored in select mode, for events about another book, and when the shelf downstate for orid
	 * is DOWNSTATE_NOEXIST. If the manager still has the task, its own state and percent replace the passed
	 * state. Progress stays 0 otherwise.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onState(String orid, int state) {
		if ((selectionController != null) && (selectionController.isSelectMode()))
			return;
		// The shelf state comes from the database on each event, not from currentBook, so the row
		// follows the stored value.
		if ((orid != null) && (currentBook != null) && (orid.equals(currentBook.getOrid())) && (databaseHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST)) {
			int progress = 0;
			// A live task supplies the real state and percent and shows the label and mask;
			// without one, the caller's state is drawn with progress 0 and visibility is left as
			// it was.
			TaskItem task = AppServices.getInstance().getDownloadManager().getTask(orid);
			if (task != null) {
				state = task.getState();
				progress = task.getPercent();
				statusText.setVisibility(View.VISIBLE);
				progressLayer.setVisibility(View.VISIBLE);
			}
			// Recorded before the switch, so the bean is updated even for TASK_STATE_DONE, whose
			// button change comes later.
			currentBook.setDownstateByTaskItemState(state);
			switch (state) {
			case TaskItem.TASK_STATE_NEW:
			case TaskItem.TASK_STATE_WAIT:
				// NEW and WAIT show the mask at the task's percent, or a full mask when there is
				// no task.
				setProgressHeight(progress);

				statusText.setText("请稍等···");
				optionButton.setText("暂停");
				optionButton.setTextColor(BLUE_BUTTON_COLOR);
				if (Build.VERSION.SDK_INT >= 16) {
					optionButton.setBackground(blueButtonBackground);
				} else {
					optionButton.setBackgroundDrawable(blueButtonBackground);
				}
				optionButton.setVisibility(View.VISIBLE);
				break;
			case TaskItem.TASK_STATE_PREPARE:// 正在连接服务器
				setProgressHeight(progress);
				statusText.setText(R.string.connecting);
				optionButton.setText("暂停");
				optionButton.setTextColor(BLUE_BUTTON_COLOR);
				if (Build.VERSION.SDK_INT >= 16)
					optionButton.setBackground(blueButtonBackground);
				else
					optionButton.setBackgroundDrawable(blueButtonBackground);
				optionButton.setVisibility(View.VISIBLE);
				break;
			case TaskItem.TASK_STATE_RUNNING: // 正在下载
				// onProgress repeats the checks and sets the percent label and mask; 42 shows 42%
				// and an 87 px mask at scale 1.
				onProgress(orid, progress);
				optionButton.setText("暂停");
				optionButton.setTextColor(BLUE_BUTTON_COLOR);
				if (Build.VERSION.SDK_INT >= 16)
					optionButton.setBackground(blueButtonBackground);
				else
					optionButton.setBackgroundDrawable(blueButtonBackground);
				optionButton.setVisibility(View.VISIBLE);
				break;
			case TaskItem.TASK_STATE_ERROR: // 下载出错
				// ERROR and PAUSED leave the mask as it is: visible at its last height when a task
				// exists, otherwise still hidden.
				statusText.setText(R.string.download_error);
				optionButton.setText("重试");
				optionButton.setTextColor(BLUE_BUTTON_COLOR);
				if (Build.VERSION.SDK_INT >= 16)
					optionButton.setBackground(blueButtonBackground);
				else
					optionButton.setBackgroundDrawable(blueButtonBackground);
				optionButton.setVisibility(View.VISIBLE);
				break;
			case TaskItem.TASK_STATE_PAUSED:
				statusText.setText(R.string.download_pause);
				optionButton.setText("继续");
				optionButton.setTextColor(BLUE_BUTTON_COLOR);
				if (Build.VERSION.SDK_INT >= 16)
					optionButton.setBackground(blueButtonBackground);
				else
					optionButton.setBackgroundDrawable(blueButtonBackground);
				optionButton.setVisibility(View.VISIBLE);
				break;
			// The button is left as it was here; ItemHandler swaps it after the delay so "done"
			// text stays visible briefly. If the row is rebound within those 800 ms, setData drops
			// the pending message.
			case TaskItem.TASK_STATE_DONE:
				statusText.setText(R.string.download_done);
				// 开启延迟处理
				handler.sendEmptyMessageDelayed(ItemHandler.MSG_DOWNLOAD_DONE, 800);
				break;
			// Any unknown state is drawn like TASK_STATE_ERROR.
			default:
				statusText.setText(R.string.download_error);
				optionButton.setText("重试");
				optionButton.setTextColor(BLUE_BUTTON_COLOR);
				if (Build.VERSION.SDK_INT >= 16)
					optionButton.setBackground(blueButtonBackground);
				else
					optionButton.setBackgroundDrawable(blueButtonBackground);
				optionButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onProgress(String orid, int progress) {
		if ((selectionController != null) && (selectionController.isSelectMode()))
			return;
		if ((orid != null) && (currentBook != null) && (orid.equals(currentBook.getOrid())) && (databaseHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST)) {
			// The label shows the raw percent with a % sign, and the mask height is rebuilt from
			// the same value.
			statusText.setText(progress + "%");
			statusText.setVisibility(View.VISIBLE);
			setProgressHeight(progress);

		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onError(String orid, int error) {
		if ((selectionController != null) && (selectionController.isSelectMode()))
			return;
		if ((orid != null) && (currentBook != null) && (orid.equals(currentBook.getOrid())) && (databaseHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST)) {
			// Only the label and a 重试 button change; the error code does not affect the text, and
			// the mask keeps its state.
			statusText.setText(R.string.download_error);
			statusText.setVisibility(View.VISIBLE);
			optionButton.setText("重试");
			optionButton.setTextColor(BLUE_BUTTON_COLOR);
			if (Build.VERSION.SDK_INT >= 16)
				optionButton.setBackground(blueButtonBackground);
			else
				optionButton.setBackgroundDrawable(blueButtonBackground);
			optionButton.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onList() {

	}

	/**
	 * There is no shelf downstate check here, so the row resets even when the stored state is
	 * DOWNSTATE_NOEXIST. TASK_STATE_DELETE goes through setDownstateByTaskItemState, and refreshButtonState then redraws from
	 * the resulting downstate.
	 */
	@Override
	public void onDelete(String orid) {
		if ((selectionController != null) && (selectionController.isSelectMode()))
			return;
		if ((orid != null) && (currentBook != null) && (orid.equals(currentBook.getOrid()))) {
			// Hidden before the redraw, so no label or mask is left behind even when
			// refreshButtonState draws nothing.
			statusText.setVisibility(View.GONE);
			progressLayer.setVisibility(View.GONE);
			currentBook.setDownstateByTaskItemState(TaskItem.TASK_STATE_DELETE);
			refreshButtonState();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreateDownloadTask(String orid) {
		if ((selectionController != null) && (selectionController.isSelectMode()))
			return;
		if ((orid != null) && (currentBook != null) && (orid.equals(currentBook.getOrid()))
				&& (databaseHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST)) {
			// Shows the waiting label and a 暂停 button at once; the mask is left alone until a
			// later onState or onProgress.
			statusText.setText("请稍等···");
			statusText.setVisibility(View.VISIBLE);
			optionButton.setText("暂停");
			optionButton.setTextColor(BLUE_BUTTON_COLOR);
			if (Build.VERSION.SDK_INT >= 16)
				optionButton.setBackground(blueButtonBackground);
			else
				optionButton.setBackgroundDrawable(blueButtonBackground);
			optionButton.setVisibility(View.VISIBLE);

		}
	}

	public Object getItemKey() {
		// Rows are keyed by the book's orid, which is null while the row is unbound.
		return currentBook == null ? null : currentBook.getOrid();
	}

	@Override
	public int getResType() {
		// Without a bound book, a fixed fallback type value is returned.
		return currentBook != null ? currentBook.getResType() : 48;
	}

	@Override
	public void setData(XbResource resource, int displayIndex, boolean showIndex) {
		// Turns the divider and tags on and uses the resource's getOd value as the count; resource
		// must be non-null, since getOd is read before the longer overload checks it.
		setData(resource, displayIndex, showIndex, true, true, resource.getOd());
	}

	/**
	 * A null or non-DorveTraBean resource unbinds the row and hides it. Otherwise every view is
	 * reset, because rows are reused between books.
	 */
	public void setData(XbResource resource, int displayIndex, boolean showIndex, boolean showDivider, boolean showTags, int count) {
		// Runs before the type check, so a row being unbound also loses its pending done message.
		handler.removeMessages(ItemHandler.MSG_DOWNLOAD_DONE);
		if ((resource != null) && (resource instanceof DorveTraBean)) {
			DorveTraBean bookBean = (DorveTraBean) resource;
			currentBook = bookBean;
			DorveTraStoreBean storeBook = (currentBook instanceof DorveTraStoreBean) ? ((DorveTraStoreBean) currentBook) : null;
			// Shown again because an earlier non-book bind may have set it GONE.
			setVisibility(View.VISIBLE);

			if (showDivider)
				divider.setVisibility(View.VISIBLE);
			else
				divider.setVisibility(View.GONE);

			if (showTags)
				tagsLayout.setVisibility(View.VISIBLE);
			else
				tagsLayout.setVisibility(View.GONE);

			ImageLoader2.displayImage(bookBean.getThumbUrl(false), iconView, -1, true, true, 0f);
			// Only store beans carry badge and tag data. Stored DOWNSTATE_DOWNLOADED shows the local badge;
			// otherwise the VIP badge appears only for members.
			if (storeBook != null) {
				if (storeBook.getDownstate() == XbResource.DOWNSTATE_DOWNLOADED) {
					vipBadge.setBackgroundResource(R.drawable.park_book_local);
					vipBadge.setVisibility(View.VISIBLE);
				} else {
					vipBadge.setBackgroundResource(R.drawable.park_book_vip);
					vipBadge.setVisibility(storeBook.isMember() ? View.VISIBLE : View.GONE);
				}
			} else {
				vipBadge.setVisibility(View.GONE);
			}
			// Cleared so the previous book's download state does not carry over;
			// refreshButtonState redraws them when they apply.
			statusText.setVisibility(View.GONE);
			progressLayer.setVisibility(View.GONE);

			titleText.setText(bookBean.getName());
			briefText.setText(bookBean.getBrief());
			if (storeBook != null) {
				likeText.setText(storeBook.getLikeNumStr() + "推荐");
				String intelName = storeBook.getFirstIntelName();
				// A null or empty first tag hides the tag view and clears its text, so the
				// previous book's tag does not remain.
				if ((intelName == null) || ("".equals(intelName))) {
					tagText.setVisibility(View.GONE);
					tagText.setText(null);
				} else {
					tagText.setVisibility(View.VISIBLE);
					tagText.setText(intelName);
				}
			} else {
				// Beans that are not store beans hide the whole tag row, overriding showTags.
				tagsLayout.setVisibility(View.GONE);
			}

			// The default 下载 look is set before the mode check; refreshButtonState may replace it.
			optionButton.setText("下载");
			optionButton.setTextColor(BLUE_BUTTON_COLOR);
			if (Build.VERSION.SDK_INT >= 16)
				optionButton.setBackground(blueButtonBackground);
			else
				optionButton.setBackgroundDrawable(blueButtonBackground);
			// Select mode hides the count, status, mask and button, and shows the checkbox marked
			// by the controller's selection for this orid.
			if ((selectionController != null) && (selectionController.isSelectMode())) {
				countText.setVisibility(View.GONE);
				statusText.setVisibility(View.GONE);
				progressLayer.setVisibility(View.GONE);
				optionButton.setVisibility(View.GONE);
				selectorView.setVisibility(View.VISIBLE);
				selectorView.setSelected(selectionController.isSelected(currentBook.getOrid()));
			} else {
				// A count of 0 or less hides the number; count 3 shows 3.
				if (count > 0) {
					countText.setText(String.valueOf(count));
					countText.setVisibility(View.VISIBLE);
				} else {
					countText.setVisibility(View.GONE);
				}
				selectorView.setVisibility(View.GONE);
				refreshButtonState();
			}

			// The cover's position is rebuilt on each bind from what is visible. With a controller
			// and a visible selector or count, the cover sits right of the selector with a 26 base
			// px gap. With no controller and a visible count, it sits 64 base px from the left,
			// just past the count column; otherwise it sits 26 base px from the left. At scale 1,
			// no controller and count 5, it starts at 64 px.
			int iconSide = (int) (ICON_SIZE * scale);
			LayoutParams iconLayout = new LayoutParams(iconSide, iconSide);
			iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			int leftMargin = (int) (BUTTON_RIGHT_MARGIN * scale);
			if ((this.selectorView.getVisibility() == View.VISIBLE) || (this.countText.getVisibility() == View.VISIBLE)) {
				if (selectionController != null) {
					iconLayout.addRule(RelativeLayout.RIGHT_OF, R.id.xingbookitemui_selector);
				} else {
					leftMargin = (int) (NO_SELECTOR_LEFT_MARGIN * scale);
				}
			}
			iconLayout.leftMargin = leftMargin;
			iconView.setLayoutParams(iconLayout);

		} else {
			// Non-book data unbinds the row, so later download events, which check currentBook,
			// leave it alone.
			currentBook = null;
			setVisibility(View.GONE);
		}
	}

}
