/*
 * Shows an audio album header: a cover image sized from the screen width, then a bar with a track
 * count on the left and download, collect and play actions on the right. setData stores the album,
 * and refresh derives all visible state from it. Virtual albums keep only play, download appears
 * for just two normalised resource types, and collected state comes from CollectedRes. Clicks log
 * an analytics event and forward to the Callback, which carries out the download, playback or
 * collect change. A CollectReceiver is registered in onAttachedToWindow and unregistered in
 * onDetachedFromWindow.
 */
package com.dorvetra.audio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.receiver.CollectReceiver;

/**
 * 音频专辑头部信息:封面播放收藏下载
 */
public class AudioSeriesTopUI extends RelativeLayout implements View.OnClickListener {
	private ImageView coverImage;
	private TextView countText;
	private View downloadIcon;
	private TextView downloadText;
	private View playAllIcon;
	private TextView playAllText;
	View collectIcon;
	TextView collectText;
	private Callback listener;
	AudioAlbum album;
	/**
	 * Created lazily on the first attach and reused across later attach and detach cycles.
	 */
	private CollectReceiver collectReceiver;//收藏回调

	/**
	 * Held apart from the view's context, which is the application context, and passed to the
	 * analytics calls.
	 */
	private Activity activity;
	/**
	 * Actions the header delegates; the view only chooses which one to call based on the album
	 * state.
	 */
	public interface Callback {
		public void downAll();

		public void playAll();

		public void collect(AudioAlbum album);

		public void cancelCollect(AudioAlbum album);
	}

	/**
	 * IMAGE_WIDTH and IMAGE_HEIGHT fix the cover's aspect ratio, not its size.
	 */
	private static final int IMAGE_WIDTH = 560;
	private static final int IMAGE_HEIGHT = 315;
	private static final int BAR_HEIGHT = 70;
	private static final int TEXT_SIZE = 30;
	private static final int BUTTON_MIN_WIDTH = 130;
	private static final int ICON_WIDTH = 44;
	private static final int ICON_HEIGHT = 48;
	private static final int TEXT_COLOR = 0xff999999;
	private static final int DIVIDER_COLOR = 0xfff5f5f5;

	public AudioSeriesTopUI(Activity activity, float density,Callback l) {
		// Views are built on the application context, so getContext() in the Toast and receiver
		// calls returns that context rather than the activity.
		super(activity.getApplicationContext());
		this.activity = activity;
		listener = l;
		Context context = activity.getApplicationContext();
		// Cover height keeps the 560:315 ratio against the screen width. Integer maths multiplies
		// before dividing, so a 1080-pixel screen gives 1080*315/560 = 607, with 607.5 truncated.
		int iw = AppServices.getScreenWidth(activity) * IMAGE_HEIGHT / IMAGE_WIDTH;
		coverImage = new ImageView(context);
		coverImage.setId(R.id.audioseriestop_img);
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		coverImage.setBackgroundColor(Color.LTGRAY);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, iw);
		coverImage.setLayoutParams(lp);
		addView(coverImage);

