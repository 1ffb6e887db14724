/*
 * Drives the audio player's bottom control panel: play/pause, previous, next, play-mode and
 * sleep-timer buttons, plus a seek bar between elapsed and total time labels. Button taps become
 * action Intents started on MusicService, while seeking calls the service's MediaPlayer directly.
 * Receivers registered in onResume and dropped in onPause feed two handlers. Player-state
 * broadcasts start, stop or reset ProgressHandler, which polls the player once a second, and
 * track-change broadcasts make PlaybackHandler reload duration, title and position. Both handlers
 * hold the fragment weakly and ignore messages once it or its activity is gone.
 */
package com.dorvetra.ting.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.DateUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.fragment.BaseFragment;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.activity.MiguTingPlayAct;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.PlayerStateReceiver;
import com.dorvetra.ting.receiver.TingRetrieverReceiver;

import java.lang.ref.WeakReference;

public class TingPlayBottomFragment extends BaseFragment implements OnClickListener,DownloadRequestInterface
{
	private ImageView prevButton;
	private ImageView nextButton;
	/**
	 * Its selected state stands for playing: onClick reads it to choose between PAUSE and PLAY,
	 * and onResume syncs it with TingRetriever.
	 */
	ImageView playButton;
	private ImageView cycleButton;
	private ImageView timerButton;
	private TextView elapsedTimeText;
	private TextView totalTimeText;
	private SeekBar seekBar;
	private Context context3;
	private Activity activity;
	
	private PlayerStateReceiver playerStateReceiver = null;
	private TingRetrieverReceiver retrieverReceiver = null;
	
