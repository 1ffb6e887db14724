/*
 * Runs audio playback as an Android service. Intents whose action names a command arrive in
 * onStartCommand and are routed to play, pause, skip, rewind, stop, selection or a sleep timer.
 * Each command asks the shared TingRetriever singleton for an index, then playIndex loads that
 * item's URL into one reused MediaPlayer. Preparation is asynchronous, so onPrepared starts the
 * sound and onCompletion picks the next index, and these player callbacks keep playback going from
 * item to item. Every state change goes through setPlayState, and until onRetrievalFinished is
 * called the state stays Retrieving and play requests are parked in pendingPlay and pendingIndex.
 */
package com.dorvetra.ting.play;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.AppServices;
import com.dorvetra.util.Logger;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.ting.activity.MiguTingPlayAct;

import java.io.IOException;
import java.util.Timer;

/**
 * 音频播放service
 */
public class MusicService extends Service implements OnCompletionListener,OnErrorListener,
                                                    OnPreparedListener,MusicFocusable,RetrieveTask.RetrieveListener {
    /**日志类型*/
    static final String TAG = "XingParkPlayer";
    /**播放服务*/
    public static MusicService instance = null;
    /**失去焦点但可降低音量时使用的音量*/
    public static final float DUCK_VOLUME = 0.1f;
    
    /**当前播放*/
    MediaPlayer mediaPlayer = null;
    /**wifi锁*/
    WifiLock wifiLock;
    
    /**
     * System services fetched once in onCreate; audioManager is handed to RemoteControlHelper each
     * time an item starts preparing, and notificationManager reposts the notification from
     * onPrepared.
     */
    AudioManager audioManager;
    NotificationManager notificationManager;
    /** 音频焦点辅助 */
    AudioFocusHelper audioFocusHelper = null;
    /** The job of computing the playback sequence. */
    TingRetriever retriever;
    /**
     * 播放状态，Retrieving，初始化，Stopped，停止 Preparing，播放前准备，
     * Playing，播放，Paused，暂停，Completion-完成
     */
    PlayState state = PlayState.Retrieving;
    /**
     * A play request that arrives while state is Retrieving is parked here; onRetrievalFinished
     * consumes it, and uses the retriever's nextIndex when pendingIndex is null.
     */
    boolean pendingPlay = false;
    Integer pendingIndex = null;
    /**停止原因*/
    StopReason stopReason = StopReason.UserRequest;

    /** 服务 音频焦点状态 */
    AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;
    /** 当前标题 */
    String currentTitle = "";
    /** 是否为网络流 */
    boolean streaming = false;
    // Notification
    /** ID for notification */
    final int NOTIFICATION_ID = 9001;
    /**
     * Request code shared by both notification builders, so with FLAG_UPDATE_CURRENT they reuse
     * the same PendingIntent for the player activity.
     */
    final int PENDING_INTENT_ID = 9002;

    /**媒体按键接收器*/
    ComponentName receiverName;
    /**通知栏目的图标*/
    Bitmap icon;

    /**播放状态*/
    public enum PlayState {
        /**获取数据中*/
        Retrieving,
        /** 已停止 */
        Stopped,
        /** 准备中 */
        Preparing,
        /** 播放中 */
        Playing,
        /** 已暂停 */
        Paused,
        /** 完成 */
        Completion
    }

    enum StopReason {
        /**用户请求*/
        UserRequest,
        /**失去焦点*/
        FocusLoss
    }

    /** 音频焦点的状态。 */
    enum AudioFocusState {
        /**失去焦点*/
        NoFocusNoDuck,
        /**失去焦点-可降低音量*/
        NoFocusCanDuck,
        /**获得焦点*/
        Focused
    }
    
    /**
     * Creates the player once and registers this service as its prepared, completion and error
     * listener. Later calls only reset it to the idle state, which setDataSource requires. The
     * partial wake lock keeps the CPU running while audio plays with the screen off.
     */
    void initMediaPlayer() {
        if (mediaPlayer == null) {
            
            mediaPlayer = new MediaPlayer();
            //播放锁
            mediaPlayer.setWakeMode(getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else
            mediaPlayer.reset();
    }

    @Override
    public void onCreate() {
        // Lets the first non-stop command of this service instance broadcast START once.
        firstStart = true;
        // Static handle to the running service; onDestroy sets it back to null.
        instance = this;
        wifiLock = ((WifiManager)getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The retriever is a process-wide singleton. The task receives this service as its
        // listener, and its onRetrievalFinished callback is what moves state out of Retrieving.
        retriever = TingRetriever.getInstance(this);
        // 创建任务
        RetrieveTask task = new RetrieveTask(retriever, this);
        task.execute();
        // Below API level 8 there is no helper and focus counts as always held, so requestFocus
        // and releaseFocus do nothing there.
        if (android.os.Build.VERSION.SDK_INT >= 8)
            audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        else
            audioFocus = AudioFocusState.Focused; // no focus feature, so we always "have" audio focus

        icon = BitmapFactory.decodeStream(getResources().openRawResource(
                R.drawable.icon_migu));
        // Media button receiver, registered with the audio manager each time playIndex starts
        // preparing an item.
        receiverName = new ComponentName(this, MusicIntentReceiver.class);
    }
    
    boolean firstStart;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // Commands other than STOP and the sleep-timer setup count as a start, so only the first
        // of them sends the extra START broadcast.
        if (!action.equals("com.dorvetra.migu.musicservice.action.STOP") && !action.equals("com.dorvetra.migu.musicservice.action.ACTION_SHUTDOWN_DELAY")){
            if (firstStart){
                sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.START"));
                firstStart = false;
            }
        }
        // PLAY, PAUSE, SKIP, REWIND and ACTION_SELECTED broadcast START or PAUSE after the command
        // runs, even when the command did nothing in the current state.
        if (action.equals("com.dorvetra.migu.musicservice.action.TOGGLE_PLAYBACK")){
            togglePlayback();
        }
        else if (action.equals("com.dorvetra.migu.musicservice.action.PLAY")){
            play();
            sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.START"));
        }
        else if (action.equals("com.dorvetra.migu.musicservice.action.PAUSE")){
            pause();
            sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.PAUSE"));
        }
        else if (action.equals("com.dorvetra.migu.musicservice.action.SKIP")){
            skip();
            sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.START"));
        }
        else if (action.equals("com.dorvetra.migu.musicservice.action.STOP")){
            stop();
        }
        else if (action.equals("com.dorvetra.migu.musicservice.action.REWIND")){
            rewind();
            sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.START"));
        }
        else if (action.equals("com.dorvetra.migu.musicservice.action.ACTION_SELECTED")){
            playSelected(intent);
            sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.START"));
        }
        else if (action.equals("com.dorvetra.migu.musicservice.action.ACTION_SHUTDOWN_DELAY"))
            scheduleShutdown(intent.getExtras().getInt("time"));
        return START_NOT_STICKY;	// Means we started the service, but don't want it to
                                    // restart in case it's killed.
    }

    /*切换播放/暂停*/
    void togglePlayback(){
        // Any state other than Paused or Stopped counts as playing. A toggle during Retrieving
        // therefore calls pause(), which cancels a parked play, and during Preparing or Completion
        // the pause has no effect.
        if (state == PlayState.Paused || state == PlayState.Stopped){
            play();
            sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.START"));
        }else{
            pause();
            sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.PAUSE"));
        }
    }

    /** 播放当前索引 */
    void play() {
        // getValidIndex clamps the retriever's index, so a request made before any selection
        // resolves to 0 on a non-empty list.
        if (state == PlayState.Retrieving) {
            // still retrieving data; pend playback request
            pendingIndex = retriever.getValidIndex();
            pendingPlay = true;
        } else {
            requestFocus();
            // From Stopped the current item is loaded from scratch, and from Paused the existing
            // player resumes. In Playing, Preparing or Completion, play() only requests focus.
            if (state == PlayState.Stopped){
                playCurrent();
            }
            else if (state == PlayState.Paused)
            {
                if (streaming && !wifiLock.isHeld())
                    wifiLock.acquire();
                // State becomes Playing before the volume check. Without focus, updatePlayerVolume
                // leaves the player paused while state reads Playing, and a later
                // onGainedAudioFocus, which acts only in Playing, then starts it.
                setPlayState(PlayState.Playing);
                updatePlayerVolume();
            }
        }
    }

    /** 暂停 */
    void pause() {
        if (state == PlayState.Retrieving){
            pendingPlay = false;
        } else if (state == PlayState.Playing) {
            // The player is kept for resume. releaseResources(false) drops foreground status,
            // which also removes the notification setPlayState just posted, and releases the Wi-Fi
            // lock.
            setPlayState(PlayState.Paused);
            mediaPlayer.pause();
            releaseResources(false);
        }
    }

    void rewind(){
        // Every state except Completion passes this check. A -1 from previousIndex (empty list, or
        // first item outside list-loop mode) makes playIndex shut the service down.
        if (state == PlayState.Playing || state == PlayState.Paused ||
                state == PlayState.Stopped || state == PlayState.Preparing ||
                state == PlayState.Retrieving){
            requestFocus();
            int selectIndex = TingRetriever.getInstance(this).previousIndex();
            playIndex(selectIndex);
        }
    }

    void skip(){
        // Mirrors rewind with nextIndex: at the last item outside list-loop mode nextIndex returns
        // -1, and playIndex stops the service.
        if (state == PlayState.Playing || state == PlayState.Paused ||
                state == PlayState.Stopped || state == PlayState.Preparing ||
                state == PlayState.Retrieving){
            requestFocus();
            int selectIndex = TingRetriever.getInstance(this).nextIndex();
            playIndex(selectIndex);
        }
    }

    void stop(){
        stopPlayback(false);
    }

    /**
     * force allows teardown even from Stopped or Completion. In every case the method then
     * broadcasts STOP, resets the shared retriever so album, index and mode are forgotten, and
     * stops the service.
     */
    void stopPlayback(boolean force){
        if (state == PlayState.Playing || state == PlayState.Paused ||
                state == PlayState.Preparing || state == PlayState.Retrieving ||
                force)
        {
            setPlayState(PlayState.Stopped);
            releaseResources(true);
            releaseFocus();
        }
        sendBroadcast(new Intent("com.dorvetra.migu.musicservice.action.STOP"));
        TingRetriever.clearPlayback();
        // 停止服务
        stopSelf();
    }

    // Releases resources used by the service for playback.
    void releaseResources(boolean releaseMediaPlayer) {
        // stopForeground(true) also removes the notification posted by startForeground. With false
        // the MediaPlayer survives, for resume or for reuse by initMediaPlayer.
        stopForeground(true);

        if (releaseMediaPlayer && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // we can also release the Wifi lock, if we're holding it
        if (wifiLock.isHeld())
            wifiLock.release();
    }
    
    void releaseFocus(){
        // Focus is marked lost only when abandonFocus reports success; otherwise the service still
        // counts itself as focused.
        if (audioFocus == AudioFocusState.Focused && audioFocusHelper != null &&
                audioFocusHelper.abandonFocus()){
            // we've successfully removed the audio focus
            audioFocus = AudioFocusState.NoFocusNoDuck;
        }
    }
    
    /**
     * Maps focus onto the player. No focus pauses it, a duckable loss plays at DUCK_VOLUME (10%),
     * and full focus plays at 1.0; both audible cases also start the player if it is stopped.
     * mediaPlayer is used without a null check, so callers reach this only when a player exists.
     */
    void updatePlayerVolume() {
        if (audioFocus == AudioFocusState.NoFocusNoDuck) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } else {
            if (audioFocus == AudioFocusState.NoFocusCanDuck) {
                // we have the focus, but need to duck
                mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
            } else {
                mediaPlayer.setVolume(1.0f, 1.0f); // we can be loud
            }
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        }
    }

    /**
     * The target comes from the intent's "index" extra. During Retrieving it is parked for
     * onRetrievalFinished, and during Preparing or Completion the request is dropped.
     */
    void playSelected(Intent intent){
        if (state == PlayState.Retrieving) {
            // still retrieving data; pend playback request
            pendingIndex = intent.getExtras().getInt("index");
            pendingPlay = true;
        } else if (state == PlayState.Playing  || state == PlayState.Paused  ||
                state == PlayState.Stopped){
            requestFocus();
            playIndex(intent.getExtras().getInt("index"));
        }
    }

    // Acquire the audio focus needed.
    void requestFocus(){
        // Focus is marked held only when the helper grants it; a refused request leaves the focus
        // state unchanged.
        if (audioFocus != AudioFocusState.Focused && audioFocusHelper != null
                && audioFocusHelper.requestFocus()){
            audioFocus = AudioFocusState.Focused;
        }
    }

    // 从给定的索引播放音轨。
    void playIndex(int index) {
        // A negative index means the retriever found nothing to play, so the service is torn down
        // through a forced stop.
        if (index < 0) {
            setPlayState(PlayState.Stopped);
            releaseResources(true);
            stopPlayback(true);
        } else {
            // Stopped is broadcast and shown before the new item loads. The MediaPlayer is kept
            // here and reset by initMediaPlayer below.
            setPlayState(PlayState.Stopped);

            releaseResources(false); // release everything except MediaPlayer
            // selectItem returns null for an out-of-range index; otherwise it moves the
            // retriever's current index and broadcasts the selection.
            AudioBean ci = retriever.selectItem(index);// item to play

            try {
                // Items without a play URL take the else branch, which shows a toast and
                // force-stops the service.
                if (ci != null && ci.getPlayUrl() != null && !"".equals(ci.getPlayUrl())) {

                    // 记录最近收听
                    AppServices appServices = AppServices.getInstance();
                    DatabaseHelper helper = null;
                    if (appServices != null) {
                        helper = appServices
                                .getDatabaseHelper();
                    }
                    if (helper != null) {
                        ContentValues cv = new ContentValues();
                        Logger.debug("guowtest", "------type------" + ci.getResType());
                        // Resource type 80 and types 64 or 65 get different bracketed labels in
                        // albumid. Other types leave albumid unset, while the stored type column
                        // is always 80.
                        if (ci.getResType() == 80) {
                            cv.put("albumid", "【听故事】");
                        } else if (ci.getResType() == 64 || ci.getResType() == 65) {
                            cv.put("albumid", "【唱儿歌】");

                        }
                        cv.put("albumname", ci.getAlbumName());
                        cv.put("orid", ci.getOrid());
                        cv.put("name", ci.getName());
                        cv.put("time", System.currentTimeMillis());
                        cv.put("type", 80);
                        cv.put("imgurl", ci.getNewThumb());
                        helper.saveRecentList("recent_listen", cv);
                    }

                    // set the source of the media player
                    this.initMediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    String path = ci.getPlayUrl();
                    if (path == null) {
                        path = "";
                    }
                    mediaPlayer.setDataSource(path);

                    // Only http and https paths count as streaming; for those, the Wi-Fi lock is
                    // held now and reacquired on resume in play().
                    streaming = path.startsWith("http:") || path.startsWith("https:");

                    currentTitle = ci.getName();

                    // Preparing is announced before prepareAsync; onPrepared later moves the state
                    // to Playing, and onError moves it to Stopped.
                    setPlayState(PlayState.Preparing);

                    RemoteControlHelper
                            .registerRemoteControl(audioManager,
                                    receiverName);
                    // starts preparing the stream in the background
                    mediaPlayer.prepareAsync();

                    // If we are streaming from the internet, we want to hold a
                    // Wifi lock, which prevents the Wifi radio from going to
                    // sleep while the song is playing.
                    if (streaming)
                        wifiLock.acquire();
                    else if (wifiLock.isHeld())
                        wifiLock.release();
                }
                else
                {
                    Toast.makeText(MusicService.this, "没有可播放的音频", Toast.LENGTH_LONG).show();
                    stopPlayback(true);
                }
            } catch (IOException ex) {
                // If setDataSource throws, the exception is printed and the service stays Stopped
                // with the player reset.
                ex.printStackTrace();
            }
        }
    }

    void playCurrent(){
        // Replays the clamped current index. On an empty list this is -1, which stops the service.
        int cindex = retriever.getValidIndex();
        playIndex(cindex);
    }
    
    @Override
    public void onCompletion(MediaPlayer player) {
        // Single loop replays the same clamped index. List loop wraps to the first item, and
        // sequential returns -1 after the last item, so playIndex stops the service.
        setPlayState(PlayState.Completion);
        int nindex;
        int mode = TingRetriever.getInstance(this).getPlayMode();
        nindex = (mode == TingRetriever.MODE_SINGLE_LOOP) ? TingRetriever.getInstance(this)
                .getValidIndex() : TingRetriever.getInstance(this).nextIndex();

        playIndex(nindex);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // setPlayState(Playing) already posts a foreground notification with this text, and
        // updateNotification reposts it under the same ID. updatePlayerVolume then starts playback
        // if focus allows.
        setPlayState(PlayState.Playing);
        updateNotification(currentTitle + " (正在播放)");

        updatePlayerVolume();
    }

    /** Updates the notification. */
    void updateNotification(String text){
        // Builds the same notification as showForegroundNotification, but posts it with notify,
        // which leaves foreground status unchanged.
        Intent i = new Intent(getApplicationContext(), MiguTingPlayAct.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
                PENDING_INTENT_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                getApplicationContext()).setContentTitle("星宝乐园")
                .setContentText(text).setSmallIcon(R.drawable.icon_migu)
                .setContentIntent(pi).setOngoing(true).build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
    
    // Show a notification while this service is running.
    @SuppressWarnings("deprecation")
    void showForegroundNotification(String text) {
                // Create notification to be displayed while the service runs
        Intent i = new Intent(getApplicationContext(), MiguTingPlayAct.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
                PENDING_INTENT_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                getApplicationContext()).setContentTitle("星宝乐园")
                .setContentText(text).setSmallIcon(R.drawable.icon_migu)
                .setContentIntent(pi).setOngoing(true).build();
        // Using the shared NOTIFICATION_ID makes this replace any notification posted by
        // updateNotification.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning true keeps MediaPlayer from also calling onCompletion for this error. The
        // player is released, so the next playIndex builds a new one.
        Toast.makeText(getApplicationContext(), "播放出现错误，请稍等...", Toast.LENGTH_SHORT).show();
        setPlayState(PlayState.Stopped);
        releaseResources(true);
        releaseFocus();
        return true; // true indicates we handled the error
    }

    @Override
    public void onGainedAudioFocus() {
        // Restores volume or restarts playback only when state says Playing; a paused player stays
        // paused.
        audioFocus = AudioFocusState.Focused;
        if (state == PlayState.Playing)
            updatePlayerVolume();
    }
    
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // Only a running player is adjusted. A loss without ducking pauses it while state stays
        // Playing, so onGainedAudioFocus can resume it.
        audioFocus = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;
        // start/restart/pause media player with new focus settings
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            updatePlayerVolume();
    }

    @Override
    public void onRetrievalFinished() {
        // Leaving Retrieving unblocks every command gated on that state. With a fresh retriever,
        // nextIndex moves -1 to 0, the first item.
        setPlayState(PlayState.Stopped);
        
        if (pendingPlay) {
            requestFocus();
            playIndex(pendingIndex == null ? TingRetriever.getInstance(this).nextIndex() : pendingIndex); // play first
        }
    }

    @Override
    public void onDestroy() {
        // releaseResources(true) removes the notification that setPlayState(Stopped) just posted
        // and frees the player.
        instance = null;
        setPlayState(PlayState.Stopped);
        releaseResources(true);
        releaseFocus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Copies the state into the retriever so holders of the retriever can read it. It updates the
     * foreground notification for Paused, Playing, Preparing and Stopped, and broadcasts a
     * matching action; Retrieving and Completion only broadcast.
     */
    private void setPlayState(PlayState playState) {
        state = playState;
        TingRetriever.getInstance(this).state = state;
        String broadcastAction = null;
        if (state == PlayState.Paused){
            showForegroundNotification(currentTitle + " (已暂停)");
            broadcastAction = "com.dorvetra.ting.play.musicplayer.action.PAUSED";
        }
        else if (state == PlayState.Playing) {
            showForegroundNotification(currentTitle + " (正在播放)");
            broadcastAction = "com.dorvetra.ting.play.musicplayer.action.PLAYING";
        } else if (state == PlayState.Preparing) {
            showForegroundNotification(currentTitle + " (准备中)");
            broadcastAction = "com.dorvetra.ting.play.musicplayer.action.PREPARING";
        } else if (state == PlayState.Retrieving) {
            broadcastAction = "com.dorvetra.ting.play.musicplayer.action.RETRIEVING";
        } else if (state == PlayState.Stopped) {
            broadcastAction = "com.dorvetra.ting.play.musicplayer.action.STOPPED";
            showForegroundNotification(currentTitle + " (已停止)");
        }
        else if (state == PlayState.Completion){
            broadcastAction = "com.dorvetra.ting.play.musicplayer.action.COMPLETION";
        }
        sendBroadcast(new Intent(broadcastAction));
    }

    /**当前播放状态*/
    public PlayState getState(){
        return state;
    }

    /**当前播放器*/
    public MediaPlayer getMediaPlayer(){
        // Returns null after releaseResources(true) or onError has released the player.
        if( this.mediaPlayer != null){
            return this.mediaPlayer;
        }
        return null;
    }
    
    // 定时器任务
    private int shutdownDelay;
    Timer sleepTimer;

    /**
     * Each call cancels any earlier timer, so only the latest delay counts, and 0 just cancels.
     * Timer.schedule reads the delay as milliseconds (for example, 1800000 is 30 minutes) and runs
     * SleepTimerTask on the timer's own thread.
     */
    private void scheduleShutdown(int delay) {
        shutdownDelay = delay;
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        if (delay != 0) {
            sleepTimer = new Timer();
            sleepTimer.schedule(new SleepTimerTask(this),delay);
        }
    }

    /**
     * The value last passed to scheduleShutdown, not the time remaining.
     */
    public int getShutdownDelay() {
        return shutdownDelay;
    }
}