		int bh = (int) (BAR_HEIGHT * density);
		// A full-width band of bar height below the cover. countText and actionLayout use the same
		// height and BELOW rule and are added later, so RelativeLayout draws them over it.
		View divider = new View(context);
		divider.setBackgroundColor(DIVIDER_COLOR);
		lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, bh);
		lp.addRule(RelativeLayout.BELOW,R.id.audioseriestop_img);
		divider.setLayoutParams(lp);
		addView(divider);

		countText = new TextView(context);
		countText.setTextColor(TEXT_COLOR);
		countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*density);
		countText.setGravity(Gravity.CENTER_VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, bh);
		lp.addRule(RelativeLayout.BELOW,R.id.audioseriestop_img);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.leftMargin = (int) (24 * density);
		countText.setLayoutParams(lp);
		addView(countText);

		LinearLayout actionLayout = new LinearLayout(context);
		actionLayout.setOrientation(LinearLayout.HORIZONTAL);
		actionLayout.setGravity(Gravity.CENTER_VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, bh);
		lp.addRule(RelativeLayout.BELOW,R.id.audioseriestop_img);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actionLayout.setLayoutParams(lp);
		addView(actionLayout);

		// Icons have a fixed size, and each is followed by a text with a minimum width, so short
		// labels still take the same room.
		int iconWidth = (int) (ICON_WIDTH * density);
		int iconHeight = (int) (ICON_HEIGHT * density);

		downloadIcon = new View(context);
		downloadIcon.setId(R.id.audioseriestop_downicon);
		downloadIcon.setBackgroundResource(R.drawable.park_audioseries_down_selector);
		// Each action's icon and text share one branch in onClick, matched by id, so tapping
		// either one works.
		downloadIcon.setOnClickListener(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(iconWidth,iconHeight);
		downloadIcon.setLayoutParams(llp);
		actionLayout.addView(downloadIcon);

		downloadText = new TextView(context);
		downloadText.setId(R.id.audioseriestop_downtext);
		downloadText.setTextColor(TEXT_COLOR);
		downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*density);
		downloadText.setMinWidth((int)(BUTTON_MIN_WIDTH*density));
		downloadText.setOnClickListener(this);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downloadText.setLayoutParams(llp);
		actionLayout.addView(downloadText);

		collectIcon = new View(context);
		collectIcon.setId(R.id.audioseriestop_collecticon);
		collectIcon.setBackgroundResource(R.drawable.park_audioseries_collect_selector);
		collectIcon.setOnClickListener(this);
		llp = new LinearLayout.LayoutParams(iconWidth,iconHeight);
		collectIcon.setLayoutParams(llp);
		actionLayout.addView(collectIcon);

		collectText = new TextView(context);
		collectText.setId(R.id.audioseriestop_collecttext);
		collectText.setTextColor(TEXT_COLOR);
		collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*density);
		collectText.setMinWidth((int)(BUTTON_MIN_WIDTH*density));
		collectText.setOnClickListener(this);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		collectText.setLayoutParams(llp);
		actionLayout.addView(collectText);

		playAllIcon = new View(context);
		playAllIcon.setId(R.id.audioseriestop_playallicon);
		playAllIcon.setBackgroundResource(R.drawable.park_audioseries_play_selector);
		playAllIcon.setOnClickListener(this);
		llp = new LinearLayout.LayoutParams(iconWidth,iconHeight);
		playAllIcon.setLayoutParams(llp);
		actionLayout.addView(playAllIcon);

		playAllText = new TextView(context);
		playAllText.setId(R.id.audioseriestop_playalltext);
		playAllText.setTextColor(TEXT_COLOR);
		playAllText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*density);
		playAllText.setMinWidth((int)(BUTTON_MIN_WIDTH*density));
		playAllText.setOnClickListener(this);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		playAllText.setLayoutParams(llp);
		actionLayout.addView(playAllText);
	}


	/**
	 * Passing null hides the whole header through refresh.
	 */
	public void setData(AudioAlbum album){
		this.album = album;
		refresh();
	}

	/**
	 * Re-reads the album and CollectedRes on every call, so calling it again after a collect or
	 * download change updates the labels and selection.
	 */
	public void refresh(){
		if(album == null){
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			countText.setText("共" + album.getTotal() + "首");
			ImageLoader2.displayImage(album.getThumbUrl(true), coverImage, -1, false, false, 0);
			// Play is reset to visible on every refresh because the branch for other resource
			// types hides it; without this reset, a header rebound to another album would keep
			// play hidden.
			playAllText.setText("播放");
			playAllIcon.setVisibility(View.VISIBLE);
			playAllText.setVisibility(View.VISIBLE);

			// Virtual albums keep only the play action.
			if(album.isVirtual()){
				downloadIcon.setVisibility(View.GONE);
				downloadText.setVisibility(View.GONE);
				collectIcon.setVisibility(View.GONE);
				collectText.setVisibility(View.GONE);
			} else {
				
				int resType = XbResourceType.getNormalType(album.getResType());
				// only these two resource types can be downloaded
				if(resType == 65
						|| resType == 80){
					downloadIcon.setVisibility(View.VISIBLE);
					downloadText.setVisibility(View.VISIBLE);
					// The selected state drives the selector drawables, so the icon and text
					// switch to the downloaded look together with the label.
					if(album.isDownload()){
						downloadIcon.setSelected(true);
						downloadText.setSelected(true);
						downloadText.setText("已下载");
					} else {
						downloadIcon.setSelected(false);
						downloadText.setSelected(false);
						downloadText.setText("下载");
					}
				} else {
					downloadIcon.setVisibility(View.GONE);
					downloadText.setVisibility(View.GONE);
					playAllIcon.setVisibility(View.GONE);
					playAllText.setVisibility(View.GONE);
				}
				
				// Collect is shown for every non-virtual album, whatever its type, and its state
				// is looked up by the album's orid.
				collectIcon.setVisibility(View.VISIBLE);
				collectText.setVisibility(View.VISIBLE);
				if(CollectedRes.isCollected(album.getOrid())){
					collectIcon.setSelected(true);
					collectText.setSelected(true);
					collectText.setText("已收藏");
				} else {
					collectIcon.setSelected(false);
					collectText.setSelected(false);
					collectText.setText("收藏");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.audioseriestop_downicon 
				|| v.getId() == R.id.audioseriestop_downtext){
			MobclickAgent.onEvent(activity, "clickCgameMuiscDownload");
			// For an album already marked as downloaded, a click only shows a toast; otherwise the
			// callback starts the download.
			if(album.isDownload()){
				Toast.makeText(getContext(), "专辑已下载", Toast.LENGTH_LONG).show();
			} else {
				listener.downAll();
			}
		} else if(v.getId() == R.id.audioseriestop_playallicon 
				|| v.getId() == R.id.audioseriestop_playalltext){
			MobclickAgent.onEvent(activity, "clickCgameMuiscPlay");
			listener.playAll();
		}else if(v.getId() == R.id.audioseriestop_collecticon 
				|| v.getId() == R.id.audioseriestop_collecttext){
			MobclickAgent.onEvent(activity, "clickCgameMuiscCollect");
			// The collect toggle checks CollectedRes at click time instead of the icon's selected
			// flag, so it follows the stored record even if the view was not refreshed.
			if(CollectedRes.isCollected(album.getOrid())){
				listener.cancelCollect(album);
			} else {
				listener.collect(album);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// register runs on every attach and is paired with unregister on detach, on the same
		// instance.
		if(collectReceiver == null ){
			collectReceiver = new CollectReceiver(new CollectCallback(this));
		}
		collectReceiver.register(getContext());
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// onAttachedToWindow always runs first and creates the receiver, so it exists here.
		collectReceiver.unregister(getContext());
		super.onDetachedFromWindow();
	}
}
