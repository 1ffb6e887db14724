/*
 * A scaled card that shows one course book's cover image, a two-line summary, an action button, a
 * download-progress overlay and a lock overlay. setECloudContent stores the content and the
 * teacher flag, then refresh chooses download or open mode and applies the lock. Download events
 * come in through updateView, updateProgress and onCreateDownloadTask, which ignore any task id
 * other than the content's book id and rewrite the button's label, tag, selected state and the
 * overlay. onClick reads the button's tag and selected state to decide which callback to call.
 * After a finished download, a weakly held handler calls refresh 200 ms later so the card can
 * switch to open mode.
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

public class ECloudCourseCurrentBookView extends RelativeLayout implements IECloudViewUpdateDown,View.OnClickListener{

	/**
	 * ARGB colour with alpha 0x54 (84 of 255, about one third opaque) over black, used behind the
	 * progress bar and behind the lock icon.
	 */
	private static final int COLOR_TRANSLUCENT_BG = 0x54000000;
	/**
	 * refresh and updateView store one of these three tags on btnOperate, and onClick compares the
	 * tag with equals to pick openBook, startDownBook or pauseDownBook.
	 */
	private static final String OPERATE_TAG_STARTDOWN = "startdown";
	private static final String OPERATE_TAG_PAUSEDOWN = "pausedown";
	private static final String OPERATE_TAG_OPEN = "open";
	/**
	 * These ids are set with setId so that onClick can switch on v.getId() for the two clickable
	 * children.
	 */
	private static final int ID_BTN_OPERATE = 2;
	private static final int ID_BTN_BAIKE = 1;
	/**
	 * Each BASE_ value is a pixel size in a 738 by 456 base layout, multiplied by uiScaleX and
	 * truncated to int; for example BASE_THUMB_WIDTH 718 at scale 1.5 gives 1077 px.
	 */
	private static final int BASE_BAIKE_HEIGHT = 53;
	private static final int BASE_BAIKE_WIDTH = 168;
	private static final int BASE_BAIKE_RIGHT = 18;
	private static final int BASE_BAIKE_TOP = 20;
	private static final int BASE_TAG_HEIGHT = 65;
	private static final int BASE_TAG_LEFT = 12;
	private static final int BASE_TAG_TOP = 16;
	private static final int BASE_TAG_WIDTH = 193;
	private static final int BASE_THUMB_HEIGHT = 342;
	private static final int BASE_THUMB_WIDTH = 718;
	private static final int BASE_OPERATE_HEIGHT = 58;
	private static final int BASE_OPERATE_WIDTH = 122;
	private static final int BASE_BRIEF_TOP = 374;
	private static final int BASE_BRIEF_WIDTH = 578;
	private static final int BASE_BRIEF_TEXTSIZE = 24;
	private static final int BASE_BRIEF_TEXTCOLOR = 0xff666666;
	private static final int BASE_BTN_TEXTSIZE = 30;
	private static final int BASE_LOCK_HEIGHT = 60;
	private static final int BASE_LOCK_WIDHT = 49;
	private static final int BASE_PROGRESS_HEIGHT = 60;
	private static final int BASE_WIDTH = 738;
	private static final int BASE_HEIGHT = 456;
	private static final int BASE_PADDING = 10;
	/**
	 * Null means no course is shown, and refresh, onClick and the update methods each branch on
	 * it.
	 */
	private ECloudContent content;
	private boolean isTeacher;
	/**
	 * One factor scales both axes, so the card keeps the base aspect ratio.
	 */
	private float uiScaleX;
	private TextView briefView;
	private ImageView thumbView;
	private Button btnOperate;
	private View btnBaike;
	private View btnPrevNext;
	private View downProgress;
	private View downProgressBg;
	private TextView downState;
	private RelativeLayout downLayout;
	private ImageView lockView;
	private IECloudGradeDetailViewCallBack callback;
	private int realWidth;
	private int realHeight;
	/**
	 * Holds the view only through a WeakReference, so a pending refresh message does not keep the
	 * view reachable; if the view has been collected, the message is dropped.
	 */
	private static class UIHandler extends Handler{
		protected static final int MSG_WHAT_REFRESH = 1;
		private WeakReference<ECloudCourseCurrentBookView> ref;
		UIHandler(ECloudCourseCurrentBookView view){
			ref = new WeakReference<ECloudCourseCurrentBookView>(view);
		}
		@Override
		public void handleMessage(Message msg) {
			ECloudCourseCurrentBookView view = ref.get();
			if(view != null){
				switch(msg.what){
				case MSG_WHAT_REFRESH:
					view.refresh();
					break;
					
				}
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * constructs the view.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	
	/**
	 * Builds no child views, so the fields refresh and the update methods use stay null with this
	 * constructor.
	 */
	public ECloudCourseCurrentBookView(Context context) {
		super(context);
	}
	
	public ECloudCourseCurrentBookView(Context context,float uiScaleX,IECloudGradeDetailViewCallBack callback) {
		super(context);
		this.uiScaleX = uiScaleX;
		this.callback = callback;
		this.setBackgroundResource(R.drawable.ecloud_bookitem_bg);
		// With uiScaleX 1.5 this gives 1107 by 684 px, which the enclosing container reads through
		// getRealWidth and getRealHeight.
		realWidth = (int) (uiScaleX * BASE_WIDTH);
		realHeight = (int) (uiScaleX * BASE_HEIGHT);
		initView();
	}
	
	private void initView() {
		Context context = getContext();
		
		//封面
		int padding = (int) (uiScaleX * BASE_PADDING);
		thumbView = new ImageView(context);
		thumbView.setBackgroundColor(Color.LTGRAY);
		thumbView.setScaleType(ScaleType.FIT_XY);
		// thumbView, downLayout and lockView share this size and margin, so the overlays cover the
		// cover image exactly; RelativeLayout draws children in the order they are added, so
		// overlays added later appear on top.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (BASE_THUMB_WIDTH * uiScaleX), (int) (BASE_THUMB_HEIGHT * uiScaleX));
		layoutParams.setMargins(padding, padding, padding, padding);
		thumbView.setLayoutParams(layoutParams );
		addView(thumbView);
		
		//摘要
		briefView = new TextView(context);
		briefView.setTextColor(BASE_BRIEF_TEXTCOLOR);
		briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BRIEF_TEXTSIZE * uiScaleX);
		briefView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		briefView.setLines(2);
		briefView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (BASE_BRIEF_WIDTH * uiScaleX), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed 3 base px above the operate button's top (371 against 374), beside the button and
		// below the cover, which ends at 10 + 342 = 352.
		layoutParams2.topMargin = (int) ((BASE_BRIEF_TOP - 3) * uiScaleX);
		layoutParams2.leftMargin = padding;
		briefView.setLayoutParams(layoutParams2);
		addView(briefView);
		
		//按钮
		int operateTopMargin = (int) (BASE_BRIEF_TOP * uiScaleX);
		btnOperate = new Button(context);
		btnOperate.setPadding(0, 0, 0, 0);
		btnOperate.setId(ID_BTN_OPERATE);
		btnOperate.setOnClickListener(this);
		btnOperate.setBackgroundResource(R.drawable.ecloud_bookitem_operate_btn_selector);
		btnOperate.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE * uiScaleX);
		btnOperate.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int) (BASE_OPERATE_WIDTH * uiScaleX), (int) (BASE_OPERATE_HEIGHT * uiScaleX));
		layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams4.rightMargin = padding; 
		layoutParams4.topMargin = operateTopMargin;
		btnOperate.setLayoutParams(layoutParams4);
		addView(btnOperate);
		
		//下载进度
		downLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParamsProcess = new RelativeLayout.LayoutParams((int) (BASE_THUMB_WIDTH * uiScaleX), (int) (BASE_THUMB_HEIGHT * uiScaleX));
		layoutParamsProcess.setMargins(padding, padding, padding, padding);
		downLayout.setLayoutParams(layoutParamsProcess);
		addView(downLayout);
		{
			downProgressBg = new View(context);
			downProgressBg.setBackgroundColor(COLOR_TRANSLUCENT_BG);
			// The translucent bar spans the full cover width, while downProgress starts at width 0
			// and is widened in proportion to the percent.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int) (BASE_THUMB_WIDTH * uiScaleX), (int) (BASE_PROGRESS_HEIGHT * uiScaleX));
			layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			downProgressBg.setLayoutParams(layout);
			downLayout.addView(downProgressBg);
			
			downProgress = new View(context);
			downProgress.setBackgroundColor(0xff9ad36a);
			RelativeLayout.LayoutParams layopuParams = new RelativeLayout.LayoutParams((int) (0 * uiScaleX), (int) (BASE_PROGRESS_HEIGHT * uiScaleX));
			layopuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			downProgress.setLayoutParams(layopuParams);
			downLayout.addView(downProgress);
			
			downState = new TextView(context);
			downState.setTextColor(Color.WHITE);
			downState.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BRIEF_TEXTSIZE * uiScaleX);
			downState.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) (BASE_THUMB_WIDTH * uiScaleX), (int) (BASE_PROGRESS_HEIGHT * uiScaleX));
			layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			downState.setLayoutParams(layoutParams3);
			downLayout.addView(downState);
		}
		
		//锁
		lockView = new ImageView(context);
		lockView.setBackgroundColor(COLOR_TRANSLUCENT_BG);
		lockView.setScaleType(ScaleType.FIT_XY);
		lockView.setImageResource(R.drawable.ecloud_bookitem_lock_icon);
		// Integer division happens before scaling: (718 - 49) / 2 = 334 and (342 - 60) / 2 = 141,
		// so at scale 1.0 the icon gets a 50 by 60 px area in the middle of the cover.
		int hPad = (int) ((BASE_THUMB_WIDTH - BASE_LOCK_WIDHT) / 2 * uiScaleX);
		int vPad = (int) ((BASE_THUMB_HEIGHT - BASE_LOCK_HEIGHT) / 2 * uiScaleX);
		lockView.setPadding(hPad, vPad, hPad, vPad);
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((int) (BASE_THUMB_WIDTH * uiScaleX), (int) (BASE_THUMB_HEIGHT * uiScaleX));
		layoutParams5.setMargins(padding, padding, padding, padding);
		lockView.setLayoutParams(layoutParams5 );
		addView(lockView);
		
		//百科按钮
		btnBaike = new View(context);
		btnBaike.setId(ID_BTN_BAIKE);
		btnBaike.setOnClickListener(this);
		RelativeLayout.LayoutParams layopuParams = new RelativeLayout.LayoutParams((int) (BASE_BAIKE_WIDTH * uiScaleX), (int) (BASE_BAIKE_HEIGHT * uiScaleX));
		layopuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Anchored to the card's top right, 20 base px down and 18 in from the right edge.
		layopuParams.setMargins(padding, (int) (BASE_BAIKE_TOP * uiScaleX), (int) (BASE_BAIKE_RIGHT* uiScaleX), padding);
		btnBaike.setLayoutParams(layopuParams);
		addView(btnBaike);
		
		//上一课下一课
		btnPrevNext = new View(context);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) (BASE_TAG_WIDTH * uiScaleX), (int) (BASE_TAG_HEIGHT * uiScaleX));
		layoutParams3.leftMargin = (int) (BASE_TAG_LEFT * uiScaleX);
		layoutParams3.topMargin = (int) (BASE_TAG_TOP * uiScaleX);
		btnPrevNext.setLayoutParams(layoutParams3);
		addView(btnPrevNext);
	}

	/**
	 * Both values are stored before refresh runs because refresh, onClick and updateView all read
	 * them later.
	 */
	public void setECloudContent(ECloudContent content,boolean isTeacher) {
		this.content = content;
		this.isTeacher = isTeacher;
		refresh();
	}
	
	public void refresh() {
		if(content != null){
			boolean lock = content.isLock(isTeacher);
			boolean download;
			// download is true while the book is not fully downloaded; in that case the button
			// starts as a selected download button.
			if(!content.getBook().isDownloadComplete()){
				download = true;
			}else{
				download = false;
			}
			if(download){
				downLayout.setVisibility(View.VISIBLE);
				btnOperate.setText("下载");
				btnOperate.setTag(OPERATE_TAG_STARTDOWN);
				btnOperate.setSelected(true);
				// Passing -1 lets updateView take the current task's real state; when there is no
				// task, -1 selects its branch that hides the overlay.
				updateView(content.getBookId(), -1);
			}else{
				downLayout.setVisibility(View.GONE);
				btnOperate.setText("打开");
				btnOperate.setTag(OPERATE_TAG_OPEN);
				btnOperate.setSelected(true);
			}
			// Checked after the download branch so it overrides it: a locked course hides the
			// overlay that updateView may have just shown and deselects the button, so onClick
			// shows a wait toast instead of acting.
			if(lock){
				lockView.setVisibility(View.VISIBLE);
				downLayout.setVisibility(View.GONE);
				btnOperate.setSelected(false);
			}else{
				lockView.setVisibility(View.GONE);
			}
			btnBaike.setVisibility(View.VISIBLE);
			if(isTeacher){
				btnBaike.setBackgroundResource(R.drawable.ecloud_bookitem_btn_lesson);
			}else{
				btnBaike.setBackgroundResource(R.drawable.ecloud_bookitem_btn_yuer);
			}
			ECloudBook book = content.getBook();
			briefView.setText(book.getSummary());
			// The cover comes from content.getBigThumbUrl(), and the summary from the book
			// returned by content.getBook().
			ImageHelper.setImageWithCache(content.getBigThumbUrl(), thumbView,-1,false,true,0);
		}else{
			downLayout.setVisibility(View.GONE);
			lockView.setVisibility(View.GONE);
			// This hides btnBaike; the content branch makes it visible again when content is set.
			btnBaike.setVisibility(View.GONE);
			btnOperate.setSelected(false);
			btnOperate.setText("下载");
			String text = "暂无课程信息";
			briefView.setText(text);
			ImageHelper.setImageWithCache("null", thumbView,-1,false,true,0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Runs for both btnBaike and btnOperate; a null content and a locked course are both
		// rejected before the id switch, so neither button acts then.
		if(content == null){
			Toast.makeText(getContext(), "暂无课程信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(content.isLock(isTeacher)){
			String text;
			if(isTeacher){
				text = "当前课还未解锁，请先学习其他课~";
			}else{
				text = "当前课还未解锁，请先学习其他课~";
			}
			Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			return;
		}
		switch(v.getId()){
		case ID_BTN_BAIKE:
			String bookId;
			if(isTeacher){
				bookId = content.getLessonId();
			}else{
				bookId = content.getYuerId();
			}
			callback.openBaike(isTeacher, bookId, content.getCourseId());
			break;
		case ID_BTN_OPERATE:
			// A deselected button means a state change is pending (waiting, connecting, done, or a
			// pause just sent), so the click only shows a wait toast.
			if(!v.isSelected()){
				Toast.makeText(getContext(), "请稍等···", Toast.LENGTH_SHORT).show();
				break;
			}
			Object tag = v.getTag();
			if(tag != null){
				if(OPERATE_TAG_OPEN.equals(tag)){
					callback.openBook(content, isTeacher);
				}else if(OPERATE_TAG_STARTDOWN.equals(tag)){
					callback.startDownBook(content);
				}else if(OPERATE_TAG_PAUSEDOWN.equals(tag)){
					// Deselecting first blocks repeated pause clicks until updateView reselects
					// the button, for example when the PAUSED state arrives.
					btnOperate.setSelected(false);
					callback.pauseDownBook(content.getBook().getOrid());
				}
			}
			break;
		}
	}

	@Override
	public void updateView(String taskId,int state){
		// Events for other books are ignored; the task itself is looked up by the book's orid, not
		// by taskId.
		if(content != null && taskId != null && taskId.equals(content.getBookId())){
			TaskItem taskItem = Manager.getInstance().getDownloadClient().getTask(content.getBook().getOrid());
			int percent = 0;
			// With no task and state -1 the card resets to a hidden overlay with a download
			// button; with no task and any other state, execution falls through to the switch with
			// the given state and percent 0.
			if(taskItem == null){
				if(state == -1){
					btnOperate.setSelected(true);
					btnOperate.setText("下载");
					downState.setText("未下载");
					btnOperate.setTag(OPERATE_TAG_STARTDOWN);
					downLayout.setVisibility(View.GONE);
					downLayout.invalidate();
					return;
				}
			}else{
				// An existing task's own state and percent replace the state argument, so callers
				// may pass -1.
				state = taskItem.getState();
				percent = taskItem.getPercent();
			}
			// The task states NEW to ERROR map to button label, tag and status text. RUNNING sets no status
			// text, so the percent text written by updateProgressNoInvalidate stays.
			switch(state){
			case TaskItem.TASK_STATE_NEW:
			case TaskItem.TASK_STATE_WAIT:
				updateProgressNoInvalidate(taskId,0);
				btnOperate.setSelected(false);
				btnOperate.setText("暂停");
				btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
				downState.setText(R.string.waiting);
				break;
			case TaskItem.TASK_STATE_PREPARE:
				updateProgressNoInvalidate(taskId,percent);
				btnOperate.setSelected(false);
				btnOperate.setText("暂停");
				btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
				downState.setText(R.string.connecting);
				break;
			case TaskItem.TASK_STATE_RUNNING:
				updateProgressNoInvalidate(taskId,percent);
				btnOperate.setSelected(true);
				btnOperate.setText("暂停");
				btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
				break;
				
			case TaskItem.TASK_STATE_PAUSED:
				updateProgressNoInvalidate(taskId,percent);
				btnOperate.setSelected(true);
				btnOperate.setText("下载");
				downState.setText(R.string.download_pause);
				btnOperate.setTag(OPERATE_TAG_STARTDOWN);
				break;

			case TaskItem.TASK_STATE_DONE:
				updateProgressNoInvalidate(taskId,100);
				btnOperate.setSelected(false);
				btnOperate.setText("请稍等");
				downState.setText(R.string.download_done);
				btnOperate.setTag(OPERATE_TAG_OPEN);
				// DONE sets the open tag but leaves the button deselected; the delayed refresh
				// re-reads isDownloadComplete, and if that is still false, refresh calls
				// updateView again, which posts another refresh while the task stays DONE.
				uiHandler.sendEmptyMessageDelayed(UIHandler.MSG_WHAT_REFRESH,200);
				break;
			case TaskItem.TASK_STATE_ERROR:
				updateProgressNoInvalidate(taskId,percent);
				btnOperate.setSelected(true);
				btnOperate.setText("下载");
				downState.setText(R.string.download_error);
				btnOperate.setTag(OPERATE_TAG_STARTDOWN);
				break;
				
				default:
					updateProgressNoInvalidate(taskId,0);
					btnOperate.setSelected(true);
					btnOperate.setText("下载");
					downState.setText(R.string.unknown_error);
					btnOperate.setTag(OPERATE_TAG_STARTDOWN);
					break;
			}
			// Every switch branch reaches this point, so any known task state shows the overlay.
			downLayout.setVisibility(View.VISIBLE);
			downLayout.invalidate();
		}
	}
	
	/**
	 * Same bar update as updateProgress but leaves overlay visibility alone, so updateView can set
	 * visibility once after its switch.
	 */
	public void updateProgressNoInvalidate(String taskId,int percent){
		if(content != null && taskId != null && taskId.equals(content.getBookId())){
			downState.setText(String.valueOf(percent)+"%");
			// Width scales with percent: at uiScaleX 1.0 and 45 percent, 718 * 1.0 * 45 / 100 =
			// 323.1, truncated to 323 px; at 100 percent it spans the whole cover.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((BASE_THUMB_WIDTH * uiScaleX * percent)/100.0f), (int) (BASE_PROGRESS_HEIGHT * uiScaleX));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			downProgress.setLayoutParams(layoutParams);
		}
	}
	
	@Override
	public void updateProgress(String taskId,int percent) {
		if(content != null && taskId != null && taskId.equals(content.getBookId())){
			downState.setText(String.valueOf(percent)+"%");
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((BASE_THUMB_WIDTH * uiScaleX * percent)/100.0f), (int) (BASE_PROGRESS_HEIGHT * uiScaleX));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			downProgress.setLayoutParams(layoutParams);
			downLayout.setVisibility(View.VISIBLE);
			downLayout.invalidate();
		}
	}

	/**
	 * Fixed at construction; the enclosing container uses it to size this card's layout params.
	 */
	public int getRealWidth() {
		return realWidth;
	}

	public int getRealHeight() {
		return realHeight;
	}

	@Override
	public void onCreateDownloadTask(String taskId) {
		if(content != null && taskId != null && taskId.equals(content.getBookId())){
			TaskItem task = Manager.getInstance().getDownloadClient().getTask(content.getBook().getOrid());
			if(task != null){
				updateProgress(taskId,0);
				btnOperate.setSelected(false);
				btnOperate.setText("暂停");
				btnOperate.setTag(OPERATE_TAG_PAUSEDOWN);
				// Replaces the "0%" text that updateProgress just wrote with the waiting text.
				downState.setText(R.string.waiting);
			}
		}
	}

}
