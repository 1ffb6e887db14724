/*
 * Plays an audio item's sound from a file descriptor range through a MediaPlayer that follows the
 * page's enter and leave lifecycle. beforeEnter creates and prepares the player, and afterEnter
 * posts a delayed message 17 to the page handler to start it. beforeLeave stops the player,
 * afterLeave releases it, and unload closes the media source. mediaState tracks the player so that
 * a stopped or unprepared player is reset and prepared again before it starts. Starting or
 * resuming also builds a chain of timers that post message 18 for each item event time point still
 * ahead.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.util.SparseArray;

import cn.tallenix.xbook.io.MediaInfo;
import cn.tallenix.xbook.item.AudioItem;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.util.ItemEvent;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.reader.BookReader;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.page.BasePageView;
import com.dorvetra.ui.page.MusicPageView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class AudioItemView extends BaseItemView implements PlayableItemInterface, MediaPlayer.OnCompletionListener {
	/**
	 * This state is kept beside the player because the player can only be asked whether it is
	 * playing, and this value decides when a re-prepare is needed.
	 */
	private static final int MEDIA_STATE_UNPREPARE = -1;
	private static final int MEDIA_STATE_PLAYING = 0;
	private static final int MEDIA_STATE_PAUSED = 1;
	private static final int MEDIA_STATE_STOPED = 2;

	private MediaPlayer player;
	private int mediaState = MEDIA_STATE_UNPREPARE;
	private boolean silent = false;
	private Timer timer = null;

	private AudioItem audioItem;

	private MediaInfo mediaInfo;

	private ReadingController readingController;

	private int itemId;

	public AudioItemView(Context context, BasePageView view, BaseItem baseItem,DisplayHelper displayHelper,BookReader reader) {
		super(context, view, baseItem, displayHelper);
		this.audioItem = (AudioItem) baseItem;
		mediaInfo = reader.getMediaInfo(audioItem.getAudioIndex());
		itemId = audioItem.getItemId();
	}

	/**
	 * Marks this item as the main reading voice: the reader's voice setting then controls
	 * autoplay, and completion moves the reading controller on.
	 */
	public void asMainReading(ReadingController rc) {
		this.readingController = rc;
	}

	@Override
	public void itemMediaPlay(boolean callRecallPlay) {
		// Before this item starts, the page applies operation 2 to the other items in the same
		// group.
		basePageView.mutexOperation(this.baseItem.getGroup(),this.baseItem.getItemId(), 2);
		if (player != null) {
			boolean isPlaying = false;
			// isPlaying throws IllegalStateException on a player in an invalid state; that case is
			// treated as not playing.
			try {
				isPlaying = player.isPlaying();
			} catch (IllegalStateException ie) {
				
			}
			if (!isPlaying) {
				// Any pending time-point chain is cancelled so that starting again never runs two
				// chains at once.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (mediaState == MEDIA_STATE_UNPREPARE || mediaState == MEDIA_STATE_STOPED) {// 如果没有prepare，就prepare
					try {
						// After stop() a MediaPlayer must be prepared again; reset returns it to
						// idle so the data source can be set anew.
						player.reset();
						player.setDataSource(mediaInfo.getFd(), mediaInfo.getOffset(),
								mediaInfo.getLength());
						player.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				int startPosition = player.getCurrentPosition();
				// A position under 10 ms counts as playing from the start; continuing from a later
				// point does not fire play event 5.
				if (callRecallPlay && startPosition < 10) {// 从头开始播放时才触发播放事件
					this.basePageView.performEvent(itemId, 5);
				}
				// Delays are computed from the position before start, so only time points still
				// ahead are scheduled.
				SparseArray<Integer> delta_ts = getDelta_ts(startPosition);
				player.start();
				if (delta_ts.size() > 0) {
					listenTimeEvent(delta_ts);
				}
			}
		}
		mediaState = MEDIA_STATE_PLAYING;
	}

	@Override
	public void itemMediaPause(boolean callRecallPause) {
		try {
			if (player != null && player.isPlaying()) {
				player.pause();
				mediaState = MEDIA_STATE_PAUSED;
				if(callRecallPause){
					this.basePageView.performEvent(itemId, 6);
				}
			}
		} catch (IllegalStateException ie) {
		}
	}

	@Override
	public void itemMediaResume() {
		// Only a pause made through itemMediaPause can be resumed; other states are ignored.
		if (mediaState == MEDIA_STATE_PAUSED) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			
			try {
				if (player != null) {
					SparseArray<Integer> delta_ts = getDelta_ts(player.getCurrentPosition());
					player.start();
					mediaState = MEDIA_STATE_PLAYING;
					if (delta_ts.size() > 0) {
						listenTimeEvent(delta_ts);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void itemMediaStop(boolean callRecallStop) {
		if (player != null) {
			boolean isPlaying = false;
			try {	
					isPlaying = player.isPlaying();
			} catch (IllegalStateException ie) {
				
			}
			// A paused player is stopped too, so that the next play goes through the re-prepare
			// path.
			if (isPlaying || (mediaState == MEDIA_STATE_PAUSED)) {
				player.stop();
				if(callRecallStop){
					this.basePageView.performEvent(itemId, 7);
				}
				mediaState = MEDIA_STATE_STOPED;
			}
		}
	}

	@Override
	public void itemMediaPlayPause() {
		if (player != null) {
			boolean isPlaying = false;
			try {	
					isPlaying = player.isPlaying();
			} catch (IllegalStateException ie) {
				
			}
			if (isPlaying) {
				// Pause and play are both called with event reporting on, so toggling fires events
				// 6 or 5.
				itemMediaPause(true);
			} else {
				itemMediaPlay(true);
			}
		}
	}

	@Override
	public void beforeEnter() {
		super.beforeEnter();
		player = new MediaPlayer();
		try {
			player.setDataSource(mediaInfo.getFd(), mediaInfo.getOffset(), mediaInfo.getLength());
			player.setOnCompletionListener(this);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Looping is fixed when the player is created, from the item option.
		if (audioItem.getItemOption().isLoop()) {
			player.setLooping(true);
		}
	}

	@Override
	public void afterEnter() {
		// Without a reading controller, the item's autoplay option decides whether to start. As
		// the main voice, the reader's voice setting decides instead. Either way, the start is a
		// message posted after the item's audio delay.
		if(readingController ==null){
			if (audioItem.getItemOption().isAutoplay()) {
				final Message _msg = new Message();
				_msg.what = 17;
				_msg.arg1 =this.getmBaseItem().getItemId();
				_msg.arg2 = 1;
				basePageView.delayHandler.sendMessageDelayed(_msg, ((AudioItem)this.getmBaseItem()).getAudioDelay());
			}
		}
		else if (this.readingController.getSetting().isVoiceOpen()) {
			final Message _msg = new Message();
			_msg.what = 17;
			_msg.arg1 =this.getmBaseItem().getItemId();
			_msg.arg2 = 1;
			basePageView.delayHandler.sendMessageDelayed(_msg,((AudioItem)this.getmBaseItem()).getAudioDelay());
		}
		super.afterEnter();
	}

	@Override
	public void beforeLeave() {
		try {	
			if(player!=null && player.isPlaying()){
				// The completion listener is removed before stopping so no completion handling
				// runs for a page that is being left.
				player.setOnCompletionListener(null);
				player.stop();
			}
		} catch (IllegalStateException ie) {
		}
		// Resetting to unprepared makes the next play reset and prepare the player before
		// starting.
		mediaState = MEDIA_STATE_UNPREPARE;
		super.beforeLeave();
	}

	@Override
	public void afterLeave() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.afterLeave();
	}

	@Override
	public void unload() {
		super.unload();
		if (mediaInfo != null) {
			mediaInfo.close();// 关闭音源文件
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Marking the state stopped makes the next play re-prepare and start again from the
		// beginning.
		mediaState = MEDIA_STATE_STOPED;
		
		try {
			player.stop();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch(IllegalStateException e){
			e.printStackTrace();
		}
		

		// Only the main reading voice on a music page moves the reading controller on when it
		// finishes; event 7 is reported in every case.
		if (readingController != null && basePageView instanceof MusicPageView) {// 结束的为主语音
			((MusicPageView) basePageView).onCompletion();
			readingController.onPageCompleted();
		}
		basePageView.performEvent(itemId, 7);
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * 取音乐时长，毫秒
	 */
	public int getDuration() {
		// Asking for the duration may reset and prepare the player as a side effect; with no
		// player it returns 0.
		if (player != null) {
			if (mediaState == MEDIA_STATE_UNPREPARE || mediaState == MEDIA_STATE_STOPED) {// 如果没有prepare，就prepare
				try {
					player.reset();
					player.setDataSource(mediaInfo.getFd(), mediaInfo.getOffset(),
							mediaInfo.getLength());
					player.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return player.getDuration();
		} else {
			return 0;
		}
	}

	/**
	 * 定时播放事件
	 */
	private void listenTimeEvent(final SparseArray<Integer> delta_ts) {
		// Each call schedules one one-shot task after the first pending delay. When it runs while
		// still playing, it posts message 18 with the item ID and time point, drops that entry,
		// and recurses with a new Timer for the next one. After a pause the chain simply ends, and
		// resume rebuilds it from the current position.
		if (delta_ts.size() > 0) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				@SuppressLint("NewApi")
				public void run() {
					if (mediaState == MEDIA_STATE_PLAYING) {// 如果还是在播放的状态
						Message.obtain(basePageView.delayHandler,
								18, itemId,
								delta_ts.keyAt(0)).sendToTarget();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							delta_ts.removeAt(0);
						} else {
							delta_ts.remove(delta_ts.keyAt(0));
						}
						if(delta_ts.size()>0){
							listenTimeEvent(delta_ts);
						}
					}
				}
			}, delta_ts.valueAt(0));
		}
	}

	/**
	 * Maps each future time point to its delay after the previous kept point, in event order.
	 * Example: a start of 1000 with points 500, 1500, 1500, 4000 gives 1500→500 and 4000→2500. The
	 * 500 point lies behind, and the repeated 1500 is dropped because later points must be
	 * strictly greater. Only a first point equal to the start can get delay 0.
	 */
	private SparseArray<Integer> getDelta_ts(int startPositoin) {
		SparseArray<Integer> delta_ts = new SparseArray<Integer>();
		int _prveTime = startPositoin;
		ItemEvent[] events = baseItem.getItemEvents();
		if (events == null) {
			return delta_ts;
		}
		for (ItemEvent event : events) {// 处理timepoint的问题
			int _timePoint = event.getTimePoint();
			if (delta_ts.size() == 0) {
				if (_timePoint >= _prveTime) {// 第一阶段，把比现在大的放到delta_ts里
					delta_ts.put(_timePoint, _timePoint - _prveTime);
					_prveTime = _timePoint;
				}
			} else {
				if (_timePoint > _prveTime) {// 第二阶段...，防止为0.
					delta_ts.put(_timePoint, _timePoint - _prveTime);
					_prveTime = _timePoint;
				}
			}

		}
		return delta_ts;
	}
}
