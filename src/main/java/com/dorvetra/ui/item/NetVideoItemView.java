package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.NetVideoItem;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.overclass.VideoView;
import com.dorvetra.ui.page.BasePageView;

/**
 * A video streamed from the item's URL, shown over its thumbnail; a tap plays or pauses it.
 */
@SuppressLint("ViewConstructor")
public class NetVideoItemView extends BaseItemView implements PlayableItemInterface {
	private final VideoView videoView;
	private final ImageView thumbView;
	private final String url;
	private boolean opened;

	private final VideoView.OnStateListener stateListener = new VideoView.OnStateListener() {
		@Override public void onPrepared(MediaPlayer mediaPlayer, boolean autoPlay) { thumbView.setVisibility(INVISIBLE); }
		@Override public void onOpenError(Exception ex) { }
		@Override public void onNullUri() { }
		@Override public void onNullSurfaceHolder() { }
		@Override public boolean onError(MediaPlayer mediaPlayer, int frameworkErr, int implErr) { return false; }
		@Override public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) { }

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			thumbView.setVisibility(VISIBLE);
			// Shows the thumbnail again and fires the same event as a stop with callRecallStop.
			// opened stays true, so the next play reuses the player without reopening.
			basePageView.performEvent(itemId, 7);
		}
	};

	public NetVideoItemView(Context context, BasePageView page, BaseItem baseItem,
			DisplayHelper displayHelper, BookReader reader) {
		super(context, page, baseItem, displayHelper);
		url = ((NetVideoItem) baseItem).getVideoUrl();
		videoView = new VideoView(context);
		videoView.layout(0, 0, boundW, boundH);
		addView(videoView);
		thumbView = new ImageView(context);
		thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
		thumbView.setImageBitmap(reader.getBitmapMedia(((NetVideoItem) baseItem).getVideoThumbIndex()));
		thumbView.layout(0, 0, boundW, boundH);
		addView(thumbView);
		setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		itemMediaPlayPause();
		// Plays or pauses first, then runs the base click handling.
		super.onClick(v);
	}

	@Override
	public void itemMediaPlay(boolean callRecallPlay) {
		// The URL is opened only on the first play or after a stop. start() then only marks the
		// player to begin once it is prepared.
		if (!opened) {
			videoView.setVideoURI(url, stateListener);
			opened = true;
		}
		videoView.start();
		if (callRecallPlay)
			basePageView.performEvent(itemId, 5);
	}

	@Override
	public void itemMediaPause(boolean callRecallPause) {
		videoView.pause();
		if (callRecallPause)
			basePageView.performEvent(itemId, 6);
	}

	@Override
	public void itemMediaResume() {
		// Does nothing before the first play, so a video that was never played does not start
		// here.
		if (opened)
			videoView.start();
	}

	@Override
	public void itemMediaStop(boolean callRecallStop) {
		videoView.stopPlayback();
		// stopPlayback released the player, so the next play opens the URL anew.
		opened = false;
		thumbView.setVisibility(VISIBLE);
		if (callRecallStop)
			basePageView.performEvent(itemId, 7);
	}

	@Override
	public void itemMediaPlayPause() {
		// isPlaying is false while the video is still preparing, so a second tap during loading
		// plays again (and fires the play event again) instead of pausing.
		if (videoView.isPlaying())
			itemMediaPause(true);
		else
			itemMediaPlay(true);
	}

	@Override
	public void unload() {
		// Releases the player without firing any event.
		videoView.stopPlayback();
		super.unload();
	}
}
