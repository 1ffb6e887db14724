/*
 * Builds one list row for a downloadable book in code and keeps its state label and option button
 * in step with the download client. setData binds a DorveTraBean and calls updateViewForDown,
 * which reads the book's current task, or falls back to the book's stored downstate, and sends
 * most cases through onState. The listener callbacks onState, onProgress, onError, onDelete and
 * onCreateDownloadTask act only when their key equals the bound book's orid. onState also writes
 * the task state back into the book, so later taps follow it. Taps go either to the download
 * client or to the Callback given at construction, and a finished download switches to the open
 * button after a delay, through a handler that holds the row weakly. Most sizes are base pixel
 * values multiplied by uiScale and truncated.
 */
package com.dorvetra.order.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

import java.lang.ref.WeakReference;

/**
 * A list row for one DorveTraBean that shows its download state and a single option button, and
 * reacts to download callbacks for the book whose orid it currently holds.
 */
public class OrderDorveTraListItemUI extends RelativeLayout implements ViewDownloadListener, IXbResUI{

	/**
	 * Posts the delayed switch to the open button after a download finishes; UIHandler reaches
	 * this row only through a WeakReference, so a queued message does not by itself keep the row
	 * reachable.
	 */
	private UIHandler uiHandler = new UIHandler(this); 
	
	private static final int COLOR_NAME_TEXTCOLOR = 0xFF333333;
	
	private static final int COLOR_OPTIONBTN_TEXTCOLOR_GREEN = 0xFF7DB657;
	private static final int COLOR_OPTIONBTN_TEXTCOLOR_YELLOW = 0xFFFABC4D;
	private static final int COLOR_OPTIONBTN_TEXTCOLOR_GRAY = 0xFF7C7C7C;
	
	private static final int COLOR_STATE_TEXTCOLOR = 0xFFFFFFFF;
	
	/**
	 * Base sizes are pixel values multiplied by uiScale and truncated by intValue; at uiScale 0.5
	 * the option button becomes 59 by 31, since 119 * 0.5 = 59.5 and 62 * 0.5 = 31.
	 */
	private static final int BASE_ICON_SIZE = 150;
	private static final int BASE_OD_WIDTH = 64;
	
	/**
	 * Text sizes are applied with COMPLEX_UNIT_PX after the same scaling, so at uiScale 1.25 the
	 * name is 42 px.
	 */
	private static final float BASE_NAME_TEXTSIZE = 33.6f;
	private static final float BASE_STATE_TEXTSIZE = 24;
	private static final float BASE_OPTIONBTN_TEXTSIZE = 28.8f;
	
	private static final int BASE_STATE_WIDTH = 142;
	private static final int BASE_OPTIONBTN_HEIGHT = 62;
	private static final int BASE_OPTIONBTN_WIDTH = 119;
	private static final int BASE_OPTIONBTN_MARGINH = 26;
	private static final int BASE_XINGBOOKLISTBTN_RADIU = 20;
	
	
	private ImageView iconView;
	private TextView stateView;
	private TextView nameView;
	private View lineView;
	
	private Button optionBtn;

	private float uiScale;
	/**
	 * The bound book, or null after setData receives anything but a DorveTraBean; every listener
	 * callback compares its key with this book's orid.
	 */
	private DorveTraBean book ;
	private Callback callback;
	
	/**
	 * Built once in the constructor and reused on each state change; every state switch in this
	 * class sets btnGreenFrame.
	 */
	private GradientDrawable btnGreenFrame;
	private GradientDrawable btnYellowFrame;
	private GradientDrawable btnGrayFrame;
	
	/**
	 * Used by onState and onCreateDownloadTask to read the book's down state in the shelf.
	 */
	private DatabaseHelper helper;
	
	@SuppressLint("NewApi")
	public OrderDorveTraListItemUI(Context context, float uiScale, Callback callback) {
		super(context);
		this.uiScale = uiScale;
		
		helper = Manager.getInstance().getDatabaseHelper();
		
		this.callback = callback;
		
		// The row's views sit inside this inner container, whose height is 100 * uiScale
		// truncated, e.g. 150 at uiScale 1.5.
		RelativeLayout rl = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, ((Float)(100*uiScale)).intValue());
		rl.setLayoutParams(rlp);
		addView(rl);
		
