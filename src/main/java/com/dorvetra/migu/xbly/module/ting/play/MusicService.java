/*
 * Runs audio playback as a started service. Commands arrive as Intent actions in onStartCommand
 * and are passed to the play, pause, skip, rewind, select, stop and sleep-timer methods. Every
 * state change goes through setState, which copies the state into the shared TingRetriever,
 * updates the notification and broadcasts a status action. Until onRetrieveComplete runs, the
 * state stays Retrieving, and play or select requests are only remembered in playWhenReady and
 * pendingIndex. playTrack loads a resource into the MediaPlayer and prepares it asynchronously;
 * onPrepared then starts output through updatePlayerVolume, which also applies audio-focus and
 * ducking rules.
 */
package com.dorvetra.migu.xbly.module.ting.play;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.module.cache.VideoCacheManager;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class MusicService extends Service implements OnCompletionListener, OnErrorListener, OnPreparedListener, AudioFocusListener, RetrieverPrepareTask.Callback {
	/** The running service, for callers that stop playback from outside; null when it is not running. */
	public static Context serviceContext;

	
	/**
	 * Set in onCreate and cleared in onDestroy; it gives other code a handle to the running
	 * service.
	 */
	public static MusicService instance = null;

	final static String TAG = "KidsTunePlayer";

	/**
	 * These actions are accepted by onStartCommand; START, PAUSE and STOP are also broadcast back
	 * to listeners after commands run.
	 */
	public static final String ACTION_TOGGLE_PLAYBACK = "com.dorvetra.migu.musicservice.action.TOGGLE_PLAYBACK";
	public static final String ACTION_PLAY = "com.dorvetra.migu.musicservice.action.PLAY";
	public static final String ACTION_PAUSE = "com.dorvetra.migu.musicservice.action.PAUSE";
	public static final String ACTION_STOP = "com.dorvetra.migu.musicservice.action.STOP";
	public static final String ACTION_SKIP = "com.dorvetra.migu.musicservice.action.SKIP";
	public static final String ACTION_REWIND = "com.dorvetra.migu.musicservice.action.REWIND";
    
	public static final String ACTION_START = "com.dorvetra.migu.musicservice.action.START";
	public static final String ACTION_SELECTED = "com.dorvetra.migu.musicservice.action.ACTION_SELECTED";
	public static final String ACTION_SHUTDOWN_DELAY = "com.dorvetra.migu.musicservice.action.ACTION_SHUTDOWN_DELAY";

	/**
	 * Applied to both channels while focus is lost but ducking is allowed, so playback continues
	 * at one tenth volume.
	 */
	public final static float DUCK_VOLUME = 0.1f;


	MediaPlayer mediaPlayer = null;

	AudioFocusHelper audioFocusHelper = null;
	
	/**
	 * The id of the resource last loaded into the player. play() compares it with the retriever's
	 * current detail to decide whether a new track must be loaded; it starts empty.
	 */
	String currentId = "";
	/**
	 * Starts as Retrieving, so commands that arrive before onRetrieveComplete are deferred, not
	 * executed.
	 */
	PlaybackState state = PlaybackState.Retrieving;
	/**
	 * Set by play() or selectTrack() while retrieving and cleared by pause(). onRetrieveComplete
	 * reads it to decide whether to start a track.
	 */
	boolean playWhenReady = false;
	/**
	 * The deferred track index. When it is null, onRetrieveComplete falls back to the retriever's
	 * getNextIndex(false).
	 */
	Integer pendingIndex = null;
	StopReason stopReason = StopReason.UserRequest;
	/**
	 * True when the play URL starts with http: or https:. It decides whether the wifi lock is held
	 * while playing.
	 */
	boolean isStreaming = false;
	/**
	 * The delay last passed to startSleepTimer, in milliseconds as Timer.schedule expects; a new
	 * request replaces sleepTimer.
	 */
	int sleepDelay;
	Timer sleepTimer;

	
	/**
	 * On SDK levels below 8 no helper exists, and onCreate sets this to Focused directly, so focus
	 * requests and releases do nothing there.
	 */
	AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;

	WifiLock wifiLock;
	
    NotificationManager notificationManager;
    
	AudioManager audioManager;

	String currentTitle = "";

	TingRetriever retriever;
	
	Bitmap albumArt;
	ComponentName mediaButtonReceiver;

	public enum PlaybackState {
	    Retrieving,
	    Stopped,
	    Preparing,
	    Playing,
	    Paused,
	    Completion
	};

	enum AudioFocusState {
	    NoFocusNoDuck,
	    NoFocusCanDuck,
	    Focused
	}

	enum StopReason {
	    UserRequest,
	    FocusLoss,
	};
	
	
	/**
	 * Creates the player once, with a partial wake lock and this service as its prepared,
	 * completion and error listener. Later calls only reset it to the idle state so a new data
	 * source can be set.
	 */
	void initMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener((OnPreparedListener)this);
			mediaPlayer.setOnCompletionListener((OnCompletionListener)this);
			mediaPlayer.setOnErrorListener((OnErrorListener)this);

		} else {
			mediaPlayer.reset();
		}
	}

	/**
	 * True from onCreate until the first command other than STOP or SHUTDOWN_DELAY, which sends
	 * one extra ACTION_START broadcast.
	 */
	boolean firstStart = false;

	@Override 
	public void onCreate() {
		firstStart = true;
		instance = this;
		serviceContext = this;

		// The lock is acquired only for streaming tracks and is released by releaseMediaPlayer.
		wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


		retriever = TingRetriever.getInstance(this);


		// Track retrieval runs in a background task; its callback, onRetrieveComplete, moves the
		// state out of Retrieving.
		RetrieverPrepareTask task = new RetrieverPrepareTask(retriever, this);
		task.execute();

		if (android.os.Build.VERSION.SDK_INT >= 8)
			audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
		else
			audioFocus = AudioFocusState.Focused;

		// Registered as the media-button receiver each time a track is prepared in playTrack, and
		// unregistered in onDestroy.
		mediaButtonReceiver = new ComponentName(this, MusicIntentReceiver.class);
	}

	@Override 
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		String action = intent.getAction();
		if(!(action.equals(ACTION_STOP) || action.equals(ACTION_SHUTDOWN_DELAY)) && firstStart) {
			sendBroadcast(new Intent(ACTION_START));
			firstStart = false;
		}
		

		if (action.equals(ACTION_TOGGLE_PLAYBACK)) {
			togglePlayback();
		} else if (action.equals(ACTION_PLAY)) {
			play();
			sendBroadcast(new Intent(ACTION_START));
		} else if (action.equals(ACTION_PAUSE)) {
			pause();
			sendBroadcast(new Intent(ACTION_PAUSE));
		} else if (action.equals(ACTION_SKIP)) {
			skip();
			sendBroadcast(new Intent(ACTION_START));
		} else if (action.equals(ACTION_STOP)) {
			stop();
		} else if (action.equals(ACTION_REWIND)) {
			rewind();
			sendBroadcast(new Intent(ACTION_START));
		} else if(action.equals(ACTION_SELECTED)) {
			selectTrack(intent);
			sendBroadcast(new Intent(ACTION_START));
		} else if (action.equals(ACTION_SHUTDOWN_DELAY)) {
			// The "time" extra is a delay in milliseconds; 0 cancels any running timer without
			// scheduling a new one.
			int sleepDelay = intent.getExtras().getInt("time");
			startSleepTimer(sleepDelay);
		}

		// START_NOT_STICKY means the system does not recreate the service after a kill until
		// another command is started.
		return START_NOT_STICKY;
	}
	
	/**
	 * Only Paused and Stopped count as not playing. Preparing, Retrieving, Playing and Completion
	 * all go to pause(), which ignores Preparing.
	 */
	void togglePlayback() {
		if(state == PlaybackState.Paused || state == PlaybackState.Stopped) {
			play();
			sendBroadcast(new Intent(ACTION_START));
		}else {
			pause();
			sendBroadcast(new Intent(ACTION_PAUSE));
		}
	}
	
	void play() {
		try {
				// If the retriever's current resource differs from the loaded one, that resource
				// is loaded fresh in any state. Any exception, such as having no current detail,
				// falls through to the state handling below.
				if(!currentId.equals(retriever.getCurrentDetail().getId())) {
					playNext();
					return;
				}
		}catch(Exception ex) {
			// no current resource available: continue with the current state
		}
		
	    if (state == PlaybackState.Retrieving) {
	    	pendingIndex = retriever.getCurrentIndex();
	        playWhenReady = true;
	        return;
	    }

		requestAudioFocus();

		// From Stopped the current index is reloaded. From Paused the stream's wifi lock, released
		// by pause(), is taken again, and updatePlayerVolume calls start(). Preparing and Playing
		// only request focus here.
		if (state == PlaybackState.Stopped) {
			playNext();
		} else if (state == PlaybackState.Paused) {
			if (isStreaming && !wifiLock.isHeld()) wifiLock.acquire();
			setState(PlaybackState.Playing);
			updatePlayerVolume();
		}		
	}
	
	void pause() {
	    if (state == PlaybackState.Retrieving) {
	        playWhenReady = false;
	        return;
	    }

	    // releaseMediaPlayer(false) leaves foreground mode and drops the wifi lock but keeps the
	    // player, so a later play() can resume from the same position.
	    if (state == PlaybackState.Playing || state == PlaybackState.Completion) {
	        setState(PlaybackState.Paused);
	        mediaPlayer.pause();
	        releaseMediaPlayer(false);
	        giveUpAudioFocus(); 	       
	    }
	}
	
	void rewind() {
		if (state == PlaybackState.Playing || state == PlaybackState.Paused || state == PlaybackState.Stopped
			|| state == PlaybackState.Preparing	|| state == PlaybackState.Retrieving) {
			requestAudioFocus();
			// When getPreviousIndex returns the index already playing, the call does nothing;
			// Completion is not in the accepted states.
			int nowIndex = TingRetriever.getInstance(this).getPlayingIndex(true);
			int rewindIndex = TingRetriever.getInstance(this).getPreviousIndex();
			if(nowIndex != rewindIndex) {
				playTrack(rewindIndex);
			}
		}
	}
	
	void skip() {
		if (state == PlaybackState.Playing || state == PlaybackState.Paused || state == PlaybackState.Stopped
				|| state == PlaybackState.Preparing	|| state == PlaybackState.Retrieving) {
			requestAudioFocus();
			
			int nowIndex = TingRetriever.getInstance(this).getPlayingIndex(true);
			int nextIndex = TingRetriever.getInstance(this).getNextIndex(true);
			// Equal indices normally mean there is nowhere to go, except when both are 0. For
			// example, now 0 and next 0 restarts track 0, while now 3 and next 3 does nothing.
			if(nowIndex != nextIndex || (nowIndex == 0 && nextIndex == 0)) {
				playTrack(nextIndex);
			}			
		}
	}
	
	void stop() {
		stopPlayback(false);
	}

	/**
	 * force stops even from Stopped or Completion. Whatever the state, the method broadcasts STOP,
	 * releases the shared TingRetriever and calls stopSelf, so every stop ends the service.
	 */
	void stopPlayback(boolean force){

		if (state == PlaybackState.Playing || state == PlaybackState.Paused ||
				state == PlaybackState.Preparing || state == PlaybackState.Retrieving || force) {
			setState(PlaybackState.Stopped);
			releaseMediaPlayer(true);
			giveUpAudioFocus();
		}

		sendBroadcast(new Intent(ACTION_STOP));
		TingRetriever.releaseInstance();
		stopSelf();

	}
	
	
	/**
	 * With false, the player instance is kept (pause, track change); with true, it is reset,
	 * released and set to null, so later use must go through initMediaPlayer.
	 */
	void releaseMediaPlayer(boolean releaseMediaPlayer) {
		stopForeground(true);
		if (releaseMediaPlayer && mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
	    if (wifiLock.isHeld()) wifiLock.release();	
	}
	
	void giveUpAudioFocus() { 
	    // The focus state changes only if the helper reports that the abandon succeeded; otherwise
	    // it stays Focused.
	    if (audioFocus == AudioFocusState.Focused && audioFocusHelper != null
	            && audioFocusHelper.abandonFocus())
	        audioFocus = AudioFocusState.NoFocusNoDuck;
	}
	
	
	/**
	 * Requires a non-null mediaPlayer. Without focus and without ducking it pauses and broadcasts
	 * PAUSE even if nothing was playing. With ducking it lowers the volume, and with full focus it
	 * restores it. In both of those cases it starts an idle player, which is how onPrepared and
	 * resume actually begin output.
	 */
	void updatePlayerVolume() {
		if (audioFocus == AudioFocusState.NoFocusNoDuck) {
			if (mediaPlayer.isPlaying()) pause();			
			sendBroadcast(new Intent(ACTION_PAUSE));	
			return;
		}
		else if (audioFocus == AudioFocusState.NoFocusCanDuck) {
			mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
		}else{
			mediaPlayer.setVolume(1.0f, 1.0f);
		}
		if (!mediaPlayer.isPlaying()){
			mediaPlayer.start();
		}
	}

	/**
	 * While retrieving, the requested index is deferred. Preparing and Completion ignore the
	 * selection.
	 */
	void selectTrack(Intent intent) {
		if (state == PlaybackState.Retrieving) {
			pendingIndex = intent.getExtras().getInt("index");
			playWhenReady = true;
			return;
		}
		if(state == PlaybackState.Playing || state == PlaybackState.Paused || state == PlaybackState.Stopped) {
			requestAudioFocus();
			playTrack(intent.getExtras().getInt("index"));
		}
	}
	
	void requestAudioFocus() {
		if (audioFocus != AudioFocusState.Focused && audioFocusHelper != null
				&& audioFocusHelper.requestFocus())
			audioFocus = AudioFocusState.Focused;
	}
	
	/**
	 * A negative index means there is no track to play, so playback stops in full and the service
	 * stops itself.
	 */
	void playTrack(int index ) {
    	
    	if(index < 0) {
    		setState(PlaybackState.Stopped);
    	    releaseMediaPlayer(true);
    	    stopPlayback(true);
    	    return;
    	}
    	// The state drops to Stopped while the old player instance is kept; initMediaPlayer below
    	// then resets it.
    	setState(PlaybackState.Stopped);
    	releaseMediaPlayer(false);

	       
        ResourceDetailBean playResource = retriever.getResource(index);
        try {
        	if(playResource != null && playResource.getPlayUrl() != null && !"".equals(playResource.getPlayUrl())) {

				// PlayResourceTask runs on the background executor, separate from the local
				// MediaPlayer setup that follows.
				AppExecutors.getInstance().backgroundExecutor().execute(new PlayResourceTask(this, playResource));

            	UserActionManager.getInstance().addLog(new AliLogBean().setCurrent("AudioPlayer").setType("PlayAudio").setCurrentId(playResource.getId()).setOthers(""));

            	initMediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                String url = playResource.getPlayUrl();
                if(url == null)
                	url = "";
                if(url.contains(".mp3") || url.contains(".ogg")) {
                    // mp3/ogg files are played through the local caching proxy, keyed by resource id
                    HttpProxyCacheServer proxy = VideoCacheManager.getInstance().getProxy();
                    String orid = playResource.getId();
                    if(null != orid && !orid.isEmpty()) {
                        if(url.indexOf('?') == -1) {
                            url += "?orid=" + orid;
                        }else {
                            url += "&orid=" + orid;
                        }
                    }
                    String proxyUrl = proxy.getProxyUrl(url);
                    mediaPlayer.setDataSource(proxyUrl);                	
                } else {
                	mediaPlayer.setDataSource(url);                	
                }
            	currentId = playResource.getId();
            	// This is judged from the original URL, not the proxy one, so mp3 and ogg tracks
            	// served through the local proxy still count as streaming and hold the wifi lock.
            	isStreaming = playResource.getPlayUrl().startsWith("http:") || playResource.getPlayUrl().startsWith("https:");
                currentTitle = playResource.getTitle();
                
                setState(PlaybackState.Preparing);
                MediaButtonHelper.register(audioManager, mediaButtonReceiver);
                // prepareAsync returns at once; onPrepared or onError follows on the player's
                // callback.
                mediaPlayer.prepareAsync();

                if (isStreaming) wifiLock.acquire();
                else if (wifiLock.isHeld()) wifiLock.release();
        	}else {
        		// A missing or empty play URL shows a toast, and stopPlayback(true) ends the
        		// service.
        		Toast.makeText(this, "没有可播放的音频", Toast.LENGTH_LONG).show();
        		stopPlayback(true);
        	}
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Plays the retriever's current index, not the following one; play() uses this to load a new
	 * or stopped track.
	 */
	void playNext() {
		playTrack(retriever.getCurrentIndex());
	}
	
	
	@Override
	public void onCompletion(MediaPlayer player) {
		setState(PlaybackState.Completion);
		if(TingRetriever.getInstance(this).getCycleMode() == 1) {
			playTrack(TingRetriever.getInstance(this).getCurrentIndex());
		}else if(TingRetriever.getInstance(this).getCycleMode() == 0){
			playTrack(TingRetriever.getInstance(this).getNextIndex(false));
		}else if(TingRetriever.getInstance(this).getCycleMode() == 2){
			int nowIndex = TingRetriever.getInstance(this).getCurrentIndex();
			int nextIndex = TingRetriever.getInstance(this).getNextIndex(false);
			if(nowIndex == nextIndex) {
				pause();
				sendBroadcast(new Intent(ACTION_PAUSE));
			} else {
				playTrack(nextIndex);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		setState(PlaybackState.Playing);
		showNotification(currentTitle + " (正在播放)");
		updatePlayerVolume();
	}
	
	/**
	 * This uses the same notification id and request code as startForegroundNotification, so it
	 * replaces the existing notification and PendingIntent instead of adding one. Unlike that
	 * method, it does not make the service a foreground service.
	 */
	void showNotification(String status) {
		Intent intent = new Intent(getApplicationContext(), MiguTingPlayAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

		Notification notification = builder
				.setContentTitle("童趣听听")
				.setContentText(status)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentIntent(pIntent)
				.setOngoing(true)
				.build();

		notificationManager.notify(NOTIFICATION_ID,notification);


	}


	void startForegroundNotification(String status){
		Intent intent = new Intent(getApplicationContext(), MiguTingPlayAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

		Notification notification = builder
				.setContentTitle("童趣听听")
				.setContentText(status)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentIntent(pIntent)
				.setOngoing(true)
				.build();

		notificationManager.notify(NOTIFICATION_ID,notification);
		startForeground(NOTIFICATION_ID,notification);
	}
	
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ResourceDetailBean curResource = TingRetriever.getInstance(this).getCurrentDetail();
		// each resource is retried once with freshly loaded details
		if(!failedIds.contains(curResource.getId())) {
			// The first error for an id records it and reloads details; a later error for the same
			// id stops the player and releases focus without stopping the service.
			failedIds.add(curResource.getId());
			int index = TingRetriever.getInstance(this).getCurrentIndex();
			retryWithDetail(curResource, index);
			return true;
		} else {
			Toast.makeText(getApplicationContext(), "播放出现错误，请稍等...", Toast.LENGTH_SHORT).show();
			setState(PlaybackState.Stopped);
			releaseMediaPlayer(true);
			giveUpAudioFocus();
			return true;
		}
	}	
	

	@Override
	public void onAudioFocusGained() {
		audioFocus = AudioFocusState.Focused;

		if (mediaPlayer == null) initMediaPlayer();
		mediaPlayer.setVolume(1.0f, 1.0f);
		play();
		sendBroadcast(new Intent(ACTION_START));
	}

	@Override
	public void onAudioFocusLost(boolean canDuck) {
		audioFocus = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;


		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			updatePlayerVolume();

		}
	}


	@Override
	public void onRetrieveComplete() {
	    setState(PlaybackState.Stopped);
	    if (playWhenReady) {
	        requestAudioFocus();
	        playTrack(pendingIndex == null ? TingRetriever.getInstance(this).getNextIndex(false) : pendingIndex);
	    }
	}



	@Override
	public void onDestroy() {
		serviceContext = null;
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

		this.instance = null;
		setState(PlaybackState.Stopped);
		releaseMediaPlayer(true);
		giveUpAudioFocus();
		notificationManager.cancel(NOTIFICATION_ID);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Mirrors the state into the retriever's playbackState so other components can read it.
	 * Paused, Playing, Preparing and Stopped post a foreground notification with a status suffix;
	 * Retrieving and Completion only broadcast.
	 */
	private void setState(PlaybackState state) {
		this.state = state;
		TingRetriever.getInstance(this).playbackState = state;
		
		
		String broadcastString = null;
		if(state == PlaybackState.Paused) {
			startForegroundNotification(currentTitle + " (已暂停)");
			broadcastString = "com.dorvetra.ting.play.musicplayer.action.PAUSED";
		} else if(state == PlaybackState.Playing) {
			startForegroundNotification(currentTitle + " (正在播放)");
			broadcastString = "com.dorvetra.ting.play.musicplayer.action.PLAYING";
		} else if(state == PlaybackState.Preparing) {
			startForegroundNotification(currentTitle + " (准备中)");
			broadcastString = "com.dorvetra.ting.play.musicplayer.action.PREPARING";
		} else if(state == PlaybackState.Retrieving) {
			broadcastString = "com.dorvetra.ting.play.musicplayer.action.RETRIEVING";
		} else if(state == PlaybackState.Stopped) {
			broadcastString = "com.dorvetra.ting.play.musicplayer.action.STOPPED";
			startForegroundNotification(currentTitle + " (已停止)");
		} else if(state == PlaybackState.Completion) {
			broadcastString = "com.dorvetra.ting.play.musicplayer.action.COMPLETION";
		}		
		sendBroadcast(new Intent(broadcastString));
		
	}

	public PlaybackState getState() {
		return state;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Shared by both notification methods and by the cancel in onDestroy.
	 */
	final int NOTIFICATION_ID = 9001;
	final int REQUEST_CODE = 9002;

	/**
	 * Any earlier timer is cancelled first, so only one is pending. A nonzero delay schedules
	 * SleepTimerTask once, on the Timer's own background thread.
	 */
	private void startSleepTimer(int delay){
		this.sleepDelay = delay;
		if(sleepTimer != null){
			sleepTimer.cancel();
		}
		if(delay != 0){
			sleepTimer = new Timer();
			sleepTimer.schedule(new SleepTimerTask(this), delay);
		}
	}

	/**
	 * Returns the last requested delay, not the time left.
	 */
	public int getSleepDelay(){
		return sleepDelay;
	}

	/**
	 * Reloads the resource's detail over the network on the io scheduler and delivers it, with the
	 * original bean and index, to RetryDetailObserver on the main thread.
	 */
	public void retryWithDetail(ResourceDetailBean bean,final int index) {
		RxHttpUtils.getInstance().createApi(ResourceApi.class).getDetailApi(bean.getId())
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RetryDetailObserver(this,bean,index));
	}

	/**
	 * Ids that have already used their single retry in onError.
	 */
	public ArrayList<String> failedIds = new ArrayList<>();
}
