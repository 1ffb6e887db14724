/*
 * Builds a card that shows an embedded video resource from picture-book data. It has a title bar
 * with an enter icon, a thumbnail with a centred play button, a translucent name strip, a failure
 * panel and 1px borders. Every size comes from a 742-wide design scaled to the width given to
 * init. init creates the children, registers this view as the XBResourceInfo listener and starts
 * loading; the listener callbacks only post messages to UIHandler, which changes the views on the
 * looper thread the view was constructed on. Clicks open the resource or retry loading, and
 * onSizeChanged rescales every child once init has run.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.media.MediaPlayer;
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

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.ui.overclass.VideoView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 嵌入在绘本中的视频资源。
 * 
 */
public class InsetVideoView extends RelativeLayout implements XBResourceInfo.XBResInfoListener,
							View.OnClickListener {
	
	/***************** VIEW_ID **************/
	private static final int VIEW_ID_PLAY = 2;
	/**
	 * Fixed ids set on the clickable children so onClick can tell them apart; they are plain small
	 * integers rather than generated ids.
	 */
	private static final int VIEW_ID_ENTER = 3;
	private static final int VIEW_ID_FAILED = 4;
	private static final int VIEW_ID_VIDEOLAYOUT = 5;
	
	/**
	 * Supplies the name, image URL and isInit flag; when null, init starts no load and onClick
	 * ignores every click.
	 */
	private XBResourceInfo resInfo;
	/**
	 * Ratio of the actual width to BASE_WIDTH, e.g. a width of 371px gives 0.5; relayoutChild
	 * compares against it so an unchanged width does no work.
	 */
	private float scale = 1;
	private VideoView video;
	private TextView title, name, failedText;
	private ImageView thumb, enter, play, failedIcon;
	private LinearLayout failedView;
	private View line_l, line_t, line_r, line_b;//4条边线。
	/*UI消息处理者*/
	private UIHandler uiHandler = new UIHandler(this);
	/**
	 * Black container with the same bounds as the thumbnail; it is added first, so thumb and play
	 * are drawn over it.
	 */
	private RelativeLayout videoLayout;
	
	/**
	 * 用于UI消息循环的处理者内部类。
	 */
	private static class UIHandler extends Handler {
		/**
		 * Message codes; INIT* come from the XBResResourceInfo listener methods below, VIDEO_*
		 * carry playback events, with details in arg1 or obj.
		 */
		static final int MSG_WHAT_INITSTART = 1;
		static final int MSG_WHAT_INITSUCCEED = 2;
		static final int MSG_WHAT_INITFAILED = 3;
		static final int MSG_WHAT_VIDEO_ONPREPARED = 4;
		static final int MSG_WHAT_VIDEO_OPENERROR = 5;
		static final int MSG_WHAT_VIDEO_NULLURI = 6;
		static final int MSG_WHAT_VIDEO_NULLSURFACEHOLDER = 7;
		static final int MSG_WHAT_VIDEO_ONERROR = 8;
		static final int MSG_WHAT_VIDEO_ONCOMPLETION = 9;
		static final int MSG_WHAT_VIDEO_ONBUFFERINGUPDATE = 10;
		
		private WeakReference<InsetVideoView> ref;//视图，弱引用避免无法回收。
		
		UIHandler(InsetVideoView v) {
			ref = new WeakReference<InsetVideoView>(v);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// If the view has been garbage collected the message is dropped, and
			// super.handleMessage is skipped as well.
			InsetVideoView v = ref.get();
			if(v != null) {
				switch(msg.what) {
				// Hides the failure panel so that a retry started from it shows the loading text
				// again.
				case MSG_WHAT_INITSTART://开始初始化。
					v.failedView.setVisibility(GONE);
					v.name.setText("正在加载···");
					break;
				case MSG_WHAT_INITSUCCEED://初始化成功。
					// Shows the loaded name and loads the thumbnail from the resource's image URL,
					// replacing the placeholder set in init.
					XBResourceInfo i = v.resInfo;
					v.name.setText(i.getName());
					v.thumb.setScaleType(ScaleType.FIT_XY);
					ImageHelper.setImageWithCache(
							v.resInfo.getImgUrl(false), v.thumb, 
							-1, false, false, 0);
					break;
				case MSG_WHAT_INITFAILED://初始化失败。
					// msg.obj is the string passed to initFailed, prefixed to the retry prompt; a
					// null reason would show as the text "null".
					v.failedText.setText(msg.obj+"点击重新加载");
					v.failedView.setVisibility(VISIBLE);
					break;
				case MSG_WHAT_VIDEO_ONPREPARED:
					// Only arg1 == 1 hides the play button and thumbnail to uncover the video
					// area; any other value leaves the UI unchanged.
					if(msg.arg1 == 1){
						v.play.setSelected(true);
						v.play.setVisibility(GONE);
						v.thumb.setVisibility(GONE);
					}
					break;
				// An IOException in obj is reported as an IO error; any other object, including
				// null, gets the other label. The cover is then restored so the user can retry.
				case MSG_WHAT_VIDEO_OPENERROR:
					Toast.makeText(v.getContext(), "打开失败："
							+ (msg.obj instanceof IOException ?"IO错误":"IA错误"), 
									Toast.LENGTH_SHORT).show();
					v.play.setSelected(false);
					v.play.setVisibility(VISIBLE);
					v.thumb.setVisibility(VISIBLE);
					break;
				// A missing URI restores the play button and thumbnail, like every failure case
				// here.
				case MSG_WHAT_VIDEO_NULLURI:
					Toast.makeText(v.getContext(), "视频连接无效，请联系工作人员",
							Toast.LENGTH_SHORT).show();
					v.play.setSelected(false);
					v.play.setVisibility(VISIBLE);
					v.thumb.setVisibility(VISIBLE);
					break;
				// Shows a please-wait toast but still restores the play button, so the user must
				// tap again.
				case MSG_WHAT_VIDEO_NULLSURFACEHOLDER:
					Toast.makeText(v.getContext(), "即将播放，请稍候···",
							Toast.LENGTH_LONG).show();
					v.play.setSelected(false);
					v.play.setVisibility(VISIBLE);
					v.thumb.setVisibility(VISIBLE);
					break;
				// On completion the cover comes back and the play button is deselected, ready for
				// another tap.
				case MSG_WHAT_VIDEO_ONCOMPLETION:
					v.play.setSelected(false);
					v.play.setVisibility(VISIBLE);
					v.thumb.setVisibility(VISIBLE);
					break;
				case MSG_WHAT_VIDEO_ONERROR:
					v.play.setSelected(false);
					v.play.setVisibility(VISIBLE);
					v.thumb.setVisibility(VISIBLE);
					// Only the progressive-playback error gets the unsupported-format message;
					// every other arg1 falls back to the generic message.
					if (msg.arg1 == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
						Toast.makeText(v.getContext(), "视频格式不支持，请联系工作人员",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "未知错误无法播放",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Buffering updates are accepted but change nothing.
				case MSG_WHAT_VIDEO_ONBUFFERINGUPDATE://视频缓冲进度更新消息
					break;
				}
				// Runs only while the view is still alive, after the switch.
				super.handleMessage(msg);
			}
			
		}
		
	}
	
	/** 基本宽度 742 */
	private static final float BASE_WIDTH = 742f;
	/** 基本高度 483 */
	private static final int BASE_HEIGHT = 483;
	/** 上填充高度 66 */
	private static final int BASE_TOP_HEIGHT = 66;
	/** 下填充高度 66 */
	private static final int BASE_BOTTOM_HEIGHT = 66;
	/** 两侧填充宽度 22 */
	private static final int BASE_PADDING_H = 22;
	/** 播放图标大小*/
	private static final int BASE_SIZE_PLAY = 166;
	
	/** 进入图标宽度 44 */
	private static final int BASE_WIDTH_ENTER = 44;
	/** 进入图标高度 40 */
	private static final int BASE_HEIGHT_ENTER = 40;
	/** 进入图标上下填充高度 10 */
	private static final int BASE_PADDING_V_ENTER = 10;
	/** 进入图标左侧边距 654 */
	private static final int BASE_X_ENTER = 654;
	
	/** 标题区域字体大小 35 */
	private static final int BASE_TEXTSIZE_TITLE = 35;
	/** 底端区域字体大小 35 */
	private static final int BASE_TEXTSIZE_NAME = 35;
	/** 失败信息字体大小 27 */
	private static final int BASE_TEXTSIZE_OTHER = 27;
	/** 失败图标大小*/
	private static final int BASE_FAILED_ICON_WIDTH = 65;
	/**
	 * Failure icon is 65x69 in design units; at scale 0.5 truncation gives 32x34.
	 */
	private static final int BASE_FAILED_ICON_HEIGHT = 69;
	
	/*边框的颜色*/
	private static final int COLOR_BORDER = 0xffe7e7e7;
	/** 标题栏背景色*/
	private static final int COLOR_TITLEBG = 0xffefefef;
	/** 标题字体颜色*/
	private static final int COLOR_TITLETEXT = 0xff666666;
	/** 名称字体颜色*/
	private static final int COLOR_NAMETEXT = 0xFFFFFFFF;
	/** 失败信息文本颜色*/
	private static final int COLOR_OTHERTEXT = 0xFF666666;
	/** 底端背景色*/
	private static final int COLOR_BOTTOM_BG = 0x66000000;
	
	/**
	 * None of the constructors creates children; nothing is shown until init is called.
	 */
	public InsetVideoView(Context context) {
		super(context);
	}

	public InsetVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsetVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * w is the target width in pixels, and every child's geometry is derived from it. Each call
	 * adds a complete new set of children on top of any earlier ones.
	 */
	public void init(XBResourceInfo resInfo, int w) {
		this.resInfo = resInfo;
		// Example: w = 1484 gives scale 2.0, so the card becomes 1484 wide and 966 tall in child
		// geometry.
		scale = w / BASE_WIDTH;
		this.setBackgroundColor(0xFFFFFFFF);
		Context c = getContext();
		title = new TextView(c);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_TITLE * scale);
		title.setTextColor(COLOR_TITLETEXT);
		title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The right padding of six times 22 (132 units) keeps the title text inside 610 units,
		// clear of the enter icon that starts at 654.
		title.setPadding((int)(BASE_PADDING_H*scale), 0, 
				(int)(BASE_PADDING_H*scale*6), 0);
		title.setBackgroundColor(COLOR_TITLEBG);
		title.setText("星宝影院");
		RelativeLayout.LayoutParams params = new LayoutParams(
				(int)(BASE_WIDTH * scale), (int)(BASE_TOP_HEIGHT * scale));
		title.setLayoutParams(params);
		this.addView(title);
		
		enter = new ImageView(c);
		enter.setScaleType(ScaleType.FIT_XY);
		enter.setId(VIEW_ID_ENTER);
		enter.setOnClickListener(this);
		// The enter area is 88x66; after padding the icon gets 44 wide and 66-10-16 = 40 tall,
		// matching BASE_HEIGHT_ENTER, with the extra bottom padding lifting it slightly.
		enter.setPadding((int)(BASE_PADDING_H*scale), 
				(int)(BASE_PADDING_V_ENTER*scale),
				(int)(BASE_PADDING_H*scale), 
				(int)((BASE_PADDING_V_ENTER+6)*scale));
		params = new LayoutParams(
				(int)((BASE_PADDING_H*2+BASE_WIDTH_ENTER)*scale), 
				(int)(BASE_TOP_HEIGHT * scale));
		// 654 plus the 88-unit width puts the icon's right edge exactly at 742.
		params.leftMargin = (int)(BASE_X_ENTER * scale);
		enter.setLayoutParams(params);
		enter.setImageResource(R.drawable.inset_media_enter);
		this.addView(enter);
		
		videoLayout = new RelativeLayout(c);
		videoLayout.setId(VIEW_ID_VIDEOLAYOUT);
		videoLayout.setOnClickListener(this);
		videoLayout.setBackgroundColor(0xFF000000);
		// 417 equals 483 - 66, the area below the title; the -2 width, -1 height and leftMargin 1
		// keep it inside the 1px borders.
		params = new LayoutParams(
				(int)(BASE_WIDTH * scale) - 2, 
				(int) (417 * scale) - 1);
		params.topMargin = (int) (BASE_TOP_HEIGHT * scale);
		params.leftMargin = 1;
		videoLayout.setLayoutParams(params);
		this.addView(videoLayout);
		
		thumb = new ImageView(c);
		thumb.setScaleType(ScaleType.FIT_XY);
		thumb.setBackgroundColor(android.graphics.Color.LTGRAY);
		ImageHelper.setImageWithCache(null, thumb, -1, false, false,0);
		// Same bounds as videoLayout; added after it, so it covers the video until ONPREPARED
		// hides it.
		params = new LayoutParams((int) (BASE_WIDTH * scale) - 2, (int) (417 * scale) - 1);
		params.topMargin = (int) (BASE_TOP_HEIGHT * scale);
		params.leftMargin = 1;
		thumb.setLayoutParams(params);
		this.addView(thumb);
		
		play = new ImageView(c);
		play.setScaleType(ScaleType.FIT_XY);
		play.setId(VIEW_ID_PLAY);
		play.setOnClickListener(this);
		// The padding centres the 166-unit icon: at scale 1, (742-166)/2 = 288 horizontally and
		// (483-66-166)/2 = 125 after truncation vertically.
		play.setPadding(
				(int)((BASE_WIDTH-BASE_SIZE_PLAY)*scale/2), 
				(int)((BASE_HEIGHT-BASE_TOP_HEIGHT-BASE_SIZE_PLAY)*scale/2), 
				(int)((BASE_WIDTH-BASE_SIZE_PLAY)*scale/2), 
				(int)((BASE_HEIGHT-BASE_TOP_HEIGHT-BASE_SIZE_PLAY)*scale/2));
		params = new LayoutParams(
				(int) (BASE_WIDTH * scale), 
				(int) ((BASE_HEIGHT-BASE_TOP_HEIGHT) * scale));
		params.topMargin = (int)(BASE_TOP_HEIGHT*scale);
		play.setLayoutParams(params);
		play.setImageResource(R.drawable.inset_media_playctrl_selector);
		this.addView(play);
		
		/*************************底部*******************************/
		name = new TextView(c);
		// Added after play, so the name strip lies above the play area's bottom edge with a 40%
		// black background.
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_NAME * scale);
		name.setTextColor(COLOR_NAMETEXT);
		name.setBackgroundColor(COLOR_BOTTOM_BG);
		name.setGravity(Gravity.CENTER_VERTICAL);
		name.setPadding((int)(BASE_PADDING_H*scale), 0, 
				(int)(BASE_PADDING_H*scale), 0);
		params = new LayoutParams(
				(int)(BASE_WIDTH * scale - 2), 
				(int)(BASE_BOTTOM_HEIGHT * scale));
		// At scale 1 the top margin is 483 - 66 - 1 = 416, which places the strip over the lower
		// part of the thumbnail.
		params.topMargin = (int) (BASE_HEIGHT * scale - BASE_BOTTOM_HEIGHT * scale) - 1;
		params.leftMargin = 1;
		name.setLayoutParams(params);
		name.setText("正在加载···");
		this.addView(name);
		
		// Covers the same area as play and is added later, so when visible it takes clicks instead
		// of play.
		failedView = new LinearLayout(c);
		failedView.setBackgroundColor(0xFFFFFFFF);
		failedView.setOnClickListener(this);
		failedView.setId(VIEW_ID_FAILED);
		failedView.setGravity(Gravity.CENTER);
		failedView.setOrientation(LinearLayout.HORIZONTAL);
		// Stays hidden until INITFAILED shows it; INITSTART hides it again.
		failedView.setVisibility(GONE);
		params = new LayoutParams((int) (BASE_WIDTH * scale), 
				(int) ((BASE_HEIGHT - BASE_TOP_HEIGHT) * scale));
		params.topMargin = (int) (BASE_TOP_HEIGHT * scale);
		failedView.setLayoutParams(params);
		this.addView(failedView);

		failedIcon = new ImageView(c);
		failedIcon.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams(
				(int) (BASE_FAILED_ICON_WIDTH * scale),
				(int) (BASE_FAILED_ICON_HEIGHT * scale));
		failedIcon.setLayoutParams(llP);
		failedIcon.setImageResource(R.drawable.net_failed_icon);
		failedView.addView(failedIcon);
		failedText = new TextView(c);
		failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_OTHER*scale);
		failedText.setTextColor(COLOR_OTHERTEXT);
		llP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		failedText.setLayoutParams(llP);
		failedText.setText("资源加载失败，点击重新加载");
		failedView.addView(failedText);
		
		/*******************************四条分界线*****************************/
		// 左侧分界线
				line_l = new View(c);
				line_l.setBackgroundColor(COLOR_BORDER);
				params = new LayoutParams(1, (int) (BASE_HEIGHT * scale));
				line_l.setLayoutParams(params);
				this.addView(line_l);
				// 上边分界线
				line_t = new View(c);
				line_t.setBackgroundColor(COLOR_BORDER);
				params = new LayoutParams((int) (BASE_WIDTH * scale), 1);
				line_t.setLayoutParams(params);
				this.addView(line_t);
				// 右侧分界线
				line_r = new View(c);
				line_r.setBackgroundColor(COLOR_BORDER);
				params = new LayoutParams(1, (int) (BASE_HEIGHT * scale));
				// At scale 1 this is margin 741, the last pixel column of the card.
				params.leftMargin = (int) (BASE_WIDTH * scale - 1);
				line_r.setLayoutParams(params);
				this.addView(line_r);
				// 底部分界线
				line_b = new View(c);
				line_b.setBackgroundColor(COLOR_BORDER);
				params = new LayoutParams((int) (BASE_WIDTH * scale), 1);
				// Like the right line, it sits on the last pixel row, e.g. 482 at scale 1.
				params.topMargin = (int) (BASE_HEIGHT * scale - 1);
				line_b.setLayoutParams(params);
				this.addView(line_b);

		// The listener is set before loadInfo, so startInit, initSucceed and initFailed all reach
		// this view.
		if (resInfo != null) {
			resInfo.setListener(this);
			resInfo.loadInfo();
		}
	}

	/**
	 * 重新布局各个子项。
	 * 
	 * @param scale
	 *            缩放值，缩放参考值为742。
	 */
	private void relayoutChild(float scale) {
		// Exact float comparison; the existing LayoutParams are changed in place and no new
		// children are created.
		if (this.scale != scale) {//只有比例改变时重新布局。
			this.scale = scale;
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_TITLE * scale);
			title.setPadding((int)(BASE_PADDING_H*scale), 0, 
					(int)(BASE_PADDING_H*scale*6), 0);
			// Every value below mirrors the matching line in init, so a change to a geometry
			// formula has to be made in both places.
			LayoutParams params = (LayoutParams) title.getLayoutParams();
			params.width = (int)(BASE_WIDTH * scale);
			params.height = (int)(BASE_TOP_HEIGHT * scale);

			enter.setPadding((int)(BASE_PADDING_H*scale), 
					(int)(BASE_PADDING_V_ENTER*scale),
					(int)(BASE_PADDING_H*scale), 
					(int)((BASE_PADDING_V_ENTER+6)*scale));
			params = (LayoutParams) enter.getLayoutParams();
			params.width = (int) ((BASE_WIDTH_ENTER + BASE_PADDING_H * 2) * scale);
			params.height = (int) (BASE_TOP_HEIGHT * scale);
			params.leftMargin = (int) (BASE_X_ENTER * scale);
			
			params = (LayoutParams) videoLayout.getLayoutParams();
			params.width = (int) (BASE_WIDTH * scale) - 2;
			params.height =  (int) (417 * scale) - 1;
			params.topMargin = (int) (BASE_TOP_HEIGHT * scale);
			params.leftMargin = 1;
			
			params = (LayoutParams) thumb.getLayoutParams();
			params.width = (int) (BASE_WIDTH * scale) - 2;
			params.height =  (int) (417 * scale) - 1;
			params.topMargin = (int) (BASE_TOP_HEIGHT * scale);
			params.leftMargin = 1;

			play.setPadding(
					(int)((BASE_WIDTH-BASE_SIZE_PLAY)*scale/2), 
					(int)((BASE_HEIGHT-BASE_TOP_HEIGHT-BASE_SIZE_PLAY)*scale/2), 
					(int)((BASE_WIDTH-BASE_SIZE_PLAY)*scale/2), 
					(int)((BASE_HEIGHT-BASE_TOP_HEIGHT-BASE_SIZE_PLAY)*scale/2));
			params = (LayoutParams) play.getLayoutParams();
			params.topMargin = (int) (BASE_TOP_HEIGHT * scale);
			params.width = (int) (BASE_WIDTH * scale);
			params.height = (int) ((BASE_HEIGHT - BASE_TOP_HEIGHT) * scale);
			
			/********************************底部***************************************/
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_NAME * scale);
			name.setPadding((int)(BASE_PADDING_H*scale), 0, 
					(int)(BASE_PADDING_H*scale), 0);
			params = (LayoutParams) name.getLayoutParams();
			params.width = (int) (BASE_WIDTH * scale - 2);
			params.height = (int) (BASE_BOTTOM_HEIGHT * scale);
			params.topMargin = (int) (BASE_HEIGHT * scale - BASE_BOTTOM_HEIGHT
					* scale) - 1;
			
			params = (LayoutParams) failedView.getLayoutParams();
			params.width = (int) (BASE_WIDTH * scale);
			params.height = (int) ((BASE_HEIGHT - BASE_TOP_HEIGHT) * scale);
			params.topMargin = (int) (BASE_TOP_HEIGHT * scale);
			
			LinearLayout.LayoutParams llP = (LinearLayout.LayoutParams) failedIcon.getLayoutParams();
			llP.width = (int) (BASE_FAILED_ICON_WIDTH * scale);
			llP.height =  (int) (BASE_FAILED_ICON_HEIGHT * scale);
			failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_OTHER*scale);
			
			// 左侧分界线
			params = (LayoutParams) line_l.getLayoutParams();
			params.width = 1;
			params.height = (int) (BASE_HEIGHT * scale);
			// 上边分界线
			params = (LayoutParams) line_t.getLayoutParams();
			params.width = (int) (BASE_WIDTH * scale);
			params.height = 1;
			// 右侧分界线
			params = (LayoutParams) line_r.getLayoutParams();
			params.width = 1;
			params.height = (int) (BASE_HEIGHT * scale);
			params.leftMargin = (int) (BASE_WIDTH * scale - 1);
			// 底部分界线
			params = (LayoutParams) line_b.getLayoutParams();
			params.width = (int) (BASE_WIDTH * scale);
			params.height = 1;
			params.topMargin = (int) (BASE_HEIGHT * scale - 1);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the width matters; the height is derived from scale, so a parent height other than
		// 483*scale does not stretch the children.
		float scale = w / BASE_WIDTH;
		// title is null until init has run, and relayoutChild would dereference the children.
		if (title != null)
			relayoutChild(scale);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/***************************************
	 * 接口实现：
	 ***************************************/
	@Override
	public void initSucceed() {
		// The listener methods never touch views directly; the handler applies the changes in
		// order on its looper thread.
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_INITSUCCEED);
	}

	@Override
	public void initFailed(String msg) {
		// The failure reason travels as msg.obj for the INITFAILED case.
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_INITFAILED, msg)
					.sendToTarget();
	}

	@Override
	public void startInit() {
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_INITSTART);
	}

	@Override
	public void onClick(View v) {
		// Without resource data, no click does anything.
		if (resInfo == null) {
			return;
		}
		int id = v.getId();
		switch (id) {
		// Enter and play share the same behaviour.
		case VIEW_ID_ENTER:
		case VIEW_ID_PLAY:
			// Opens the resource screen only once loading has finished; otherwise it shows a toast
			// and starts another load, whose callbacks update the card.
			if(resInfo.isInit) {
				XbResourceType.startResourceActivity(getContext(), resInfo);
			} else {//未初始化完成。
				Toast.makeText(getContext(), "正在加载数据···", 
						Toast.LENGTH_SHORT).show();
				resInfo.loadInfo();
			}
			break;
		case VIEW_ID_FAILED://点击失败界面。
			// A tap on the failure panel retries loading; INITSTART then hides the panel.
			resInfo.loadInfo();
			break;
		}
	}
	
	/**
	 * Stops playback only when a VideoView is present; otherwise the call does nothing.
	 */
	public void stopVideo() {
		if (video != null){
			video.stopPlayback();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