		optionBtn = new Button(context);
		optionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button taps act on the book's stored downstate: NOEXIST asks the callback to
				// download, not downloaded, paused and failed restart the task, downloading pauses
				// it, and downloaded opens the book.
				if(null != book) {
					int downstate = book.getDownstate();
					switch(downstate){
						case XbResource.DOWNSTATE_NOEXIST:// wait for download
							callback.down(book);
							break;
						case XbResource.DOWNSTATE_UNDOWNLOAD:
						case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
						case XbResource.DOWNSTATE_DOWNLOAD_FAILED:// download error occurred 
							Manager.getInstance().getDownloadClient().start(book.getOrid());
							break;
						case XbResource.DOWNSTATE_DOWNLOADING:
							Manager.getInstance().getDownloadClient().pause(book.getOrid());
							break;
						case XbResource.DOWNSTATE_DOWNLOADED:// downed, open this book
							callback.openBook(book);
							break;
					}
				}
			}
		});
		// The id lets clickView and nameView place themselves LEFT_OF the button.
		optionBtn.setId(R.id.xingbookitemui_optionbtn);
		optionBtn.setPadding(0, 0, 0, 0);
		optionBtn.setGravity(Gravity.CENTER);
		optionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OPTIONBTN_TEXTSIZE * uiScale);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				((Float)(BASE_OPTIONBTN_WIDTH*uiScale)).intValue(), 
				((Float)(BASE_OPTIONBTN_HEIGHT*uiScale)).intValue());
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.rightMargin = ((Float)(BASE_OPTIONBTN_MARGINH * uiScale)).intValue();
		optionBtn.setLayoutParams(lp);
		rl.addView(optionBtn);
		
		
		int odW = ((Float)(BASE_OD_WIDTH*uiScale)).intValue();

		// Covers the row from its left edge up to the button, so a tap anywhere outside the button
		// opens the book when it is downloaded and opens the detail screen otherwise.
		View clickView = new View(context);
		clickView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(book.getDownstate() == XbResource.DOWNSTATE_DOWNLOADED){
					callback.openBook(book);
				}else{
					callback.openDetailAct(book);
				}
			}
		});
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.xingbookitemui_optionbtn);
		// The gap is the scaled margin doubled after truncation: at uiScale 1.3, 26 * 1.3 = 33.8
		// truncates to 33, giving 66 rather than 67.
		lp.rightMargin = ((Float)(BASE_OPTIONBTN_MARGINH * uiScale)).intValue()*2;
		clickView.setLayoutParams(lp);
		rl.addView(clickView);
		

		iconView = new ImageView(context);
		iconView.setId(R.id.xingbookitemui_iconview);
        // With no image set and WRAP_CONTENT, the icon takes its size from this background
        // drawable.
        iconView.setBackgroundResource(R.drawable.wd_dorvetra);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = odW;
		iconView.setLayoutParams(lp);
		rl.addView(iconView);


		stateView = new TextView(context);
		stateView.setTextColor(COLOR_STATE_TEXTCOLOR);
		stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_STATE_TEXTSIZE*uiScale);
		stateView.setGravity(Gravity.CENTER);
		// setBackground needs API 16; older devices fall back to setBackgroundDrawable, and the
		// same split repeats wherever the button frame is set.
		if (Build.VERSION.SDK_INT >= 16) {
			stateView.setBackground(ParkUIUtils.getDorvetraIconStateBg(uiScale));
		} else {
			stateView.setBackgroundDrawable(ParkUIUtils.getDorvetraIconStateBg(uiScale));
		}
		// The label is 142 * uiScale wide, aligned to the icon's left edge with an inset of 8 *
		// uiScale / 2, and because it is added after the icon it draws over it.
		lp = new RelativeLayout.LayoutParams(((Float)(BASE_STATE_WIDTH*uiScale)).intValue(), LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.xingbookitemui_iconview);
		lp.leftMargin = ((Float)(8*uiScale/2)).intValue();
		stateView.setLayoutParams(lp);
		rl.addView(stateView);


		nameView = new TextView(context);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE * uiScale);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.xingbookitemui_iconview);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.xingbookitemui_optionbtn);
		// This margin is a raw 30 pixels and is not scaled by uiScale.
		lp.leftMargin = 30;
		nameView.setLayoutParams(lp);
		rl.addView(nameView);

		lineView = new View(context);
		// A one-pixel divider along the bottom; setData shows or hides it through showLine.
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineView.setBackgroundColor(0xFFCCCCCC);
		lineView.setLayoutParams(lp);
		rl.addView(lineView);
		
		// The radius argument is 20 * uiScale truncated, e.g. 30 at uiScale 1.5; only the color
		// argument differs between the three frames.
		btnGreenFrame = ParkUIUtils.getGradientDrawable(2, COLOR_OPTIONBTN_TEXTCOLOR_GREEN, ((Float) (BASE_XINGBOOKLISTBTN_RADIU * uiScale)).intValue(), 0xFFFFFF);
		btnYellowFrame = ParkUIUtils.getGradientDrawable(2, COLOR_OPTIONBTN_TEXTCOLOR_YELLOW, ((Float) (BASE_XINGBOOKLISTBTN_RADIU * uiScale)).intValue(), 0xFFFFFF);
		btnGrayFrame = ParkUIUtils.getGradientDrawable(2, COLOR_OPTIONBTN_TEXTCOLOR_GRAY, ((Float) (BASE_XINGBOOKLISTBTN_RADIU * uiScale)).intValue(), 0xFFFFFF);
	}
	
	/**
	 * Requires a bound book, because book.getOrid() is read unguarded; setData and onDelete call
	 * it only after a book is known to be set.
	 */
	@SuppressLint("NewApi")
	public void updateViewForDown() {
		// Both views are hidden first, so each branch shows only what it sets; a downstate that
		// matches no case leaves the row with neither a label nor a button.
		stateView.setVisibility(View.GONE);
		optionBtn.setVisibility(View.GONE);
		TaskItem taskItem = Manager.getInstance().getDownloadClient().getTask(book.getOrid());
		int downstate = book.getDownstate();
		// With no task, the stored downstate picks a task state and onState renders it: not
		// downloaded or paused as paused, failed as error, and downloading restarts the download
		// from new.
		if(null == taskItem || downstate == XbResource.DOWNSTATE_NOEXIST ) {
			switch(downstate) {
				// NOEXIST and DOWNLOADED are drawn here directly instead of through onState, whose
				// shelf check could return before anything is drawn.
				case XbResource.DOWNSTATE_NOEXIST:
					optionBtn.setText("下载");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
				case XbResource.DOWNSTATE_UNDOWNLOAD: 
				case XbResource.DOWNSTATE_DOWNLOAD_PAUSE: 
					// With no task, onState leaves stateView hidden, so here only the button
					// changes; a paused book, for example, shows 继续 with no label.
					onState(book.getOrid(), TaskItem.TASK_STATE_PAUSED);
					break;
				case XbResource.DOWNSTATE_DOWNLOADING:
					onState(book.getOrid(), TaskItem.TASK_STATE_NEW);
					Manager.getInstance().getDownloadClient().start(book.getOrid());
					break;
				case XbResource.DOWNSTATE_DOWNLOAD_FAILED: // download error occurred 
					onState(book.getOrid(), TaskItem.TASK_STATE_ERROR);
					break;
				case XbResource.DOWNSTATE_DOWNLOADED: // downed
					stateView.setVisibility(View.GONE);
					optionBtn.setText("打开");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
			}
		} else {
			// An existing task's own state wins over the stored downstate.
			int state = taskItem.getState();
			onState(book.getOrid(), state);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onState(String key, int state) {

		// Callbacks for any other orid, or that arrive while no book is bound, are ignored.
		if(null != key && null != book && key.equals(book.getOrid())) {
			// check if this book is exist in shelf
			int downstate = helper.getShelfBookDownState(key);
			// A shelf down state of DOWNSTATE_NOEXIST makes this method return before any view or book state
			// changes.
			if(XbResource.DOWNSTATE_NOEXIST == downstate) {
				return;
			}
		
			// A live task overrides the passed state and supplies the percent; without one, the
			// passed state is used with percent 0 and stateView keeps its current visibility.
			TaskItem taskItem = Manager.getInstance().getDownloadClient().getTask(key);
			int percent = 0;
			if(null != taskItem) {
				state = taskItem.getState();
				percent = taskItem.getPercent();
				stateView.setVisibility(View.VISIBLE);
			}
			// Writing the state back into the book lets the next optionBtn or clickView tap act on
			// this state rather than the one setData saw.
			book.setDownstateByTaskItemState(state);
			// task item states: NEW/WAIT waiting, PREPARE connecting, RUNNING downloading, PAUSED
			// paused, DONE done, ERROR error
			switch(state) {
				case TaskItem.TASK_STATE_NEW:
				case TaskItem.TASK_STATE_WAIT:
					stateView.setText("请稍等···");
					optionBtn.setText("暂停");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
				case TaskItem.TASK_STATE_PREPARE:
					stateView.setText(R.string.connecting);
					optionBtn.setText("暂停");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
				case TaskItem.TASK_STATE_RUNNING:
					// The progress text comes from onProgress, which also makes stateView visible;
					// with no task it shows 0%.
					onProgress(key, percent);
					optionBtn.setText("暂停");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
				case TaskItem.TASK_STATE_PAUSED:
					stateView.setText(R.string.download_pause);
					optionBtn.setText("继续");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
				// The button keeps its previous text here; after 800 ms UIHandler hides the label
				// and shows 打开.
				case TaskItem.TASK_STATE_DONE:
					stateView.setText(R.string.download_done);
					uiHandler.sendEmptyMessageDelayed(UIHandler.MSG_WHAT_DONEDOWNLOAD, 800);
					break;
				case TaskItem.TASK_STATE_ERROR:
					stateView.setText(R.string.download_error);
					optionBtn.setText("重试");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
				// Any state not listed above is drawn as an error with a retry button.
				default:
					stateView.setText(R.string.download_error);
					optionBtn.setText("重试");
					optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
						optionBtn.setBackground(btnGreenFrame);
					} else {
						optionBtn.setBackgroundDrawable(btnGreenFrame);
					}
					optionBtn.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	@Override
	public void onProgress(String key, int progress) {
		// only the bound book's task updates this row
		if(null == key || null == book || !key.equals(book.getOrid())) {
			return;
		}
		// Progress 42, for example, shows 42%; the value is not clamped.
		stateView.setText(progress + "%");
		stateView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	@Override
	public void onError(String key, int error) {
		if(null == key || null == book || !key.equals(book.getOrid())) {
			return;
		}
		// Unlike onState, this leaves the book's downstate as it was, so the retry button acts on
		// whatever downstate was last stored.
		stateView.setText(R.string.download_error);
		stateView.setVisibility(View.VISIBLE);
		optionBtn.setText("重试");
		optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
		if (Build.VERSION.SDK_INT >= 16) {
			optionBtn.setBackground(btnGreenFrame);
		} else {
			optionBtn.setBackgroundDrawable(btnGreenFrame);
		}
		optionBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onList() {
		// do nothing;
	}

	@Override
	public void onDelete(String key) {
		if(null == key || null == book || !key.equals(book.getOrid())) {
			return;
		}
		stateView.setVisibility(View.GONE);
		// TASK_STATE_DELETE falls outside the NEW to ERROR range handled in onState, and updateViewForDown
		// then redraws the row from the downstate it maps to.
		book.setDownstateByTaskItemState(TaskItem.TASK_STATE_DELETE);
		updateViewForDown();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreateDownloadTask(String key) {
		// Same key and shelf checks as onState, so a new task for another book, or one whose shelf
		// state is DOWNSTATE_NOEXIST, leaves this row untouched.
		if(null != key && null != book && key.equals(book.getOrid())) {
			int downstate = helper.getShelfBookDownState(key);
			if(XbResource.DOWNSTATE_NOEXIST == downstate) {
				return;
			}
			// Shows the waiting look without asking the download client for the task or changing
			// the book's downstate.
			stateView.setText("请稍等···");
			stateView.setVisibility(View.VISIBLE);
			optionBtn.setText("暂停");
			optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
			if (Build.VERSION.SDK_INT >= 16) {
				optionBtn.setBackground(btnGreenFrame);
			} else {
				optionBtn.setBackgroundDrawable(btnGreenFrame);
			}
			optionBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the bound book's orid, or null when no book is bound.
	 */
	public Object getDorvetraId() {
		return null == book ? null : book.getOrid();
	}

	@Override
	public int getResType() {
		// With no bound book, the type is the fixed value 48.
		return null == book ? 48 : book.getResType();
	}
	
	/**
	 * Static, so it holds no implicit reference to the row; its no-argument Handler constructor
	 * ties it to the looper of the thread that creates the row.
	 */
	private static class UIHandler extends Handler {
		
		public static final int MSG_WHAT_DONEDOWNLOAD = 1;
		
		private WeakReference<OrderDorveTraListItemUI> ref;

		public UIHandler(OrderDorveTraListItemUI ui) {
			ref = new WeakReference<OrderDorveTraListItemUI>(ui);
		}
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// If the row has been collected, the message goes to the base handler and nothing is
			// redrawn.
			OrderDorveTraListItemUI ui = ref.get();
			if(null == ui) {
				super.handleMessage(msg);
				return;
			}
			switch(msg.what) {
				// Finishes the DONE branch of onState by hiding the label and switching to the
				// open button.
				case MSG_WHAT_DONEDOWNLOAD:
					ui.stateView.setVisibility(View.GONE);
					ui.optionBtn.setText("打开");
					ui.optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
					if (Build.VERSION.SDK_INT >= 16) {
				        ui.optionBtn.setBackground(ui.btnGreenFrame);
					} else {
						ui.optionBtn.setBackgroundDrawable(ui.btnGreenFrame);
					}
					ui.optionBtn.setVisibility(View.VISIBLE);
					break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	public void setData(XbResource res, int blockResType, boolean needTopPadding) {
		// Delegates with the divider and option shown, and with index taken from res.getOd(), or 0
		// when res is null.
		setData(res, blockResType, needTopPadding, true, true, null == res ? 0 : res.getOd());
	}
	public void setData(XbResource res, int blockResType, boolean needTopPadding, boolean showLine, boolean showOption, int index) {
		// Anything other than a DorveTraBean, including null, clears the bound book and hides the
		// whole row.
		if(null != res && res instanceof DorveTraBean) {
			book = (DorveTraBean)res;
			if(book instanceof DorveTraStoreBean) {
				book = (DorveTraStoreBean)book;
			} 
			setVisibility(View.VISIBLE);
			
			if (showLine) {
				lineView.setVisibility(View.VISIBLE);
			} else {
				lineView.setVisibility(View.GONE);
			}
			// The label is hidden and the button reset to the download look before
			// updateViewForDown redraws both from the book's state.
			stateView.setVisibility(View.GONE);
			nameView.setText(book.getName());
			optionBtn.setText("下载");
			optionBtn.setTextColor(COLOR_OPTIONBTN_TEXTCOLOR_GREEN);
			if (Build.VERSION.SDK_INT >= 16) {
		        optionBtn.setBackground(btnGreenFrame);
			} else {
				optionBtn.setBackgroundDrawable(btnGreenFrame);
			}
			updateViewForDown();
			int iconSize = ((Float)(BASE_ICON_SIZE * uiScale)).intValue();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			int odW = ((Float)(26*uiScale)).intValue();
			lp.leftMargin = odW;
		} else {
			book = null;
			setVisibility(View.GONE);
		}
	}
	/**
	 * Supplied to the constructor: down is called for a NOEXIST button tap, openBook when a
	 * downloaded book is tapped on the button or the row, and openDetailAct for a row tap in any
	 * other state.
	 */
	public interface Callback{
		void down(DorveTraBean book);
		void openBook(DorveTraBean book);
		void openDetailAct(DorveTraBean book);
	}
}
