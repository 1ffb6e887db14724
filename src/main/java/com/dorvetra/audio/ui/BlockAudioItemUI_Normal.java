/*
 * Builds a fixed-height audio list row from scaled views and keeps three overlapping parts in
 * step: a leading slot showing the order number, a play icon or a now-playing icon; a right-hand
 * download area showing a button, a status text or a done icon; and a selection mark used instead
 * of both while the shared selector is in select mode. setAudioBean binds the bean and works out
 * the playing state from the current TingRetriever instance, then refreshDownloadState picks a
 * download view from a live task or from the bean's stored downstate. The ViewDownloadListener
 * callbacks update those same download views, but only when the orid matches the bound audio.
 * Broadcast receivers are registered while the view is attached to a window and unregistered on
 * detach.
 */
package com.dorvetra.audio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.ISelectInterface;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.PlayerStateReceiver;
import com.dorvetra.ting.receiver.TingRetrieverReceiver;

/**
 * 切块版音频条目UI：普通样式
 */
public class BlockAudioItemUI_Normal extends RelativeLayout implements IXbResUI, ViewDownloadListener {
	/**
	 * Base sizes, each multiplied by the constructor's ratio to get pixels; for example, WIDTH 106
	 * at ratio 1.5 gives a 159 px leading slot.
	 */
	private static final int WIDTH = 106;
	private static final int HEIGHT = 126;
	
	private static final int BUTTON_WIDTH = 154;
	private static final float TEXT_SIZE_TITLE = 33.6f;
	private static final int TEXT_SIZE_LARGE = 36;
	private static final int BUTTON_TEXT_SIZE = 30;
	
	private static final int ICON_WIDTH = 24;
	private static final int ICON_HEIGHT = 33;
	
	private static final int DOWN_ICON_WIDTH = 42;
	private static final int DOWN_ICON_HEIGHT = 38;
	private static final int SELECT_ICON_SIZE = 42;

	/**
	 * Opaque ARGB colors: the primary one tints the order number, the dark one the title and the
	 * gray one the download status text.
	 */
	private static final int COLOR_PRIMARY = 0xff7bb657;
	private static final int COLOR_DARK = 0xff333333;
	private static final int COLOR_GRAY = 0xffb4b4b4;
	
	private RelativeLayout downloadArea;
	private View downloadButton;
	private View downloadDoneIcon;
	private TextView statusText;
	
	private TextView titleText;
	private TextView numberText;
	private ImageView playingIcon;
	private View playIcon;
	View downloadIcon;
	private View divider;
	
	/**
	 * When this is non-null and in select mode, the row shows only the title, the divider and the
	 * selection mark; when it is null, the row never enters select mode.
	 */
	ISelectInterface selector = null;
	
	/**
	 * Receives play and download requests for a bean; the constructor stores it in the
	 * package-private listener field, and the methods of this class never call it directly.
	 */
	public interface Callback {
		public void playAudio(AudioBean audio);
		public void downAudio(AudioBean audio);
	}	
	Callback listener;
	AudioBean audio;
	/**
	 * Fixed at construction: true shows audio.getOd() in the leading slot and false shows the play
	 * icon; the playing icon can replace either.
	 */
	private boolean showNumber = false;
	private DatabaseHelper databaseHelper;
	
	/**
	 * Every child view gets the application context, and the activity itself goes only to
	 * DownloadClickListener. Children are added in z-order, so later ones such as the download
	 * area and text area draw above the leading-slot icons.
	 */
	public BlockAudioItemUI_Normal(Activity activity, float ratio, Callback listener, ISelectInterface selector, boolean showNumber) {
		super(activity.getApplicationContext());
		Context context = activity.getApplicationContext();
		databaseHelper = AppServices.getInstance().getDatabaseHelper();
		this.listener = listener;
		this.selector = selector;
		this.showNumber = showNumber;
		
		setOnClickListener(new ItemClickListener(this));

		// Pixel sizes truncate toward zero; for example, ratio 0.75 gives width 79 (from 79.5) and
		// height 94 (from 94.5).
		int width = (int) (WIDTH * ratio);
		int height = (int) (HEIGHT * ratio);
		int buttonWidth = (int) (BUTTON_WIDTH * ratio);
		int lineHeight = 1;
		
		playingIcon = new ImageView(context);
		playingIcon.setScaleType(ScaleType.FIT_XY);
		// Centers the icon with padding rather than margin: at ratio 1 the padding is
		// (106-24)/2=41 on the left and right and (126-33)/2=46 on the top and bottom, so the
		// FIT_XY image fills only the middle.
		int marginLeft = (int)((width - ICON_WIDTH*ratio)/2);
		int marginTop = (int)((height - ICON_HEIGHT*ratio)/2);
		playingIcon.setPadding( marginLeft, marginTop , marginLeft , marginTop);
		playingIcon.setImageResource(R.drawable.park_audio_item_playing);
		playingIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		// Hidden until setAudioBean shows it; showPlayingState then decides whether it stays.
		playingIcon.setVisibility(GONE);
		addView(playingIcon);		
		
		numberText = new TextView(context);
		numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_LARGE * ratio);
		numberText.setTextColor(COLOR_PRIMARY);
		numberText.setGravity(Gravity.CENTER);
		numberText.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		addView(numberText);
		