	/**
	 * Both handlers use the no-argument Handler constructor, so they run on the looper of the
	 * thread that constructs the fragment.
	 */
	PlaybackHandler messageHandler = new PlaybackHandler(this);
	ProgressHandler progressHandler = new ProgressHandler(this);
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
		context3 = activity.getBaseContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.ting_fragment_new_play_bottom,null);
		// The panel height is 365 design units times the width scale, e.g. 730 px at a scale of
		// 2.0.
		RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(365 * AppServices.getWidthScale(activity)));
		v.setLayoutParams(LP);
		layoutViews(v);
		
		return v;
	}
	
	@Override
	public void onResume()
	{
		updateCycleIcon();
		
		// registerReceivers must run before the block below, which calls through
		// retrieverReceiver.
		registerReceivers();
		TingRetriever tingManager = TingRetriever.getInstance(getActivity());
		// Only with a non-empty playlist and a valid index is the play button synced and a track
		// change simulated. This fills the labels, seek bar maximum and title without waiting for
		// a broadcast.
		if (tingManager.getItemCount() > 0 && tingManager.getValidIndex() >= 0)
		{
			playButton.setSelected(tingManager.state == MusicService.PlayState.Playing);
			retrieverReceiver.getCallBack().onSelectedChange();
		}

		// When playback is already under way, polling is started here rather than waiting for a
		// state broadcast.
		if (TingRetriever.getInstance(getActivity()).state == MusicService.PlayState.Playing)
		{
			progressHandler.sendEmptyMessage(ProgressHandler.MSG_START);
		}
		
		// Without a running service instance, the timer icon keeps whatever state it had.
		if(MusicService.instance != null)
			showTimerState(MusicService.instance.getShutdownDelay());
		
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		// These unregister calls rely on onResume having created and registered both receivers.
		playerStateReceiver.unregister(getActivity());
		retrieverReceiver.unregister(getActivity());
		
		super.onPause();
	}
	
	@SuppressWarnings("deprecation")
	private void layoutViews(View content)
	{
		float wdithScale = AppServices.getWidthScale(activity);
		float heightScale = AppServices.getHeightScale(activity);
		
		RelativeLayout seekbarLayout = (RelativeLayout) content.findViewById(R.id.ting_fragment_play_bottom_rl_seekbar);
		RelativeLayout playLayout = (RelativeLayout) content.findViewById(R.id.ting_fragment_play_bottom_rl_play);

		elapsedTimeText = (TextView) content.findViewById(R.id.ting_fragment_play_bottom_tv_progresstime);
		totalTimeText = (TextView) content.findViewById(R.id.ting_fragment_play_bottom_tv_totaltime);
		cycleButton = (ImageView) content.findViewById(R.id.ting_fragment_play_bottom_img_cycle);
		timerButton = (ImageView) content.findViewById(R.id.ting_fragment_play_bottom_img_timer);
		playButton = (ImageView) content.findViewById(R.id.ting_fragment_play_bottom_img_playctrl);
		nextButton = (ImageView) content.findViewById(R.id.ting_fragment_play_bottom_img_next);
		prevButton = (ImageView) content.findViewById(R.id.ting_fragment_play_bottom_img_prev);
		seekBar = (SeekBar) content.findViewById(R.id.ting_fragment_play_bottom_sb_seekbar);
		
		((android.view.ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).height = (int)(heightScale * 30);
		
		LayoutParams params = null;
		
		// seekbar 
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.ting_fragment_play_bottom_rl_play);
		seekbarLayout.setLayoutParams(params);
		
		// progress time
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Margins and sizes here are design units times the width scale, truncated to int; e.g. 18
		// at scale 0.75 gives 13 px.
		params.leftMargin = (int)(18 * wdithScale);
		params.bottomMargin = (int)(24 * wdithScale);
		params.topMargin = (int)(40 * wdithScale);
		elapsedTimeText.setLayoutParams(params);
		elapsedTimeText.setTextColor(0xff72fff9);
		elapsedTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * wdithScale);
		
		// total time
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = (int)(18 * wdithScale);
		params.bottomMargin = (int)(24 * wdithScale);
		params.topMargin = (int)(40 * wdithScale);
		totalTimeText.setLayoutParams(params);
		totalTimeText.setTextColor(0xff72fff9);
		totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * wdithScale);
		
		// seekbar
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The seek bar spans the gap between the two time labels, so both labels need ids from the
		// layout.
		params.addRule(RelativeLayout.RIGHT_OF, elapsedTimeText.getId());
		params.addRule(RelativeLayout.LEFT_OF, totalTimeText.getId());
		params.topMargin = (int)(20 * wdithScale);
		
		seekBar.setThumbOffset((int)(36 * wdithScale));
		seekBar.setLayoutParams(params);
		seekBar.setPadding((int)(36 * wdithScale), 0, (int)(36 * wdithScale), 0);
		seekBar.setMinimumHeight((int)(20 * wdithScale));
		
		//播放停止等按钮
		playLayout.setPadding(0, (int)(30 * wdithScale), 0, 0);
		content.setBackgroundResource(R.drawable.migu_ting_play_bottom_bg);
		
		//定时
		params = new LayoutParams((int)(79 * wdithScale), (int)(79 * wdithScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.bottomMargin = (int)(13 * wdithScale);
		params.leftMargin = (int)(30 * wdithScale);
		params.topMargin = (int)(112 * wdithScale);
		timerButton.setLayoutParams(params);
		
		// 列表循环,单曲循环,顺序播放
		params = new LayoutParams((int)(79 * wdithScale), (int)(79 * wdithScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin = (int)(13 * wdithScale);
		params.rightMargin = (int)(30 * wdithScale);
		params.topMargin = (int)(112 * wdithScale);
		cycleButton.setLayoutParams(params);
		
		// 上一曲 
		params = new LayoutParams((int)(118 * wdithScale), (int)(118 * wdithScale));
		params.addRule(RelativeLayout.RIGHT_OF, timerButton.getId());
		params.bottomMargin = (int)(18 * wdithScale);
		params.topMargin    = (int)(68 * wdithScale);
		params.leftMargin = (int)(28 * wdithScale);
		params.rightMargin = (int)(29 * wdithScale);
		prevButton.setLayoutParams(params);
		
		// 下一曲 
		params = new LayoutParams((int)(118 * wdithScale), (int)(118 * wdithScale));
		params.addRule(RelativeLayout.LEFT_OF, cycleButton.getId());
		params.bottomMargin = (int)(18 * wdithScale);
		params.topMargin    = (int)(68 * wdithScale);
		params.rightMargin = (int)(28 * wdithScale);
		params.leftMargin = (int)(29 * wdithScale);
		nextButton.setLayoutParams(params);
		
		// 播放
		params = new LayoutParams((int)(184 * wdithScale), (int)(184 * wdithScale));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = (int)(20 * wdithScale);
		playButton.setLayoutParams(params);
		
		cycleButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		timerButton.setOnClickListener(this);
		
		// Seek bar values are milliseconds, because its maximum is set from the MediaPlayer or
		// AudioBean duration.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			int progress = 0;
			// Seeking happens only when the drag ends, so positions passed during the drag only
			// update the label; any exception from the player is swallowed.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				try
				{
					if (MusicService.instance != null)
					{
						MediaPlayer player = MusicService.instance.getMediaPlayer();
						if (player != null)
						{
							player.seekTo(seekBar.getProgress());
						}
					}
				}
				catch (Exception e)
				{
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser)
			{
				// This fires both for user drags and for the handlers' setProgress calls, so the
				// elapsed label follows either; it is skipped once the fragment is detached.
				if (getActivity() != null)
				{
					progress = seekBar.getProgress();
					elapsedTimeText.setText(DateUtils.formatTime(progress, false, true, true));
				}
			}
		});
		
	}

	@Override
	public void onClick(View v)
	{
		Intent  intent = null;

		if (v.getId() == R.id.ting_fragment_play_bottom_img_cycle)
		{
			
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayModle");
			toggleCycleMode();
		}
		else if(v.getId() == R.id.ting_fragment_play_bottom_img_timer)
		{
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayTimeset");
			toggleTimer();
		}
		else if (v.getId() == R.id.ting_fragment_play_bottom_img_playctrl)
		{
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayPlay");
			// A selected button means playing, so the tap sends PAUSE; the icon flips at once,
			// before the service reports the new state.
			if (v.isSelected())
			{
				intent = new Intent("com.dorvetra.migu.musicservice.action.PAUSE");
				v.setSelected(false);
			} 
			else
			{
				intent = new Intent("com.dorvetra.migu.musicservice.action.PLAY");
				v.setSelected(true);
			}
			
		} else if (v.getId() == R.id.ting_fragment_play_bottom_img_next)
		{
			
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayNext");
			intent = new Intent("com.dorvetra.migu.musicservice.action.SKIP");
		} else if (v.getId() == R.id.ting_fragment_play_bottom_img_prev)
		{
			
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayBefore");
			intent = new Intent("com.dorvetra.migu.musicservice.action.REWIND");
		}
		
		// The cycle and timer branches leave intent null because they do their own work.
		if (intent != null)
		{
			Context context = getActivity();
			// Names this version's MusicService; the app declares another with the same actions.
			intent.setClass(context, com.dorvetra.ting.play.MusicService.class);
			context.startService(intent);
		}
	}
	
	private void updateCycleIcon()
	{
		int repeatResid = R.drawable.ting_play_cycle_order;
		TingRetriever playlist = TingRetriever.getInstance(getActivity());
		// Play mode 1 shows the single-track icon, 0 the list icon, and 2 or any other value the
		// order icon.
		if (playlist.getPlayMode() != 2)
		{
			if (playlist.getPlayMode() == 1)
			{
				repeatResid = R.drawable.ting_play_cycle_single;
			}
			else if (playlist.getPlayMode() == 0)
			{
				repeatResid = R.drawable.ting_play_cycle_list;
			}
		}

		cycleButton.setImageResource(repeatResid);
	}
	
	private void registerReceivers()
	{
		if (playerStateReceiver == null)
		{
			playerStateReceiver = new PlayerStateReceiver(new PlayerStateReceiver.CallBack()
			{

				@Override
				public void onPlaying()
				{
					// Each callback removes the other two pending commands before sending its own,
					// so a queued START cannot run after a later STOP or RESET.
					progressHandler.removeMessages(ProgressHandler.MSG_STOP);
					progressHandler.removeMessages(ProgressHandler.MSG_RESET);
					progressHandler.sendEmptyMessage(ProgressHandler.MSG_START);
				}

				@Override
				public void onPause()
				{
					onStopped();
				}

				@Override
				public void onCompletion()
				{
					onStopped();
				}

				@Override
				public void onStopped()
				{
					progressHandler.removeMessages(ProgressHandler.MSG_START);
					progressHandler.removeMessages(ProgressHandler.MSG_RESET);
					progressHandler.sendEmptyMessage(ProgressHandler.MSG_STOP);
				}

				@Override
				public void onRetrieving()
				{
				}

				@Override
				public void onPreparing()
				{
					progressHandler.removeMessages(ProgressHandler.MSG_START);
					progressHandler.removeMessages(ProgressHandler.MSG_STOP);
					progressHandler.sendEmptyMessage(ProgressHandler.MSG_RESET);
				}
			});
		}
		// The state receiver is built once and re-registered on every resume.
		playerStateReceiver.register(getActivity());

		// A fresh retriever receiver is built on every resume, replacing the one that onPause
		// unregistered.
		retrieverReceiver = new TingRetrieverReceiver(new TingRetrieverReceiver.CallBack()
		{

			@Override
			public void onSelectedChange()
			{
				messageHandler.sendEmptyMessage(PlaybackHandler.MSG_TRACK_CHANGED);
			}

		});
		retrieverReceiver.register(getActivity());
	}
	
	//切换播放模式
	private void toggleCycleMode()
	{
		int repeatResid = R.drawable.ting_play_cycle_order;
		TingRetriever playlist = TingRetriever.getInstance(getActivity());
		// Play mode cycles from 2 to 1 to 0 and back to 2. Moving to 2 keeps the default order
		// icon, and an unknown mode is left unchanged and shows that same icon.
		if (playlist.getPlayMode() == 2)
		{
			playlist.setPlayMode(1);
			repeatResid = R.drawable.ting_play_cycle_single;
			ToastUtil.show(getActivity(), "单曲循环");
		}
		else if (playlist.getPlayMode() == 1)
		{
			playlist.setPlayMode(0);
			repeatResid = R.drawable.ting_play_cycle_list;
			ToastUtil.show(getActivity(), "列表循环");
		}
		else if (playlist.getPlayMode() == 0)
		{
			playlist.setPlayMode(2);
			ToastUtil.show(getActivity(), "顺序播放");
		}

		cycleButton.setImageResource(repeatResid);
	}
	
	private void toggleTimer()
	{
		int resid = R.drawable.ting_play_set_shutdown_15;
		// Delays are milliseconds: 15 minutes is 15 * 60 * 1000 = 900000.
		int delay = 15 * 60 * 1000;
		
		// The tag records the timer step and cycles 0m, 15m, 30m, then back to 0m; a missing or
		// unknown tag behaves like 0m and starts a 15-minute timer.
		if("0m".equals(timerButton.getTag()))
		{
			timerButton.setTag("15m");
			ToastUtil.show(getActivity(), "15分钟后停止播放");
		}
		else if("15m".equals(timerButton.getTag()))
		{
			resid = R.drawable.ting_play_set_shutdown_30;
			delay = 30 * 60 * 1000;
			timerButton.setTag("30m");
			ToastUtil.show(getActivity(), "30分钟后停止播放");
		}
		else if("30m".equals(timerButton.getTag()))
		{
			resid = R.drawable.ting_play_set_shutdown_0;
			delay = 0 ;
			timerButton.setTag("0m");
			ToastUtil.show(getActivity(), "取消定时停止");
		}
		else
		{
			timerButton.setTag("15m");
			ToastUtil.show(getActivity(), "15分钟后停止播放");
		}
		
		timerButton.setImageResource(resid);
		
		// The chosen delay goes to the service as the int extra "time"; 0 is the cancel step.
		Intent shutdownDelayIntent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SHUTDOWN_DELAY");
		shutdownDelayIntent.putExtra("time", delay);
		Context context = getActivity();
		shutdownDelayIntent.setClass(context, com.dorvetra.ting.play.MusicService.class);
		context.startService(shutdownDelayIntent);
	}
	
	public void showTimerState(int delay)
	{
		// Maps the service's delay back onto tag and icon; a value other than 0, 15 or 30 minutes
		// shows the 0 icon and leaves the tag unchanged.
		int resid = R.drawable.ting_play_set_shutdown_0;
		if(delay == 0)
			timerButton.setTag("0m");
		else if(delay == 15 * 60 * 1000)
		{	
			resid = R.drawable.ting_play_set_shutdown_15;
			timerButton.setTag("15m");
		}
		else if(delay == 30 * 60 * 1000)
		{
			resid = R.drawable.ting_play_set_shutdown_30;
			timerButton.setTag("30m");
		}
		
		timerButton.setImageResource(resid);
	}
	
	@Override
	public void requestDownload(String url, String name, String path, int pages)
	{
		AppServices services = AppServices.getInstance();
		// Without an AppServices instance the request is dropped silently.
		if(services != null)
		{
			services.getDownloadClient().requestDownload(url, name, path, pages);
		}
	}
	
	@Override
	public String getPageName() 
	{
		return "音频播放-底部";
	}
	
	/**
	 * START reads the duration once, marks the handler running and sends the first TICK. Each TICK
	 * shows the current position and, while running, schedules the next one 1000 ms later. STOP
	 * clears running and drops the queued TICK, ending the chain; RESET does the same and also
	 * zeroes the label and seek bar.
	 */
	static class ProgressHandler extends Handler
	{
		// 开始音频进度自动前进
		protected static final int MSG_START = 0x00;
		// 停止音频进度自动前进
		protected static final int MSG_STOP = 0x01;

		private static final int MSG_TICK = 0x02;
		protected static final int MSG_RESET = 0x03;

		private boolean running = false;
		/**
		 * The weak reference keeps queued delayed ticks from holding a detached fragment in
		 * memory.
		 */
		private WeakReference<TingPlayBottomFragment> fragmentRef;

		public ProgressHandler(TingPlayBottomFragment tingPlayBottomFragment)
		{
			super();
			fragmentRef = new WeakReference<TingPlayBottomFragment>(tingPlayBottomFragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Messages that arrive after the fragment is collected or detached are dropped, which
			// also ends the tick chain because nothing is rescheduled.
			TingPlayBottomFragment fragment = fragmentRef.get();
			if (fragment == null)
			{
				return;
			}
			if (null == fragment.getActivity())
			{
				return;
			}
			switch (msg.what)
			{
			case MSG_START:
			{
				try
				{
					if (MusicService.instance != null)
					{
						MediaPlayer player = MusicService.instance.getMediaPlayer();
						// Duration is read only while the player is playing; otherwise the total
						// label keeps whatever PlaybackHandler set.
						if (player != null && player.isPlaying())
						{
							int duration = player.getDuration();
							fragment.totalTimeText.setText(DateUtils.formatTime(duration, false, true, true));
							fragment.seekBar.setMax(duration);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Continuously update every 1 second
				running = true;
				// The first tick is sent without delay, so the position appears immediately.
				sendEmptyMessage(MSG_TICK);
			}
				break;
			case MSG_STOP:
			{
				running = false;
				// Removing the pending TICK matters as well as clearing running, since a queued
				// tick would otherwise update the display once more.
				removeMessages(MSG_TICK);
			}
				break;
			case MSG_RESET:
			{
				running = false;
				removeMessages(MSG_TICK);

				fragment.elapsedTimeText.setText(DateUtils.formatTime(0, false, true, true));
				fragment.seekBar.setProgress(0);
			}break;
			case MSG_TICK:
			{
				try
				{
					if (MusicService.instance != null)
					{
						MediaPlayer player = MusicService.instance.getMediaPlayer();
						if (player != null && player.isPlaying())
						{
							// The position is polled only while playing, so a paused player leaves
							// the last shown time in place; exceptions are swallowed.
							int time = player.getCurrentPosition();
							fragment.elapsedTimeText.setText(DateUtils.formatTime(time, false, true, true));
							fragment.seekBar.setProgress(time);
						}
					}
				}
				catch (Exception e)
				{
				}

				if (running)
				{
					sendEmptyMessageDelayed(MSG_TICK, 1000);
				}
			}
				break;
			}
		}
	}
	
	/**
	 * Handles two message kinds for the fragment on its thread: toasts, and a refresh after the
	 * selected track changes.
	 */
	static class PlaybackHandler extends Handler
	{
		protected static final int MSG_TOAST = 0;
		protected static final int MSG_TRACK_CHANGED = 1;

		WeakReference<TingPlayBottomFragment> fragmentRef = null;

		PlaybackHandler(TingPlayBottomFragment tingPlayBottomFragment)
		{
			fragmentRef = new WeakReference<TingPlayBottomFragment>(tingPlayBottomFragment);
		}

		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			TingPlayBottomFragment fragment = fragmentRef.get();
			if (fragment == null)
			{
				return;
			}
			FragmentActivity activity = fragment.getActivity();
			if (activity == null)
			{
				return;
			}

			switch (msg.what)
			{
			case MSG_TOAST:
			{
				// For MSG_TOAST, arg1 is the Toast duration, and the text is obj as a String or
				// else the string resource whose id is in arg2.
				if (msg.obj == null)
				{
					Toast.makeText(activity, fragment.getResources().getString(msg.arg2), msg.arg1).show();
				}
				else
				{
					Toast.makeText(activity, (String) msg.obj, msg.arg1).show();
				}
			}
				break;
			case MSG_TRACK_CHANGED:
			{
				// The track's own duration sets the total label and seek bar maximum, so both are
				// ready before playback starts.
				AudioBean audioBean = TingRetriever.getInstance(activity).getCurrentItem();
				if (audioBean != null)
				{

					fragment.totalTimeText.setText(DateUtils.formatTime(audioBean.getDuration(), false, true, true));
					// The long duration is narrowed to int for the seek bar; values stay in
					// milliseconds.
					fragment.seekBar.setMax((int) audioBean.getDuration());
					// Only MiguTingPlayAct titles itself by the track; TingPlayAct hosts this panel too.
					if (fragment.getActivity() instanceof MiguTingPlayAct)
						((MiguTingPlayAct) fragment.getActivity()).setTitle(audioBean.getName(), false, true);
				}

				// The position falls back to 0 when the service is absent, the player is not
				// playing, or the player throws.
				int time = 0;
				try
				{
					if (MusicService.instance != null)
					{
						MediaPlayer player = MusicService.instance.getMediaPlayer();
						if (player != null && player.isPlaying())
						{
							time = player.getCurrentPosition();
						}
					}
				}
				catch (Exception e)
				{
					time = 0;
				}

				fragment.elapsedTimeText.setText(DateUtils.formatTime(time, false, true, true));
				fragment.seekBar.setProgress(time);
			}
				break;
			}

		}
	}
}
