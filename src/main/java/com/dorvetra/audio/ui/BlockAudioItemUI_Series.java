/*
 * Builds a square album tile: a scaled thumbnail carrying overlays for a download tag, a
 * select-mode mark, a translucent bar with a point text and a play icon, plus a two-line name
 * below it. setData casts the bean to AudioAlbum, refreshes its mark from the local download state
 * in the database, and binds the image and texts. A click toggles the album's selection through
 * the selector in select mode, or otherwise opens the resource's activity. Passing a selector at
 * construction switches the tile to a selection layout: the bar and play icon are hidden
 * permanently and the download tag is never updated.
 */
package com.dorvetra.audio.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.ui.ISelectInterface;

/**
 * 音频专辑条目
 */
public class BlockAudioItemUI_Series extends RelativeLayout implements View.OnClickListener, IXbResUI {
	/**
	 * Base sizes multiplied by ratio; for example, THUMB_WIDTH 220 at ratio 0.5 gives a 110 px
	 * square thumbnail.
	 */
	private static final int THUMB_WIDTH = 220;
	private static final int THUMB_HEIGHT = 220;
	private static final int TEXT_SIZE = 28;
	private static final int PADDING = 24;
	private static final int PADDING_SMALL = 6;
	private static final int MARGIN_SMALL = 8;
	private static final int DOWN_TAG_SIZE = 60;
	private static final int DOWNLOAD_ICON_SIZE = 42;
	private static final int RECOMMEND_ICON_SIZE = 28;

	private static final int PLAY_ICON_SIZE = 60;

	private static final int TEXT_COLOR_GRAY = 0xff666666;
	private static final int COLOR_WHITE = 0xffffffff;
	/**
	 * Black at alpha 0x4d (77 of 255, about 30%), drawn behind the point text.
	 */
	private static final int COLOR_SHADE = 0x4d000000;

	private ImageView thumbnail;
	private TextView pointText;
	private TextView nameText;
	private View topPaddingView;
	private View downloadIcon;
	private View downTag;

	private AudioAlbum album;
	private ISelectInterface selector = null;
	/**
	 * Used to create the children and to open the resource in onClick.
	 */
	private Context context;

	/**
	 * Without a selector the tile is never in select mode and always shows the bar and play icon.
	 */
	public BlockAudioItemUI_Series(Context context, float ratio, boolean hasLeftRight) {
		super(context);
		this.context = context;

		setupView(ratio, hasLeftRight);
	}

	public BlockAudioItemUI_Series(Context context, float ratio, boolean hasLeftRight, ISelectInterface selector) {
		super(context);
		this.context = context;
		this.selector = selector;

		setupView(ratio, hasLeftRight);
	}
	