		playIcon = new View(context);
		{
			// Centered by margin, with each size rounded before subtracting; for example, at ratio
			// 1.5 the left margin is (159-57)/2=51.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(38*ratio), (int)(34*ratio));
			params.leftMargin = (width - (int)(38*ratio))/2;
			params.topMargin = (height - (int)(34*ratio))/2;
			playIcon.setLayoutParams(params);
		}
		addView(playIcon);
		
		// Serves as the select-mode mark, centered in the same leading slot; setAudioBean sets its
		// selected state from selector.isSelected.
		downloadIcon = new View(context);
		downloadIcon.setBackgroundResource(R.drawable.park_mydownload_selector_icon);
		int size = (int)( SELECT_ICON_SIZE * ratio );
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
		iconParams.topMargin = (height - size)/2;
		iconParams.leftMargin = (width - size)/2;
		downloadIcon.setLayoutParams(iconParams);
		addView(downloadIcon);		
		
		// A right-aligned strip, buttonWidth wide and the full row height. Because it has its own
		// click listener, taps inside it go to DownloadClickListener rather than to the row's
		// ItemClickListener.
		downloadArea = new RelativeLayout(context);
		downloadArea.setOnClickListener(new DownloadClickListener(this, activity));
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, height);
			params.addRule(ALIGN_PARENT_RIGHT);
			downloadArea.setLayoutParams(params);
		}
		addView(downloadArea);
		{
			// The button, status text and done icon all sit at the center of the area; the state
			// methods choose which of them is visible.
			downloadButton = new View(context);
			downloadButton.setBackgroundResource(R.drawable.park_audio_item_down);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int)(DOWN_ICON_WIDTH*ratio),
					(int)(DOWN_ICON_HEIGHT*ratio));			
			params.addRule(CENTER_IN_PARENT);
			downloadButton.setLayoutParams(params);
			downloadArea.addView(downloadButton);			
		}
		statusText = new TextView(context);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTON_TEXT_SIZE*ratio);
		statusText.setTextColor(COLOR_GRAY);
		statusText.setGravity(Gravity.CENTER);
		statusText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		downloadArea.addView(statusText);
		
		downloadDoneIcon = new View(context);
		downloadDoneIcon.setBackgroundResource(R.drawable.park_audio_downdone_icon);
		{
			int downdoneSize = (int)(47*ratio);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(downdoneSize, downdoneSize);
			params.addRule(CENTER_IN_PARENT);
			downloadDoneIcon.setLayoutParams(params);			
			downloadArea.addView(downloadDoneIcon);
		}



		// Left and right margins equal to the leading slot and the download area keep the
		// single-line title between them, so a long title ellipsizes before it reaches the button.
		LinearLayout textArea = new LinearLayout(context);
		{
			textArea.setOrientation(LinearLayout.VERTICAL);
			textArea.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (HEIGHT * ratio));
			params.leftMargin = (int) (WIDTH * ratio);
			params.rightMargin = (int) (BUTTON_WIDTH * ratio);
			textArea.setLayoutParams(params);
		}
		addView(textArea);
		
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_TITLE*ratio);
		titleText.setTextColor(COLOR_DARK);
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		textArea.addView(titleText);
		
		divider = new View(context);
		divider.setBackgroundColor(Color.LTGRAY);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
			// Puts the 1 px line on the row's last pixel row; at ratio 1 the topMargin is 125 in a
			// 126 px row.
			params.topMargin = (int) (HEIGHT * ratio - lineHeight);
			divider.setLayoutParams(params);
		}
		addView(divider);
		
		// Initial leading-slot choice; setAudioBean and showPlayingState repeat it on every bind.
		if (showNumber) {
			playIcon.setVisibility(GONE);
		} else {
			numberText.setVisibility(GONE);
		}
	}
	
	/**
	 * A null bean hides the whole row. Otherwise each toggled view is first reset to visible (the
	 * done icon to hidden), and then select mode or the play and download state narrows them down,
	 * so a recycled row carries no state over from its previous bean.
	 */
	public void setAudioBean(AudioBean audio, boolean hasSelData, boolean showDivider, boolean hideSelData) {
		if (audio==null) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			if( XbResourceType.getBaseType( audio.getResType() ) == 80 ){
			}
			playingIcon.setVisibility(View.VISIBLE);
			
			if( showNumber ){
				numberText.setVisibility(View.VISIBLE);
			}else{
				playIcon.setVisibility(View.VISIBLE);
			}
			
			downloadArea.setVisibility(VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			downloadIcon.setVisibility(View.VISIBLE);
			downloadDoneIcon.setVisibility(View.GONE);
			
			this.audio = audio;
		
			titleText.setText(audio.getName());
			if (showDivider) {
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE);
			}

			//按条目的order显示
			numberText.setText( String.valueOf( audio.getOd() ) );
			
			// In select mode the playing and download states are not computed at all.
			if (this.selector!=null &&  this.selector.isSelectMode() ){
				numberText.setVisibility(View.GONE);
				playIcon.setVisibility(View.GONE);
				{
					playingIcon.setVisibility(View.GONE);
				}
				
				downloadArea.setVisibility(View.GONE);
				statusText.setVisibility(View.GONE);
				
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setSelected( this.selector.isSelected( audio.getOrid() )  );
			}else{
			
				downloadIcon.setVisibility(View.GONE);
				
				boolean playing = false;
				TingRetriever ting = TingRetriever.peekInstance();
				// The row counts as playing only when the retriever exists and the play album id,
				// the orid and the order value all match the current item, so the same audio at
				// another order is not marked.
				playing = (ting != null)
								&& (ting.getAlbum() != null)
								&& (audio.getPlayAlbumId() != null)
								&& (audio.getPlayAlbumId().equals(ting.getAlbum().getOrid()))
								&& (audio.getOrid() != null)
								&& (ting.getCurrentItem() != null)
								&& (audio.getOrid().equals(ting.getCurrentItem().getOrid()))
								&& (audio.getOd() == ting.getCurrentItem().getOd());
				showPlayingState( playing );
				refreshDownloadState();
			}
		}
	}
	/**
	 * Hides all three download views first and then shows at most one through the branches below;
	 * in select mode all three stay hidden. Expects audio to be bound already, because it reads
	 * audio.getOrid without a null check.
	 */
	public void refreshDownloadState() {
		downloadButton.setVisibility(View.GONE);
		downloadDoneIcon.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		if( selector == null || selector.isSelectMode() == false ){
			// A live download task wins over the stored downstate, but only if the database also
			// has a download record. Otherwise the bean's downstate maps onto task states, for
			// example not downloaded or paused to TASK_STATE_PAUSED, which shows as paused.
			TaskItem task = AppServices.getInstance().getDownloadManager().getTask( audio.getOrid() );
			if (task != null && databaseHelper.hasLocalAudio(audio.getOrid(), audio.getResType()) ) {
				onState(audio.getOrid(), task.getState());
			} else {
				switch (audio.getDownstate()) {
				case XbResource.DOWNSTATE_NOEXIST:	//未下载
					downloadButton.setVisibility(View.VISIBLE);
					break;
				case XbResource.DOWNSTATE_UNDOWNLOAD:
				case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
					// These onState calls change the view only when hasLocalAudio is true for this
					// orid; otherwise the row shows none of the download views.
					onState(audio.getOrid(), TaskItem.TASK_STATE_PAUSED);
					break;
				case XbResource.DOWNSTATE_DOWNLOADING:
					onState(audio.getOrid(), TaskItem.TASK_STATE_NEW);
					// DOWNSTATE_DOWNLOADING restarts the download from here, so this refresh can start a
					// network task as a side effect.
					AppServices.getInstance().getDownloadManager().start(audio.getOrid());
					break;
				case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
					onState(audio.getOrid(), TaskItem.TASK_STATE_ERROR);
					break;
				// Shows the done icon directly instead of going through onState, which would also
				// require a download record.
				case XbResource.DOWNSTATE_DOWNLOADED:	//已完成
					statusText.setText("已完成");
					downloadButton.setVisibility(View.GONE);
					statusText.setVisibility(View.GONE);
					downloadDoneIcon.setVisibility(View.VISIBLE);
					break;
				// Any other downstate leaves all three download views hidden.
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public void onCreateDownloadTask(String orid) {
		if( selector == null || selector.isSelectMode() == false ){
			if (orid == null || audio == null) {
				return;
			}
			if (orid.equals(audio.getOrid()) && databaseHelper.hasLocalAudio(orid, audio.getResType()) ) {
				statusText.setText("请稍等···");
				statusText.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onState(String orid, int state) {
		if( selector == null || selector.isSelectMode() == false ){
			if (orid == null || audio == null) {
				return;
			}
			if (orid.equals(audio.getOrid()) && databaseHelper.hasLocalAudio(orid, audio.getResType())) {
				int progress = 0;
				TaskItem task = AppServices.getInstance().getDownloadManager().getTask(orid);
				if (task != null) {
					state = task.getState();
					progress = task.getPercent();
				}
				audio.setDownstateByTaskItemState( state );
				switch (state) {
				case TaskItem.TASK_STATE_ERROR:
					statusText.setText(R.string.download_error);
					statusText.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					break;
				// Passes the task's percent, or 0 when there is no task, so the text reads, for
				// example, "0%".
				case TaskItem.TASK_STATE_RUNNING:
					onProgress(orid, progress);
					break;
				case TaskItem.TASK_STATE_PAUSED:
					statusText.setText(R.string.download_pause);
					statusText.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					break;
				case TaskItem.TASK_STATE_DONE:
					statusText.setText("已完成");
					downloadButton.setVisibility(View.GONE);
					statusText.setVisibility(View.GONE);
					downloadDoneIcon.setVisibility(View.VISIBLE);

					break;
				case TaskItem.TASK_STATE_NEW:
				case TaskItem.TASK_STATE_WAIT:
					statusText.setText("请稍等···");
					statusText.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					break;
				case TaskItem.TASK_STATE_PREPARE:
					statusText.setText(R.string.connecting);
					statusText.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					break;
				// Unknown states show the same error text as TASK_STATE_ERROR.
				default:
					statusText.setText(R.string.download_error);
					statusText.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					break;
				}
			}
		}
		
	}

	/**
	 * When playing, both leading-slot views give way to the playing icon; when not playing,
	 * showNumber picks whether the number or the play icon comes back.
	 */
	final void showPlayingState(boolean showPlaying) {
		if( showPlaying ){
			numberText.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			playingIcon.setVisibility(View.VISIBLE);
		}else{
			if (showNumber) {
				numberText.setVisibility(View.VISIBLE);
			} else {
				playIcon.setVisibility(View.VISIBLE);
			}
			playingIcon.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onProgress(String orid, int percent) {
		if( selector == null || selector.isSelectMode() == false ){
			if (orid == null || audio == null) {
				return;
			}
			if (orid.equals(audio.getOrid()) && databaseHelper.hasLocalAudio(orid, audio.getResType())) {
				statusText.setText("" + percent + "%");
				statusText.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public int getResType() {
		if (audio != null) {
			return audio.getResType();
		}
		return 80;
	}

	@Override
	public void onError(String orid, int errorCode) {
		if( selector == null || selector.isSelectMode() == false ){
			if (orid == null || audio == null) {
				return;
			}
			if (orid.equals(audio.getOrid()) && databaseHelper.hasLocalAudio(orid, audio.getResType())) {
				statusText.setText(R.string.download_error);
				statusText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onList() {
	}

	@Override
	public void onDelete(String orid) {
		if( selector == null || selector.isSelectMode() == false ){
			if (orid == null || audio == null) {
				return;
			}
			if (orid.equals(audio.getOrid())) {
				// TASK_STATE_DELETE is stored on the bean before the refresh, so the refresh reads downstate
				// from the bean. That is possible because the deleted task no longer exists, or
				// has no download record.
				audio.setDownstateByTaskItemState( TaskItem.TASK_STATE_DELETE );
				refreshDownloadState();
			}
		}
	}
	
	@Override
	public void setData(XbResource bean, int position, boolean hideBottom) {
		AudioBean audio = null;
		try {
			audio = (AudioBean) bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setAudioBean(audio, true, true, true);
	}

	/**
	 * Same cast-and-bind path as the other setData, but passes the caller's hasSelData through;
	 * the divider is still always shown.
	 */
	public void setData(XbResource bean, boolean hasSelData, int position, boolean hideDivider) {
		AudioBean audio = null;
		try {
			audio = (AudioBean) bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setAudioBean(audio, hasSelData, true, true);
	}
	
	@Override
	protected void onAttachedToWindow() {
		registerReceivers();
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		playerStateReceiver.unregister(getContext());
		tingRetrieverReceiver.unregister(getContext());
		super.onDetachedFromWindow();
	}

	/**
	 * Created in registerReceivers; onDetachedFromWindow relies on an earlier attach having set
	 * both.
	 */
	private PlayerStateReceiver playerStateReceiver = null;
	private TingRetrieverReceiver tingRetrieverReceiver = null;

	private void registerReceivers() {
		if (playerStateReceiver == null) {
			playerStateReceiver = new PlayerStateReceiver(new PlayerStateCallback(this));
		}
		playerStateReceiver.register(getContext());
		// The player-state receiver is reused across attaches, while the retriever receiver is
		// replaced with a new instance on each attach.
		tingRetrieverReceiver = new TingRetrieverReceiver(new TingRetrieverCallback(this));
		tingRetrieverReceiver.register(getContext());
	}

}
