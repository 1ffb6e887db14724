/*
 * Builds a white card that lists audio resources. It has a title bar with an enter button, then
 * one row per resource holding a thumbnail, a name, a duration, a play toggle and a hidden retry
 * panel, all sized from a 742-unit design width times a scale. buildViews must run first: it keeps
 * the resource list, creates a ResourceItem per entry, makes each the load listener of its
 * resource and starts loading. Load callbacks post messages to WeakUiHandler, which updates that
 * row's views. Receivers registered while attached keep the play toggles in step with the global
 * player, and onSizeChanged re-derives the scale and rewrites every layout parameter through
 * applyScale.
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
import android.widget.ImageView.ScaleType;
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
import java.util.ArrayList;

public class InsetTingTingViews extends RelativeLayout implements View.OnClickListener{

	/**
	 * Pixels per design unit, set to width / 742; for example a width of 1484 gives 2.0, so the
	 * 66-unit title becomes 132 px tall.
	 */
	private float scale = 1f;
	private TextView titleView;
	private ImageView enterButton;
	private PlayerStateReceiver playerStateReceiver = null;
	private TingRetrieverReceiver retrieverReceiver = null;
	/**
	 * Kept by reference from buildViews; position i here matches itemHolders position i,
	 * ResourceItem.index i and the player's index i in currentHolder.
	 */
	ArrayList<XBResourceInfo> resInfos; 
	/**
	 * Null until buildViews runs; onSizeChanged treats null as "not built yet" and skips
	 * rescaling.
	 */
	ArrayList<ResourceItem> itemHolders; 
	private View leftLine, bottomLine, rightLine; 
	
	/**
	 * Created in the field initializer, so it is bound to the looper of the thread that constructs
	 * this view.
	 */
	private WeakUiHandler uiHandler = new WeakUiHandler(this);
	
	
	
	/**
	 * Views of one row plus its position. It is also the load listener of resInfos.get(index): its
	 * callbacks touch no views and only post a message carrying this holder, which WeakUiHandler
	 * applies in handleMessage.
	 */
	public class ResourceItem implements OnClickListener, XBResourceInfo.XBResInfoListener{
		int index;
		ImageView thumb;
		TextView spareText, nameText, durationText;
		ImageView playButton;
		LinearLayout errorPanel;
		TextView errorText;
		/**
		 * Written before MSG_FAILED is posted, and read by the handler when that message runs.
		 */
		String errorMessage;
		ImageView errorIcon; 
		View divider;
		
		@Override
		public void startInit() {
			uiHandler.obtainMessage(WeakUiHandler.MSG_LOADING,this).sendToTarget();
		}
		
		@Override
		public void initFailed(String message) {
			errorMessage = message;
			uiHandler.obtainMessage(WeakUiHandler.MSG_FAILED,this).sendToTarget();
		}
		
		@Override
		public void initSucceed() {
			uiHandler.obtainMessage(WeakUiHandler.MSG_LOADED,this).sendToTarget();
		}

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch(viewId){
			// PLAY_BUTTON_ID and ERROR_PANEL_ID are set in buildViews.
			case PLAY_BUTTON_ID:
				// A selected play button means this row is playing: a click pauses the player,
				// otherwise it starts the whole list at this row with the "please wait" toast.
				if(view.isSelected()){
					pausePlayback();
					view.setSelected(false);
				}else{
					playAll(false, index);
					view.setSelected(true);
				}
				
				break;
			case ERROR_PANEL_ID:
				// Retry: reloads this row's resource, whose listener is still this holder from
				// buildViews.
				resInfos.get(index).loadInfo();
			}
		}
	}
	
	
	
	
	/**
	 * Static and holding only a weak reference, so queued messages don't keep the view alive; a
	 * message that arrives after the view is gone is dropped.
	 */
	private static class WeakUiHandler extends Handler{
		private WeakReference<InsetTingTingViews> viewRef;
		static final int MSG_LOADING = 1;
		static final int MSG_LOADED = 2;
		static final int MSG_FAILED = 3;
		static final int MSG_PLAY_ERROR = 4;
		
		WeakUiHandler(InsetTingTingViews view) {
			viewRef  = new WeakReference<InsetTingTingViews>(view);
		}
		
		@Override
		public void handleMessage(Message msg) {
			InsetTingTingViews view = viewRef.get();
			if(view != null){
				// Every sender in this class puts a ResourceItem in obj, so the cast holds for all
				// four message kinds.
				ResourceItem holder = (ResourceItem) msg.obj;
				
				switch(msg.what){
				case MSG_FAILED:
					// The failure text is followed by a tap-to-reload prompt; the panel covers the
					// row's width and height and takes clicks as ERROR_PANEL_ID.
					holder.errorText.setText(holder.errorMessage+"点击重新加载");
					holder.errorPanel.setVisibility(View.VISIBLE);
					break;
				case MSG_LOADED:
					// After loading, name and duration come from the resource at the holder's
					// position, not from the holder.
					XBResourceInfo info = view.resInfos.get(holder.index);
					holder.nameText.setText(info.getName());
					holder.durationText.setText(DateUtils.formatDuration(info.getDuration(), false, true, true));
					break;
				case MSG_LOADING:
					// Loading hides the error panel again, so a retry brings back the normal row
					// under it.
					holder.errorPanel.setVisibility(View.GONE);
					holder.nameText.setText("正在加载···");
					break;
				case MSG_PLAY_ERROR:
					// Playback failure clears the toggle and shows a short toast.
					holder.playButton.setSelected(false);
					Toast.makeText(view.getContext(), "连接资源无法打开", Toast.LENGTH_SHORT).show();
				}
				
				super.handleMessage(msg);
			}	
		}
		
	}
	
	
	
	/**
	 * All sizes below are in design units for a 742-wide card and are multiplied by scale when
	 * applied.
	 */
	private static final int PLAY_PADDING_LEFT = 100, PLAY_LEFT_MARGIN = 521;
	private static final int PLAY_TOP_OFFSET = 81;
	private static final int DIVIDER_COLOR = 0xffe7e7e7, TEXT_GRAY = 0xff666666;
	private static final int LEFT_MARGIN = 147;
	private static final int TITLE_BG_COLOR = 0xffefefef;
	private static final int BLACK = Color.BLACK;
	private static final int SUB_TEXT_GRAY = 0xff666666;
	private static final float DESIGN_WIDTH = 742f;//按此宽度设计其他尺寸元素
	private static final int LIST_TOP_OFFSET = 193;
	private static final int TITLE_HEIGHT = 66;
	private static final int TITLE_TEXT_SIZE =35;
	private static final int ITEM_TEXT_SIZE = 35;
	private static final int DURATION_TEXT_SIZE = 27;
	/**
	 * Height of one row: row i starts at i*127 units. For example row 2 starts at 254, so its name
	 * sits at 254+80=334 units.
	 */
	private static final int ITEM_SPACING = 127;
	private static final int EXTRA_SPACING_A = 44;
	private static final int EXTRA_SPACING_B = 40;
	private static final int THUMB_SIZE = 105;
	private static final int PLAY_BUTTON_HEIGHT = 99;
	private static final int ERROR_ICON_WIDTH = 65, ERROR_ICON_HEIGHT = 69;
	/**
	 * Constructors only call super; no child view exists until buildViews.
	 */
	public InsetTingTingViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public InsetTingTingViews(Context context) {
		super(context);
	}
	
	private static final int TITLE_PADDING = 22;
	private static final int ENTER_LEFT_MARGIN = 654, ENTER_PADDING_TOP = 10;
	private static final int THUMB_PADDING = 22;
	private static final int THUMB_TOP_OFFSET = 78;
	private static final int SPARE_LEFT_MARGIN = LEFT_MARGIN;
	private static final int NAME_TOP_OFFSET = 80;
	private static final int DURATION_LEFT_MARGIN = 150;
	/**
	 * Every row's play button shares PLAY_BUTTON_ID, so the id only tells the kind of click; the
	 * row comes from the holder's index. ENTER_BUTTON_ID is handled by the outer onClick.
	 */
	private static final int PLAY_BUTTON_ID = 1;
	private static final int ENTER_BUTTON_ID = 2;
	private static final int ERROR_PANEL_ID = 3;

	public InsetTingTingViews(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 创建听听列表Views
	 * @param list
	 * @param width
	 */
	public void buildViews(ArrayList<XBResourceInfo> list, int width) {
		
		// The scale comes straight from the given width, e.g. 371 px gives 0.5 and a 33 px title.
		// Calling it again adds a second set of children without removing the first.
		this.resInfos = list;
		this.itemHolders = new ArrayList<ResourceItem>();
		this.scale = width / DESIGN_WIDTH;
		
		Context c = getContext();
		this.setBackgroundColor(Color.WHITE);
		
		titleView = new TextView(c);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE*scale);
		titleView.setTextColor(TEXT_GRAY);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setPadding((int)(scale*TITLE_PADDING), 0, 0, 0);
		titleView.setBackgroundColor(TITLE_BG_COLOR);
		titleView.setText("听故事");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int)(DESIGN_WIDTH*scale), 
				(int)(TITLE_HEIGHT*scale));
		titleView.setLayoutParams(params);
		// The title spans the full design width and is 66 units high; the enter button is added
		// over its right end.
		addView(titleView);
		
		enterButton = new ImageView(c);
		enterButton.setScaleType(ScaleType.FIT_XY);
		enterButton.setId(ENTER_BUTTON_ID);
		enterButton.setOnClickListener(this);
		enterButton.setPadding((int)(scale*TITLE_PADDING), (int)(scale*ENTER_PADDING_TOP), 
				(int)(scale*TITLE_PADDING), (int)(scale*16));
		params = new RelativeLayout.LayoutParams(
				(int)(88*scale), 	(int)(TITLE_HEIGHT*scale));
		// The left margin of 654 plus the 88-unit width ends at 742, the card's right edge.
		params.leftMargin = (int)(scale*ENTER_LEFT_MARGIN);
		enterButton.setLayoutParams(params);
		enterButton.setImageResource(R.drawable.inset_media_enter);
		addView(enterButton);

		// Every child goes straight into this RelativeLayout and is placed only by margins from
		// the top-left corner, with no rules between siblings.
		for(int i=0; i<list.size(); i++){
			
			ResourceItem holder = new ResourceItem();
			holder.index = i; 
			itemHolders.add(holder);
			int start = i*ITEM_SPACING;
			
			holder.thumb = new ImageView(c);
			holder.thumb.setScaleType(ScaleType.FIT_XY);
			params = new RelativeLayout.LayoutParams(
					(int)(THUMB_SIZE*scale), 
					(int)(THUMB_SIZE*scale));
			params.leftMargin = (int)(scale*THUMB_PADDING);
			params.topMargin = (int)((start+THUMB_TOP_OFFSET)*scale);
			holder.thumb.setLayoutParams(params);
			addView(holder.thumb);
			
			holder.nameText = new TextView(c);
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXT_SIZE*scale);
			holder.nameText.setTextColor(BLACK);
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int)(LEFT_MARGIN*scale);
			params.topMargin = (int)(scale*(start + NAME_TOP_OFFSET));
			holder.nameText.setLayoutParams(params);
			holder.nameText.setText("正在加载···");
			addView(holder.nameText);
			
			holder.durationText = new TextView(c);
			holder.durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DURATION_TEXT_SIZE*scale);
			holder.durationText.setTextColor(TEXT_GRAY);
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int)(scale*DURATION_LEFT_MARGIN);
			// The duration sits at start+147, below the name at start+80.
			params.topMargin = (int)(scale*(start+147));
			holder.durationText.setLayoutParams(params);
			holder.durationText.setText("时长：00:00");
			addView(holder.durationText);
			
			holder.playButton = new ImageView(c);
			holder.playButton.setScaleType(ScaleType.FIT_XY);
			// The 100-unit left padding draws the icon near the right of a 221-wide hit area
			// running from 521 to 742 units.
			holder.playButton.setPadding((int)(scale*100), 0, 
					(int)(scale*TITLE_PADDING), 0);
			// ResourceItem.onClick switches on this id to tell play from retry clicks.
			holder.playButton.setId(PLAY_BUTTON_ID);
			holder.playButton.setOnClickListener(holder);
			params = new RelativeLayout.LayoutParams(
					(int)(221*scale), 
					(int)(PLAY_BUTTON_HEIGHT*scale));
			params.leftMargin = (int)(scale*PLAY_LEFT_MARGIN);
			params.topMargin = (int)(scale*(start+PLAY_TOP_OFFSET));
			holder.playButton.setLayoutParams(params);
			holder.playButton.setImageResource(R.drawable.inset_media_playctrl_selector);
			addView(holder.playButton);
			
			//error
			holder.errorPanel = new LinearLayout(c);
			// Hidden until MSG_FAILED. It spans the full width and one row's height, starting 14
			// units above the name, so when shown it covers the row's texts and button.
			holder.errorPanel.setId(ERROR_PANEL_ID);
			holder.errorPanel.setOnClickListener(holder);
			holder.errorPanel.setBackgroundColor(Color.WHITE);
			holder.errorPanel.setGravity(Gravity.CENTER);
			holder.errorPanel.setOrientation(LinearLayout.HORIZONTAL);
			holder.errorPanel.setVisibility(View.GONE);
			params = new RelativeLayout.LayoutParams(
					(int)(DESIGN_WIDTH*scale), 
					(int)(ITEM_SPACING*scale));
			params.topMargin = (int)(scale*(start+NAME_TOP_OFFSET-14));
			holder.errorPanel.setLayoutParams(params);
			addView(holder.errorPanel);
			
			holder.errorIcon = new ImageView(c);
			holder.errorIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					(int)(ERROR_ICON_WIDTH*scale),
					(int)(ERROR_ICON_HEIGHT*scale));
			holder.errorIcon.setLayoutParams(iconParams);
			holder.errorIcon.setImageResource(R.drawable.net_failed_icon);
			holder.errorPanel.addView(holder.errorIcon);
			
			holder.errorText = new TextView(c);
			holder.errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DURATION_TEXT_SIZE*scale);
			holder.errorText.setTextColor(TEXT_GRAY);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			holder.errorText.setLayoutParams(textParams);
			holder.errorText.setText("资源加载失败，点击重新加载");
			holder.errorPanel.addView(holder.errorText);
			//error end
			
			holder.divider = new View(c);
			holder.divider.setBackgroundColor(DIVIDER_COLOR);
			params = new RelativeLayout.LayoutParams(
					(int)(DESIGN_WIDTH*scale), 1);
			// The 1 px divider sits in the last pixel above start+193; for row 0 at scale 1 that
			// is top 192.
			int real = (int) ((start+LIST_TOP_OFFSET)*scale - 1);
			params.topMargin = real;
			holder.divider.setLayoutParams(params);
			addView(holder.divider);
		}
		
		// The side lines run from the top down to the last row's divider, 193+(n-1)*127 units; for
		// example 3 rows give 447 units.
		leftLine = new View(c);
		leftLine.setBackgroundColor(DIVIDER_COLOR);
		params = new RelativeLayout.LayoutParams(
				1, 
				(int)((LIST_TOP_OFFSET+(list.size()-1)*ITEM_SPACING)*scale));
		leftLine.setLayoutParams(params);
		addView(leftLine);
		
		// It has no margins, so this line sits at the card's top-left edge.
		bottomLine = new View(c);
		bottomLine.setBackgroundColor(DIVIDER_COLOR);
		params = new RelativeLayout.LayoutParams(
				(int)(DESIGN_WIDTH*scale), 1);
		bottomLine.setLayoutParams(params);
		addView(bottomLine);
		
		rightLine = new View(c);
		rightLine.setBackgroundColor(DIVIDER_COLOR);
		params = new RelativeLayout.LayoutParams(
				1, 
				(int)((LIST_TOP_OFFSET+(list.size()-1)*ITEM_SPACING)*scale));
		// One pixel in from the scaled width, so the right line falls in the last visible column.
		params.leftMargin = (int)(DESIGN_WIDTH*scale - 1);
		rightLine.setLayoutParams(params);
		addView(rightLine);
		
		
		//加载各个资源
		for(int i=0; i<list.size(); i++){
			XBResourceInfo info = list.get(i);
			ResourceItem item = itemHolders.get(i);
			if(info==null || item==null)
				break;
			info.setListener(item);
			info.loadInfo();
			
			// If the player is already playing this resource (matching orid), the row's toggle
			// starts selected; this covers a rebuild during playback.
			AudioBean ab=TingRetriever.getInstance(getContext()).getCurrentItem();
			if(info.getOrid()!=null && ab!=null && info.getOrid().equals(ab.getOrid())){
				if(TingRetriever.getInstance(c).state==MusicService.PlayState.Playing){
					item.playButton.setSelected(true);
				}
			}
		}
	}

	
	
	/**
	 * 处理不同尺寸的位置和字体大小
	 * @param newScale
	 */
	private void applyScale(float newScale){
		// buildViews already set scale from the width it was given, so a first size change to that
		// same width does nothing here.
		if(scale==newScale)
			return;
		scale = newScale;
		RelativeLayout.LayoutParams params;
		LinearLayout.LayoutParams iconParams;
		
		// These LayoutParams are the RelativeLayout kind, changed in place; the formulas here must
		// match those in buildViews or a resize would move rows.
		params = (LayoutParams) leftLine.getLayoutParams();
		params.height = (int)((LIST_TOP_OFFSET+(resInfos.size()-1)*ITEM_SPACING)*scale);
		
		params = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
		params.width = (int)(DESIGN_WIDTH*scale);
		
		params = (RelativeLayout.LayoutParams) rightLine.getLayoutParams();
		params.height = (int)((LIST_TOP_OFFSET+(resInfos.size()-1)*ITEM_SPACING)*scale);
		params.leftMargin = (int)(DESIGN_WIDTH*scale - 1);
		
		titleView.setPadding((int)(scale*TITLE_PADDING), 0, 0, 0);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE*scale);
		params = (LayoutParams) titleView.getLayoutParams();
		params.width = (int)(DESIGN_WIDTH*scale);
		params.height = (int)(TITLE_HEIGHT*scale);
		
		enterButton.setPadding((int)(scale*TITLE_PADDING), (int)(scale*ENTER_PADDING_TOP), 
				(int)(scale*TITLE_PADDING), (int)(scale*16));
		params = (LayoutParams) enterButton.getLayoutParams();
		params.width = (int)(88*scale);
		params.height = (int)(TITLE_HEIGHT*scale);
		params.leftMargin = (int)(scale*ENTER_LEFT_MARGIN);
		
		ResourceItem holder;
		// Each row's layout values are recomputed from its start offset with the same formulas as
		// buildViews.
		for(int i=0; i<itemHolders.size(); i++){
			int start = i*ITEM_SPACING;
			holder = itemHolders.get(i);
			params = (LayoutParams) holder.divider.getLayoutParams();
			params.width = (int)(DESIGN_WIDTH*scale);
			int real = (int) ((start+LIST_TOP_OFFSET)*scale - 1);
			params.topMargin = real;
			
			
			params = (LayoutParams) holder.thumb.getLayoutParams();
			params.width = (int)(THUMB_SIZE*scale);
			params.height = (int)(THUMB_SIZE*scale);
			params.leftMargin = (int)(scale*THUMB_PADDING);
			params.topMargin = (int)((start+THUMB_TOP_OFFSET)*scale);
			
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXT_SIZE*scale);
			params = (LayoutParams) holder.nameText.getLayoutParams();
			params.leftMargin = (int)(LEFT_MARGIN*scale);
			params.topMargin = (int)(scale*(start + NAME_TOP_OFFSET));
			
			holder.durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DURATION_TEXT_SIZE*scale);
			params = (LayoutParams) holder.durationText.getLayoutParams();
			params.leftMargin = (int)(scale*DURATION_LEFT_MARGIN);
			params.topMargin = (int)(scale*(start+147));
			
			holder.playButton.setPadding((int)(scale*PLAY_PADDING_LEFT), 0, 
					(int)(scale*TITLE_PADDING), 0);
			params = (LayoutParams) holder.playButton.getLayoutParams();
			params.width = (int)(221*scale);
			params.height = (int)(PLAY_BUTTON_HEIGHT*scale);
			params.leftMargin = (int)(scale*PLAY_LEFT_MARGIN);
			params.topMargin = (int)(scale*(start+PLAY_TOP_OFFSET));
			
			//error panel
			params = (LayoutParams) holder.errorPanel.getLayoutParams();
			params.width = (int)(DESIGN_WIDTH*scale);
			params.height = (int)(ITEM_SPACING*scale);
			params.topMargin = (int)(scale*(start+NAME_TOP_OFFSET-14));

			iconParams = (LinearLayout.LayoutParams) holder.errorIcon.getLayoutParams();
			iconParams.width = (int)(ERROR_ICON_WIDTH*scale);
			iconParams.height = (int)(ERROR_ICON_HEIGHT*scale);
			holder.errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DURATION_TEXT_SIZE*scale);
		}
	}
	
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The new scale comes from the new width; before buildViews there are no views to update.
		float newScale = w/DESIGN_WIDTH;
		if(itemHolders != null)
			applyScale(newScale);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * 启动播放服务，播放所有资源
	 * @param start
	 */
	public void playAll(boolean silent, int start) {
		// Each call builds a new album from every resource, not only those from start on; start is
		// the position in that album where playback begins.
		AudioAlbum album = new AudioAlbum(-1);
		album.setName("来自分享");
		album.setOrid("f2bad3d750e04cfc9907284c5d381d38");
		broadcastSelected(start);
		for(XBResourceInfo info : this.resInfos){
			album.addItem(new AudioBean(info.getResType(), info.getOrid(), info.getName(), album.getName(), info.getDuration()));
		}
		// Silent skips this toast and is also passed on to playAlbumAt.
		if(!silent)
			Toast.makeText(getContext(), "即将播放，请稍候···", Toast.LENGTH_SHORT).show();
		MiguTingPlayAct.playAlbumAt(album, start, getContext(), false, silent);
	}
	
	public void pausePlayback() {
		// Pause goes through the music service by action, sent to the service by its class.
		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.PAUSE");
		Context c = getContext();
		intent.setClass(c, com.dorvetra.ting.play.MusicService.class);
		c.startService(intent);
	}
	
	@Override
	protected void onAttachedToWindow() {
		// The state receiver is created once and reused on later attaches; the retriever receiver
		// is created anew on each attach.
		registerReceivers();
		super.onAttachedToWindow();
	}
	
	@Override
    protected void onDetachedFromWindow() {
		// Both receivers are assumed to exist, i.e. onAttachedToWindow ran before this.
		playerStateReceiver.unregister(getContext());
		retrieverReceiver.unregister(getContext());
		super.onDetachedFromWindow();
    }

	/**
	 * Holder of the player's current item when that is this list's item at the player's index,
	 * else null: the global player may play another album, at an index past this list's end.
	 */
	private ResourceItem currentHolder() {
		// Example: with 3 rows and the player at index 2 playing the same orid, row 2 is returned;
		// at index 5, or with a different orid, null.
		int index = TingRetriever.getInstance(getContext()).getCurrentIndex();
		AudioBean ab = TingRetriever.getInstance(getContext()).getCurrentItem();
		if(index < 0 || index >= itemHolders.size() || ab == null)
			return null;
		XBResourceInfo info = resInfos.get(index);
		if(info == null || info.getOrid() == null || !info.getOrid().equals(ab.getOrid()))
			return null;
		return itemHolders.get(index);
	}

	private void registerReceivers() {
		if(playerStateReceiver==null)
			playerStateReceiver = new PlayerStateReceiver(new PlayerStateReceiver.CallBack() {
				
				@Override
				public void onRetrieving() {
				}

				@Override
				public void onPreparing() {
					// Preparing clears every toggle; onPlaying then selects only the current row.
					// The loop walks over an array copy of the holders.
					for(ResourceItem item : itemHolders.toArray(new ResourceItem[0])){
						item.playButton.setSelected(false);
					}
				}
				
				@Override
				public void onStopped() {
					// Only the row of this list's item that the player is on; another album's
					// stop is not this list's.
					ResourceItem item = currentHolder();
					// The toggle reset and the toast go through the handler as MSG_PLAY_ERROR
					// instead of being done here.
					if(item != null)
						uiHandler.obtainMessage(WeakUiHandler.MSG_PLAY_ERROR, item).sendToTarget();
				}
				
				@Override
				public void onCompletion() {
					ResourceItem item = currentHolder();
					if(item != null)
						item.playButton.setSelected(false);
				}
				
				@Override
				public void onPlaying() {
					// Playing, pause and completion each touch only the current row, found by
					// currentHolder.
					ResourceItem item = currentHolder();
					if(item != null)
						item.playButton.setSelected(true);
				}
				
				@Override
				public void onPause() {
					ResourceItem item = currentHolder();
					if(item != null)
						item.playButton.setSelected(false);
				}
			});
		playerStateReceiver.register(getContext());
		
		// When the player's selection changes, its current index is broadcast again as this list's
		// selection.
		retrieverReceiver = new TingRetrieverReceiver(new TingRetrieverReceiver.CallBack() {
			
			@Override
			public void onSelectedChange() {
				broadcastSelected(TingRetriever.getInstance(getContext()).getCurrentIndex());
			}
		});
		retrieverReceiver.register(getContext());
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch(viewId){
		case ENTER_BUTTON_ID:
			// Playback from row 0 starts silently only when every resource reports isInit;
			// otherwise each unfinished one is loaded again and a please-wait toast shows.
			boolean allLoaded = true; 
			for(XBResourceInfo info : resInfos){
				if(!info.isInit){
					info.loadInfo();
					allLoaded = false;
				}
			}
			if(allLoaded){
				playAll(true, 0);
			}else{
				Toast.makeText(getContext(), "正在加载数据，请稍后再试···", Toast.LENGTH_SHORT).show();
			}
				
			break;
		}
	}
	
	
	/**
	 * 列表中指定项开始播放状况改变时，通过播放列表播放器向外广播
	 */
	private void broadcastSelected(int selected){
		// Sent with the row position in the "selected" extra, both from playAll and on each
		// selection change of the player.
		Intent intent = new Intent("com.dorvetra.ting.play.cditem.action.change");
		intent.putExtra("selected", selected);
		getContext().sendBroadcast(intent);
	}
	
}
