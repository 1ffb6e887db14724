/*
 * Builds and drives a card for one audio resource: a grey title bar, an enter button, a cover, a
 * name line, a duration line, a play toggle, a hidden retry overlay and a one-pixel border. Every
 * size is a design-unit constant multiplied by scale, where scale is the view width divided by
 * DESIGN_WIDTH. bindInfo creates the children once and starts loading through XBResourceInfo. The
 * loading callbacks post messages to MessageHandler, which updates the text and the overlay on the
 * handler's thread. onSizeChanged rescales the same children in place, clicks are routed by view
 * id, and the broadcast receivers are registered on attach and unregistered on detach.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.DateUtils;
import com.dorvetra.migu.R;
import com.dorvetra.ting.activity.MiguTingPlayAct;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.PlayerStateReceiver;
import com.dorvetra.ting.receiver.TingRetrieverReceiver;

import java.lang.ref.WeakReference;

public class InsetTingTingView extends RelativeLayout implements View.OnClickListener, XBResourceInfo.XBResInfoListener {
	private float scale = 1f;//UI尺寸比例;
	/**
	 * Reference width in design units; every size and margin constant below is in the same units
	 * and is multiplied by scale before use.
	 */
	private final static float DESIGN_WIDTH = 742f;
	/**
	 * Border thickness in raw pixels, never scaled, so the border stays one pixel wide at any
	 * width.
	 */
	private final static int LINE_THICKNESS = 1;
	private final static int LINE_COLOR = 0xffe7e7e7;//边框线的颜色。
	private final static int TEXT_COLOR_GRAY = 0xff666666;
	private static final int BLACK_COLOR = 0xff000000;
	private static final int TITLE_BG_COLOR = 0xffefefef;
	private static final int SUBTITLE_COLOR = 0xff666666;
	
	/**
	 * View ids that onClick compares against; the three values must stay distinct from each other.
	 */
	private final static int ID_ENTER_BUTTON = 2;
	private final static int ID_PLAY_BUTTON = 1;
	private final static int ID_RETRY_LAYOUT = 3;
	
	private final static int BOX_HEIGHT = 193;//边线框的高度
	private final static int TITLE_HEIGHT = 66;
	private final static int TITLE_TEXT_SIZE = 35;
	private final static int LOADING_TEXT_SIZE = 35;
	private final static int DURATION_TEXT_SIZE = 27;
	private final static int ICON_SPACING = 44;
	private final static int CONTENT_SPACING = 40;
	private final static int COVER_SIZE = 105;
	private final static int PLAY_BUTTON_HEIGHT = 99;
	private final static int ERROR_ICON_WIDTH = 65;
	private final static int ERROR_ICON_HEIGHT = 69;//错误图标的尺寸。
	private final static int TITLE_PADDING_LEFT = ICON_SPACING/2;
	/**
	 * A left margin of 654 plus a width of 88 equals DESIGN_WIDTH, so the enter button sits flush
	 * with the right edge.
	 */
	private final static int ENTER_LEFT_MARGIN = 654;
	private final static int ENTER_PADDING_TOP = 10;
	private final static int ENTER_PADDING_SIDE = 22;
	private final static int COVER_TOP_MARGIN = 78;
	private final static int LOADING_LEFT_MARGIN = 147;
	private final static int LOADING_TOP_MARGIN = 80;
	private final static int DURATION_LEFT_MARGIN = 150;
	private final static int DURATION_TOP_MARGIN = 147;
	private final static int PLAY_PADDING_LEFT = 100;
	private final static int PLAY_LEFT_MARGIN = 521;
	private final static int PLAY_TOP_MARGIN = 81;
	
	/**
	 * Set by bindInfo and read by the click handlers and MessageHandler; the click paths
	 * dereference it without a null check.
	 */
	XBResourceInfo resInfo;
	
	private View leftDivider, topDivider, rightDivider, bottomDivider;
	private ImageView cover, enterButton;
	ImageView playButton;
	private TextView titleView, loadingText, durationText;
	private LinearLayout errorLayout;
	private TextView errorText;
	private ImageView errorIcon;
	
	private PlayerStateReceiver playerStateReceiver = null;
	private TingRetrieverReceiver tingRetrieverReceiver = null;

	/**
	 * Created while the view is constructed, so the default Handler constructor binds it to the
	 * constructing thread's Looper, and all UI updates from callbacks run there.
	 */
	private MessageHandler handler = new MessageHandler(this);
	
	public InsetTingTingView(Context context) {
		super(context);
	}

	public InsetTingTingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsetTingTingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Must run before the first size change, because applyScale dereferences the children built
	 * here. With width 371, scale is 0.5: the title is 371x33 px with 17.5 px text, the enter
	 * button is 44x33 at left 327, and the right border line sits at left 370. Children are added
	 * in drawing order, so the borders added last are drawn over the title and the error overlay.
	 */
	public void bindInfo(XBResourceInfo resInfo, int width){
		this.resInfo = resInfo;
		// Stored so that the later applyScale from onSizeChanged can skip its work when the
		// laid-out width matches the width passed here.
		scale = (float)width / DESIGN_WIDTH;
		setBackgroundColor(Color.WHITE);
		Context context = getContext();
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * TITLE_TEXT_SIZE);
		titleView.setTextColor(TEXT_COLOR_GRAY);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleView.setPadding((int)(scale * TITLE_PADDING_LEFT), 0, 0, 0);
		titleView.setBackgroundColor(TITLE_BG_COLOR);
		titleView.setText("听故事");
		LayoutParams lp = new LayoutParams((int)(scale * DESIGN_WIDTH), 
				(int)((TITLE_HEIGHT) * scale));
		titleView.setLayoutParams(lp);
		addView(titleView);
		
		enterButton = new ImageView(context);
		enterButton.setScaleType(ImageView.ScaleType.FIT_XY);
		enterButton.setId(ID_ENTER_BUTTON);
		enterButton.setOnClickListener(this);
		enterButton.setPadding((int)(ENTER_PADDING_SIDE * scale), (int)(ENTER_PADDING_TOP * scale), 
				(int)(ENTER_PADDING_SIDE * scale),(int)(16 * scale));
		lp = new LayoutParams((int)(88 * scale), (int)(66 * scale));
		lp.leftMargin = (int)(ENTER_LEFT_MARGIN * scale);
		enterButton.setLayoutParams(lp);
		enterButton.setImageResource(R.drawable.inset_media_enter);
		addView(enterButton);

		cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.FIT_XY);
		lp = new LayoutParams((int)(COVER_SIZE * scale), (int)(COVER_SIZE * scale));
		lp.leftMargin = (int)(TITLE_PADDING_LEFT * scale);
		lp.topMargin = (int)(COVER_TOP_MARGIN * scale);
		cover.setLayoutParams(lp);
		addView(cover);
		
		loadingText = new TextView(context);
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * LOADING_TEXT_SIZE);
		loadingText.setTextColor(BLACK_COLOR);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int)(LOADING_LEFT_MARGIN * scale);
		lp.topMargin = (int)(LOADING_TOP_MARGIN * scale);
		loadingText.setLayoutParams(lp);
		loadingText.setText("正在加载···");
		addView(loadingText);
		
		durationText = new TextView(context);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * DURATION_TEXT_SIZE);
		durationText.setTextColor(SUBTITLE_COLOR);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int)(DURATION_LEFT_MARGIN * scale);
		lp.topMargin = (int)(DURATION_TOP_MARGIN * scale);
		durationText.setLayoutParams(lp);
		durationText.setText("时长：00:00");
		addView(durationText);
		
		playButton = new ImageView(context);
		playButton.setScaleType(ImageView.ScaleType.FIT_XY);
		playButton.setPadding((int)(PLAY_PADDING_LEFT * scale), 0, (int)(TITLE_PADDING_LEFT * scale), 0);
		playButton.setId(ID_PLAY_BUTTON);
		playButton.setOnClickListener(this);
		lp = new LayoutParams((int)(221 * scale), (int)(PLAY_BUTTON_HEIGHT * scale));
		lp.leftMargin = (int)(PLAY_LEFT_MARGIN * scale);
		lp.topMargin = (int)(PLAY_TOP_MARGIN * scale);
		playButton.setLayoutParams(lp);
		playButton.setImageResource(R.drawable.inset_media_playctrl_selector);
		addView(playButton);
		
		// Covers the content area below the title (BOX_HEIGHT minus TITLE_HEIGHT) and stays GONE
		// until a load failure. It has its own id so that a tap on it triggers a reload.
		errorLayout = new LinearLayout(context);
		errorLayout.setId(ID_RETRY_LAYOUT);
		errorLayout.setOnClickListener(this);
		errorLayout.setBackgroundColor(Color.WHITE);
		errorLayout.setGravity(Gravity.CENTER);
		errorLayout.setOrientation(LinearLayout.HORIZONTAL);
		errorLayout.setVisibility(View.GONE);
		lp = new LayoutParams((int)(DESIGN_WIDTH * scale), (int)((BOX_HEIGHT - TITLE_HEIGHT) * scale));
		lp.topMargin = (int)(TITLE_HEIGHT * scale);
		errorLayout.setLayoutParams(lp);
		addView(errorLayout);
		
		errorIcon = new ImageView(context);
		errorIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)(ERROR_ICON_WIDTH * scale), (int)(ERROR_ICON_HEIGHT * scale));
		errorIcon.setLayoutParams(llp);
		errorIcon.setImageResource(R.drawable.net_failed_icon);
		errorLayout.addView(errorIcon);
		
		errorText = new TextView(context);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * DURATION_TEXT_SIZE);
		errorText.setTextColor(SUBTITLE_COLOR);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorText.setLayoutParams(llp);
		errorText.setText("资源加载失败，点击重新加载");
		errorLayout.addView(errorText);
		
		//边框线
		leftDivider = new View(context);
		leftDivider.setBackgroundColor(LINE_COLOR);
		lp = new LayoutParams(LINE_THICKNESS, (int)(BOX_HEIGHT * scale));
		leftDivider.setLayoutParams(lp);
		addView(leftDivider);
		
		topDivider = new View(context);
		topDivider.setBackgroundColor(LINE_COLOR);
		lp = new LayoutParams((int)(DESIGN_WIDTH * scale), LINE_THICKNESS);
		topDivider.setLayoutParams(lp);
		addView(topDivider);
		
		rightDivider = new View(context);
		rightDivider.setBackgroundColor(LINE_COLOR);
		lp = new LayoutParams(LINE_THICKNESS, (int)(BOX_HEIGHT * scale));
		// Moves the line back by its own thickness so it stays inside the box. For example, at
		// scale 1 the margin is 741, and the line covers column 741.
		lp.leftMargin = (int)(DESIGN_WIDTH * scale - LINE_THICKNESS);
		rightDivider.setLayoutParams(lp);
		addView(rightDivider);

		bottomDivider = new View(context);
		bottomDivider.setBackgroundColor(LINE_COLOR);
		lp = new LayoutParams((int)(DESIGN_WIDTH * scale), LINE_THICKNESS);
		lp.topMargin = (int)(BOX_HEIGHT * scale - LINE_THICKNESS);
		bottomDivider.setLayoutParams(lp);
		addView(bottomDivider);		
		
		// A null resInfo leaves the card showing its placeholder texts, with no listener and no
		// load started.
		if(resInfo != null){
			// The listener is set before loadInfo so that callbacks fired during loading reach
			// this view.
			resInfo.setListener(this);
			resInfo.loadInfo();
			AudioBean ab = TingRetriever.getInstance(getContext()).getCurrentItem();
			// The toggle starts selected only when the retriever's current item has the same orid
			// and the player state is Playing. The null check comes first because equals is called
			// on resInfo's orid.
			if (resInfo.getOrid() != null && ab != null && resInfo.getOrid().equals(ab.getOrid()) 
					&& TingRetriever.getInstance(context).state == MusicService.PlayState.Playing) {
				playButton.setSelected(true);
			}
		}
	}
	
	/**
	 * Rewrites the existing layout params of every child with the new scale instead of rebuilding
	 * the views. The exact float comparison skips all work when the width is unchanged. Any new
	 * child added in bindInfo needs a matching update here, or it keeps its old size.
	 */
	private void applyScale(float scale){
		if(this.scale != scale){
			this.scale = scale;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftDivider.getLayoutParams();
			lp.height = (int)(scale * BOX_HEIGHT);
			lp = (RelativeLayout.LayoutParams) topDivider.getLayoutParams();
			lp.width = (int)(scale * DESIGN_WIDTH);
			lp = (RelativeLayout.LayoutParams)rightDivider.getLayoutParams();
			lp.height = (int)(scale * BOX_HEIGHT);
			lp.leftMargin = (int)(scale * DESIGN_WIDTH - LINE_THICKNESS);
			lp = (RelativeLayout.LayoutParams)bottomDivider.getLayoutParams();
			lp.width = (int)(scale * DESIGN_WIDTH);
			lp.topMargin = (int)(scale * BOX_HEIGHT - LINE_THICKNESS);
			
			titleView.setPadding((int)(scale * TITLE_PADDING_LEFT), 0,0,0);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * TITLE_TEXT_SIZE);
			lp = (LayoutParams) titleView.getLayoutParams();
			lp.width = (int)(scale * DESIGN_WIDTH);
			lp.height = (int)(scale * TITLE_HEIGHT);

			enterButton.setPadding((int)(ENTER_PADDING_SIDE * scale), (int)(ENTER_PADDING_TOP * scale), 
					(int)(ENTER_PADDING_SIDE * scale),(int)(scale * 16));
			lp = (RelativeLayout.LayoutParams) enterButton.getLayoutParams();
			lp.width = (int)(scale * 88);
			lp.height = (int)(scale * 66);
			lp.leftMargin = (int)(scale * ENTER_LEFT_MARGIN);
			
			lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
			lp.width = (int)(scale * COVER_SIZE);
			lp.height = (int)(scale * COVER_SIZE);
			lp.leftMargin = (int)(scale * TITLE_PADDING_LEFT);
			lp.topMargin = (int)(scale * COVER_TOP_MARGIN);
			
			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * LOADING_TEXT_SIZE);
			lp = (RelativeLayout.LayoutParams) loadingText.getLayoutParams();
			lp.leftMargin = (int)(scale * LOADING_LEFT_MARGIN);
			lp.topMargin = (int)(scale * LOADING_TOP_MARGIN);

			durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * DURATION_TEXT_SIZE);
			lp = (RelativeLayout.LayoutParams) durationText.getLayoutParams();
			lp.leftMargin = (int)(scale * DURATION_LEFT_MARGIN);
			lp.topMargin = (int)(scale * DURATION_TOP_MARGIN);
			
			playButton.setPadding((int)(scale * PLAY_PADDING_LEFT), 0, (int)(scale * TITLE_PADDING_LEFT), 0);
			lp = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
			lp.width = (int)(221 * scale);
			lp.height = (int)(scale * PLAY_BUTTON_HEIGHT);
			lp.leftMargin = (int)(scale * PLAY_LEFT_MARGIN);
			lp.topMargin = (int)(scale * PLAY_TOP_MARGIN);
			
			lp = (RelativeLayout.LayoutParams)errorLayout.getLayoutParams();
			lp.width = (int)(DESIGN_WIDTH * scale);
			lp.height = (int)((BOX_HEIGHT - TITLE_HEIGHT) * scale);
			lp.topMargin = (int)(TITLE_HEIGHT * scale);
			
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) errorIcon.getLayoutParams();
			llp.width = (int)(ERROR_ICON_WIDTH * scale);
			llp.height = (int)(ERROR_ICON_HEIGHT * scale);
			errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * DURATION_TEXT_SIZE);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		//适应界面宽度
		applyScale((float)w / DESIGN_WIDTH);
		// The scale is applied before the superclass call, so the layout pass that follows already
		// uses the new margins.
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Static, and it holds the view only through a WeakReference, so pending messages never keep a
	 * detached view alive. Messages that arrive after the view has been collected are dropped.
	 */
	private static class MessageHandler extends Handler{
		static final int MSG_START_LOADING = 1;
		static final int MSG_LOADED = 2;
		static final int MSG_FAILED = 3;
		static final int MSG_PLAY_FAILED = 4;
		private WeakReference<InsetTingTingView> viewRef;
		MessageHandler(InsetTingTingView ttView){
			viewRef = new WeakReference<InsetTingTingView>(ttView);
		}
		
		@Override
		public void handleMessage(Message msg) {
			InsetTingTingView ttView = viewRef.get();
			if(ttView != null){
				switch(msg.what){
				case MSG_LOADED:
					XBResourceInfo info = ttView.resInfo;
					// Replaces the loading placeholder with the resource name. The duration is
					// formatted by DateUtils, with the flags shown, into the duration line.
					ttView.loadingText.setText(info.getName());
					ttView.durationText.setText(DateUtils.formatDuration(info.getDuration(), false, true, true));
					break;
				case MSG_FAILED:
					// msg.obj is the failure text from initFailed, with the retry hint appended.
					// By Java string concatenation, a null text shows as the word null.
					ttView.errorText.setText(msg.obj + "点击重新加载");
					ttView.errorLayout.setVisibility(View.VISIBLE);
					break;
				case MSG_START_LOADING:
					// Hides any earlier failure overlay, so that a retry returns the card to its
					// loading look.
					ttView.errorLayout.setVisibility(View.GONE);
					ttView.loadingText.setText("正在加载···");
					break;
				case MSG_PLAY_FAILED:
					// Undoes the selection that onClick set before playback was confirmed.
					ttView.playButton.setSelected(false);
					Toast.makeText(ttView.getContext(), "连接资源无法打开", Toast.LENGTH_SHORT).show();
					break;
				}
				super.handleMessage(msg);		
			}
		}
	}
	
	@Override
	public void initSucceed() {
		// The three listener callbacks only post messages, so they may be called from any thread.
		handler.sendEmptyMessage(MessageHandler.MSG_LOADED);
	}
	
	@Override
	public void initFailed(String failedInfo) {
		handler.obtainMessage(MessageHandler.MSG_FAILED, failedInfo).sendToTarget();
	}

	@Override
	public void startInit() {
		handler.sendEmptyMessage(MessageHandler.MSG_START_LOADING);
	}

	/**
	 * Dispatches on the ids set in bindInfo. The play toggle's selected state tracks whether this
	 * card's audio is playing.
	 */
	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		if(clickId == ID_ENTER_BUTTON) {
			// The enter button plays only after the info has loaded. Otherwise it shows a toast
			// and starts the load again.
			if(resInfo.isInit)
				playResource(true);
			else {
				Toast.makeText(getContext(), "正在加载数据···", Toast.LENGTH_SHORT).show();
				resInfo.loadInfo();
			}
		} else if (clickId == ID_PLAY_BUTTON) {
			// Selected means playing, so a tap pauses. The state flips at once without waiting for
			// the player, and MSG_PLAY_FAILED resets it if playback fails.
			if (v.isSelected()) {
				pauseMusic();
				v.setSelected(false);
			} else {
				playResource(false);
				v.setSelected(true);
			}
		} else if (clickId == ID_RETRY_LAYOUT){
			resInfo.loadInfo();
		}
	}
	
	/**
	 * Wraps the current resource in a new one-item album with id -1 and starts it at index 0. The
	 * index matches the single item added. isPush is true only from the enter button, and that
	 * path skips the toast and is passed on to playAlbumAt.
	 */
	public void playResource(boolean isPush){
		AudioAlbum a = new AudioAlbum(-1);
		a.setName("来自分享");
		a.setOrid("f2bad3d750e04cfc9907284c5d381d38");
		// Broadcasts index 0 as the selection before the album is handed to the player.
		broadcastSelection(0);
		a.addItem(new AudioBean(resInfo.getResType(), resInfo.getOrid(), resInfo.getName(), a.getName(), resInfo.getDuration()));
		if(!isPush){
			Toast.makeText(getContext(), "即将播放，请稍候···", Toast.LENGTH_SHORT).show();
		}
		MiguTingPlayAct.playAlbumAt(a, 0, getContext(), false, isPush);
	}
	
	public void pauseMusic() {
		// The pause goes to this version's MusicService.
		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.PAUSE");
		Context context = getContext();
		intent.setClass(context, com.dorvetra.ting.play.MusicService.class);
		// The pause request is delivered as an explicit service intent, with the action string as
		// the command.
		context.startService(intent);
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Receivers are registered before the superclass call, so player state and retriever
		// events are received while the view is attached.
		registerReceivers();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// These unregister calls assume registerReceivers ran in onAttachedToWindow, which creates
		// both receivers.
		playerStateReceiver.unregister(getContext());
		tingRetrieverReceiver.unregister(getContext());
		super.onDetachedFromWindow();
	}
	
	private void registerReceivers() {
		// The player state receiver is created once and reused across attach cycles. The retriever
		// receiver is created anew on each attach, and the field keeps only the latest one.
		if (playerStateReceiver == null) {
			playerStateReceiver = new PlayerStateReceiver(new PlayerStateListener(this));
		}
		playerStateReceiver.register(getContext());
		tingRetrieverReceiver = new TingRetrieverReceiver(new TingRetrieverListener(this));
		tingRetrieverReceiver.register(getContext());
	}
	
	private void broadcastSelection(int newly) {
		// Sends the index as the int extra "selected" on the item-change action, for any receiver
		// listening for that action.
		getContext().sendBroadcast(new Intent("com.dorvetra.ting.play.cditem.action.change").putExtra("selected", newly));
	}
}