	/**
	 * Must run after selector is assigned, because the final check reads it to decide whether to
	 * hide the bar and play icon.
	 */
	public void setupView(float ratio, boolean hasLeftRight) {

		setOnClickListener(this);
		
		// When hasLeftRight is set, SIDE_PADDING*ratio is added on both sides.
		if (hasLeftRight) {
			int padding = (int) (Dimens.SIDE_PADDING * ratio);
			setPadding(padding, 0, padding, 0);
		}

		// A 1 px wide spacer, TOP_PADDING*ratio tall. The thumbnail is placed below it, so showing
		// it in setData pushes the whole tile down.
		topPaddingView = new View(context);
		topPaddingView.setId(R.id.blockui_toppadding);
		topPaddingView.setLayoutParams(new RelativeLayout.LayoutParams(1, (int) (Dimens.TOP_PADDING * ratio)));
		topPaddingView.setVisibility(GONE);
		addView(topPaddingView);

		thumbnail = new ImageView(context);
		thumbnail.setId(R.id.videoitemui_thumb);
		thumbnail.setScaleType(ScaleType.FIT_XY);
		thumbnail.setBackgroundColor(Color.LTGRAY);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (THUMB_WIDTH * ratio), (int) (THUMB_HEIGHT * ratio));
			params.addRule(RelativeLayout.BELOW, R.id.blockui_toppadding);		
			thumbnail.setLayoutParams(params);
		}
		addView(thumbnail);
		
		
		// Pinned to the thumbnail's top-right corner; setData shows it only when no selector is
		// set and the album reports isDownload.
		downTag = new View(context);
		downTag.setBackgroundResource(R.drawable.park_audio_series_downtag);
		{
			int size = (int) (DOWN_TAG_SIZE * ratio);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.videoitemui_thumb);
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
			downTag.setLayoutParams(params);
		}
		downTag.setVisibility(GONE);
		addView(downTag);
			
		
		// Select-mode mark at the thumbnail's top-left, inset by 10*ratio on both axes.
		downloadIcon = new View(context);
		downloadIcon.setBackgroundResource(R.drawable.park_mydownload_selector_icon);
		{
			int size = (int)( DOWNLOAD_ICON_SIZE * ratio );
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.videoitemui_thumb);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
			params.leftMargin = (int) (10 * ratio);
			params.topMargin = (int) (10 * ratio);
			downloadIcon.setLayoutParams(params);
		}
		addView(downloadIcon);
		
		// Wraps its content in height but spans the thumbnail's width through ALIGN_LEFT and
		// ALIGN_RIGHT, sitting on the thumbnail's bottom edge.
		RelativeLayout textLayout = new RelativeLayout(context);
		int smallPadding = (int) (PADDING_SMALL * ratio);
		textLayout.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
		textLayout.setBackgroundColor( COLOR_SHADE );
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoitemui_thumb);
			textLayout.setLayoutParams(params);
		}
		addView(textLayout);
		
		View recommend = new View(context);
		{
			int size = (int) (RECOMMEND_ICON_SIZE * ratio);
			recommend.setId(R.id.videoitemui_recommend);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			recommend.setLayoutParams(params);
		}
		recommend.setBackgroundResource(R.drawable.park_today_recommend_white);
		textLayout.addView(recommend);
		
		pointText = new TextView(context);
		pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * ratio);
		pointText.setTextColor(COLOR_WHITE);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.videoitemui_recommend);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			pointText.setLayoutParams(params);
		}
		textLayout.addView(pointText);
		
		
		// Held only in a local variable, so its visibility is fixed once, by the selector check at
		// the end of setup.
		View playIcon = new View(context);
		{
			playIcon.setBackgroundResource(R.drawable.park_audio_series_playicon);

			int size = (int)( PLAY_ICON_SIZE * ratio );
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);			
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoitemui_thumb);	
			// Both margins share one value; for example, 8*1.5=12 px in from the corner.
			params.bottomMargin = params.rightMargin = (int) (MARGIN_SMALL * ratio);
			playIcon.setLayoutParams(params);			
			addView(playIcon);
		}
		
		nameText = new TextView(context);
		nameText.setTextColor(TEXT_COLOR_GRAY);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * ratio);
		nameText.setGravity(Gravity.CENTER);
		{
			int padding = (int) (PADDING * ratio);
			nameText.setPadding(0, padding, 0, padding);
		}
		nameText.setMaxLines(2);
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		{
			// Matching the thumbnail's width makes long names wrap within the tile and ellipsize
			// after two lines.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
			nameText.setLayoutParams(params);
		}			
		addView(nameText);
				
		// With a selector, the bar and play icon stay hidden even while select mode is off.
		if (selector != null) {
			textLayout.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		if (album != null) {
			if( selector != null && selector.isSelectMode() ){
				if( selector != null)
					downloadIcon.setSelected( selector.changeSelected(album.getOrid()) );
			}else{
				XbResourceType.startResourceActivity(context, album);
			}
		}
	}
	
	@Override
	public int getResType() {
		if (album != null) {
			return album.getResType();
		}
		return XbResourceType.getSeriesType(80);
	}

	@Override
	public void setData(XbResource bean, int position, boolean hideBottom) {
		try {
			this.album = (AudioAlbum) bean;
		} catch (Exception e) {
			e.printStackTrace();
			this.album = null;
		}
		if (this.album == null) {
			setVisibility(GONE);
		} else {
			try{
				if(AppServices.getInstance() != null && AppServices.getInstance().getDatabaseHelper() != null ){
					this.album.setMark(
						  AppServices.getInstance().getDatabaseHelper().getLocalAudioDownState( this.album.getOrid(), this.album.getResType() )
					);
				}
			}catch(Exception ex){
			}
			
			setVisibility(VISIBLE);
			if (hideBottom) {
				topPaddingView.setVisibility(VISIBLE);
			} else {
				topPaddingView.setVisibility(GONE);
			}
			ImageLoader2.loadImage(album.getThumbUrl(false), thumbnail, -1, false, true, 0.0F);
			pointText.setText(album.getPointStr());
			nameText.setText(album.getName());
			
			// With a selector the download tag keeps its setup state, which is hidden.
			if( selector == null ){
				downTag.setVisibility( this.album.isDownload() ? View.VISIBLE : View.GONE );
			}
			
			// Outside select mode the mark is hidden; in select mode it shows the selector's state
			// for this orid.
			if( selector != null && selector.isSelectMode() ){
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setSelected( selector.isSelected( album.getOrid() )  );	
			}else{
				downloadIcon.setVisibility(View.GONE);
			}
		}
	}
}
